/*
 * Subclasses bind rows in onBindViewHolderEx and read items from mDataSource, after
 * onBindViewHolder has attached the click handler. setDataSource replaces the list wholesale and
 * redraws everything with notifyDataSetChanged.
 */
package com.prirara.basic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base: keeps its own copy of the items and reports item clicks by position.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataSource = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClickListener(int position);
    }

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Set again on every bind, and the listener is looked up at tap time, so
        // setOnItemClickListener works before or after rows appear. The position is read when
        // tapped, not the bound one, so it follows moved items; it is RecyclerView.NO_POSITION
        // (-1) if the item is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null)
                mItemClickListener.onItemClickListener(holder.getAdapterPosition());
        });
        onBindViewHolderEx(holder, position);
    }

    public abstract void onBindViewHolderEx(VH holder, int position);

    /**
     * Copies the items, so later changes to the passed list show only after another call.
     */
    public void setDataSource(List<T> list) {
        mDataSource.clear();
        if (list != null)
            mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getItemCount() - 1.
        return mDataSource.get(position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }
}
