/*
 * Lists ThreeCategoryInfo entries in the shared study_card_list_item layout. Each row shows the
 * category name, its card count, the creator and the publisher avatar. Holders are created once
 * per row view and refilled on every bind from mDataSource.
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
import com.prinolia.app.bean.ThreeCategoryInfo;
import com.prinolia.app.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.prirara.basic.widget.CircleImageView;
import com.quizcat.R;

/**
 * Has no click listener field, so rows get no child click handling from this adapter.
 */
public class StudyCardList3Adapter extends BaseRecyclerAdapter<ThreeCategoryInfo, StudyCardList3Adapter.ItemViewHolder> {

    public StudyCardList3Adapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolderEx(ItemViewHolder holder, int position) {
        // The row reads threeLevelName and sumCardNum from the ThreeCategoryInfo at this position.
        ThreeCategoryInfo item = mDataSource.get(position);
        holder.titleTv.setText(item.threeLevelName);

        // sumCardNum is passed as it is, not through String.valueOf. The placeholder in
        // format_card_three_category_tile must accept the field's type, or String.format throws an
        // IllegalFormatConversionException.
        holder.descTv.setText(String.format(
                mContext.getString(R.string.format_card_three_category_tile),
                item.sumCardNum
        ));

        // A missing publisher name is replaced by the app name in the "created by" text.
        if(TextUtils.isEmpty(item.publisherName)){
            holder.nameTv.setText(String.format(
                    mContext.getString(R.string.create_by_format),
                    mContext.getString(R.string.app_name)
            ));
        }else{
            holder.nameTv.setText(item.publisherName);

            holder.nameTv.setText(String.format(
                    mContext.getString(R.string.create_by_format),
                    item.publisherName
            ));
        }
        // The avatar is loaded through Glide with the shared avatar request options.
        Glide.with(App.getInstance())
                .load(item.publisherImgUrl)
                .apply(GlideUtil.getAvatarRequestOption())
                .into(holder.avatarImage);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without attaching; RecyclerView adds it to the parent when it lays
        // out the row.
        View view = mInflater.inflate(R.layout.study_card_list_item, parent, false);

        return new ItemViewHolder(view);
    }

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
