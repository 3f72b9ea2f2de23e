/*
 * Shows a row of weekly labels and lets at most one be selected. mSelectedItem holds the selected
 * index, or -1 when nothing is selected. switchSelected toggles the selection and rebinds. Binding
 * paints the selected label white on the background set through setSelectedTextBackground, and
 * paints other labels grey on a transparent background. getSelectedText turns the selected item's
 * nums into a rounded integer string, and each item's width is an equal share of the available
 * screen width.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolia.app.bean.HomeResponse;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.prirara.basic.utils.ScreenUtil;
import com.quizcat.R;

public class StatisticsAdapter extends BaseRecyclerAdapter<HomeResponse.ItemBean, StatisticsAdapter.ItemViewHolder> {
    /**
     * -1 means no selection. It is the value both at start and after toggling the same item twice.
     */
    private int mSelectedItem = -1;
    /**
     * Drawable resource id applied to the selected label. It is 0 until setSelectedTextBackground
     * is called.
     */
    private int mSelectedTextBackground;

    public void setSelectedTextBackground(int background) {
        this.mSelectedTextBackground = background;
    }

    @Override
    public void onBindViewHolderEx(ItemViewHolder holder, int position) {
        final HomeResponse.ItemBean itemBean = mDataSource.get(position);
        if (position == mSelectedItem) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            holder.nameTv.setBackgroundResource(mSelectedTextBackground);
        } else {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.nameTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }


        holder.nameTv.setText(itemBean.week);
    }

    /**
     * Tapping the selected index clears the selection. Tapping any other index moves the selection
     * there.
     */
    public void switchSelected(int pos) {
        if (mSelectedItem == pos) {
            mSelectedItem = -1;
            notifyDataSetChanged();
        } else {
            mSelectedItem = pos;
            notifyDataSetChanged();
        }
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public String getSelectedText() {
        if (mSelectedItem != -1) {
            HomeResponse.ItemBean info = mDataSource.get(mSelectedItem);
            // Adding 0.5 before truncating rounds to the nearest integer for non-negative values.
            // For example, 3.5 becomes "4" and 3.4 becomes "3".
            return String.valueOf((int) (info.nums + 0.5f));
        }

        // An empty string means no item is selected.
        return "";
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.statistics_item, parent, false);

        // Available width is the screen width minus 15dp on each side. For example, with 1080 px
        // and a dp_15 of 45 px, that is 990 px.
        int sw = ScreenUtil.getInstance(mContext).getScreenWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15) * 2;
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The available width is split evenly by item count, using integer division. For example,
        // 990 / 7 gives 141 px per item.
        layoutParams.width = sw / mDataSource.size();
        layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_180);
        contentView.setLayoutParams(layoutParams);
        return new ItemViewHolder(contentView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;

        ItemViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
        }
    }

    public StatisticsAdapter(Context ctx) {
        super(ctx);
    }

}
