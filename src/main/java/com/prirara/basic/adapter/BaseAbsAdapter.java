/*
 * Base adapter for ListView or GridView that owns a list of items of type T and answers count and
 * item queries from it. Each mutator changes the list and then calls notifyDataSetChanged so
 * attached views redraw. Subclasses supply getView and can use the inflater, context, resource
 * helpers and the shared click listener.
 */
package com.prirara.basic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView<br>
 * GridView adapter基类<br>
 * 实现了Adapter基础的方法(size, 点<br>
 * 击事件等)<br>
 */
public abstract class BaseAbsAdapter<T> extends BaseAdapter {

    /**
     * Created empty in the constructor; setDataSource copies into it rather than keeping the
     * caller's list.
     */
    protected ArrayList<T> mDataSource;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected View.OnClickListener mOnClickListener;

    public BaseAbsAdapter(Context context) {
        this.mDataSource = new ArrayList<>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (mDataSource == null) ? 0 : mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing, e.g. position 3 on a 3-item
        // list returns null.
        return (mDataSource.size() <= position) ? null : mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public List<T> getDataSource() {
        return this.mDataSource;
    }

    public void setDataSource(List<T> list) {
        this.mDataSource.clear();

        if (null != list) {
            mDataSource.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void addItem(T item) {
        this.mDataSource.add(item);

        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        // Positions past the end are clamped so the item is appended, e.g. position 10 on a 4-item
        // list inserts at index 4.
        if (position > mDataSource.size()) {
            position = mDataSource.size();
        }

        mDataSource.add(position, item);

        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        mDataSource.remove(index);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Null is ignored without a refresh; otherwise the first equal element is removed and
        // views refresh even if none matched.
        if (null != item) {
            mDataSource.remove(item);
            notifyDataSetChanged();
        }
    }

    public String getString(@StringRes int id) {
        return mContext.getResources().getString(id);
    }

    public String getString(@StringRes int id, Object... args) {
        return mContext.getResources().getString(id, args);
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    /**
     * Stored for subclasses to attach to row views; this class itself never invokes it.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
