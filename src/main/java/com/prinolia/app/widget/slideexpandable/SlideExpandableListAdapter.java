package com.prinolia.app.widget.slideexpandable;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.quizcat.R;

/**
 * Wraps a list adapter whose rows hold a view with id expandable, shown only while the row is open.
 * A tap on the row's expandable_toggle_button, or on the whole row when it has none, opens or
 * closes it; several rows may be open at once. The wrapped adapter's data changes reach the list
 * directly.
 */
public class SlideExpandableListAdapter extends BaseAdapter {
    public static final int EXPAND = 0;
    public static final int COLLAPSE = 1;
    private final ListAdapter mWrapped;
    private final SparseBooleanArray mOpen = new SparseBooleanArray();
    private OnAnimationListener mAnimationListener;

    public SlideExpandableListAdapter(ListAdapter wrapped) {
        mWrapped = wrapped;
    }

    public void setAnimationListener(OnAnimationListener animationListener) {
        mAnimationListener = animationListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mWrapped.getView(position, convertView, parent);
        final View expandable = view.findViewById(R.id.expandable);
        View toggle = view.findViewById(R.id.expandable_toggle_button);
        expandable.setVisibility(mOpen.get(position) ? View.VISIBLE : View.GONE);
        (toggle != null ? toggle : view).setOnClickListener(v -> {
            boolean open = !mOpen.get(position);
            mOpen.put(position, open);
            expandable.setVisibility(open ? View.VISIBLE : View.GONE);
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationEnd(position, open ? EXPAND : COLLAPSE);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return mWrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mWrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mWrapped.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mWrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mWrapped.getItemViewType(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mWrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mWrapped.unregisterDataSetObserver(observer);
    }

    public interface OnAnimationListener {
        /**
         * Called after the row at position opened (type EXPAND) or closed (COLLAPSE).
         */
        void onAnimationEnd(int position, int type);
    }
}
