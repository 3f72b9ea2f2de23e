/*
 * Shows SubCategoryInfo entries as rows in the shared study_card_list_item layout. Each row gets
 * the sub-category name, its card total, a "created by" line and the publisher avatar.
 * onCreateViewHolder builds a holder that caches the row's views, and onBindViewHolderEx fills
 * them from mDataSource at the bound position.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.bean.SubCategoryInfo;
import com.prinolia.app.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.prirara.basic.widget.CircleImageView;
import com.quizcat.R;

/**
 * Works on the same row layout as the other study card list adapters, but reads its title from
 * subCName.
 */
public class StudyCardList2Adapter extends BaseRecyclerAdapter<SubCategoryInfo, StudyCardList2Adapter.ItemViewHolder> {

    public View.OnClickListener mItemChildClickListener;

    public void setItemChildClickListener(View.OnClickListener itemChildClickListener) {
        mItemChildClickListener = itemChildClickListener;
    }

    public StudyCardList2Adapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolderEx(ItemViewHolder holder, int position) {
        // The row is filled from the item at this position. Every field is set on each bind, so no
        // text from a recycled row carries over.
        SubCategoryInfo item = mDataSource.get(position);
        holder.titleTv.setText(item.subCName);

        // The card total is turned into a string before formatting, so the format's placeholder
        // always receives text.
        holder.descTv.setText(String.format(
                mContext.getString(R.string.format_card_sub_category_tile),
                String.valueOf(item.sumCardNum)
        ));

        // With no publisher name (null or empty), the app name is shown as the creator.
        if(TextUtils.isEmpty(item.publisherName)){
            holder.nameTv.setText(String.format(
                    mContext.getString(R.string.create_by_format),
                    mContext.getString(R.string.app_name)
            ));
        }else{
            holder.nameTv.setText(String.format(
                    mContext.getString(R.string.create_by_format),
                    item.publisherName
            ));
        }
        // The publisher avatar is loaded with Glide using the shared avatar options. A null URL is
        // left to Glide's own handling.
        Glide.with(App.getInstance())
                .load(item.publisherImgUrl)
                .apply(GlideUtil.getAvatarRequestOption())
                .into(holder.avatarImage);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows do not set their own width, unlike the placeholder-capable card adapter, so the
        // layout file decides the size.
        View view = mInflater.inflate(R.layout.study_card_list_item, parent, false);

        return new ItemViewHolder(view);
    }

    /**
     * Caches the title, description, avatar and name views of one row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView descTv;
        private CircleImageView avatarImage;
        private TextView nameTv;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            descTv = itemView.findViewById(R.id.tv_desc);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameTv = itemView.findViewById(R.id.tv_name);
        }
    }
}
