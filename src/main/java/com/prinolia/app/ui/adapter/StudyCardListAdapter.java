/*
 * Lists MajorCategoryInfo entries as rows in the shared study_card_list_item layout. Each
 * description line shows both the number of categories and the number of cards. onCreateViewHolder
 * caches the row views in a holder, and onBindViewHolderEx fills them from mDataSource at each
 * position.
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
import com.prinolia.app.bean.MajorCategoryInfo;
import com.prinolia.app.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.prirara.basic.widget.CircleImageView;
import com.quizcat.R;

/**
 * The top level of the study card lists, keyed by majorCName, where each item also carries a
 * category count.
 */
public class StudyCardListAdapter extends BaseRecyclerAdapter<MajorCategoryInfo, StudyCardListAdapter.ItemViewHolder> {

    public View.OnClickListener mItemChildClickListener;

    public void setItemChildClickListener(View.OnClickListener itemChildClickListener) {
        mItemChildClickListener = itemChildClickListener;
    }

    public StudyCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolderEx(ItemViewHolder holder, int position) {
        MajorCategoryInfo item = mDataSource.get(position);
        holder.titleTv.setText(item.majorCName);

        // format_card_sub_tile takes two arguments in this order: category count first, then card
        // count. For sumCategory 4 and sumCardNum 120, it receives "4" and "120".
        holder.descTv.setText(String.format(
                mContext.getString(R.string.format_card_sub_tile),
                String.valueOf(item.sumCategory),
                String.valueOf(item.sumCardNum)
        ));


        // A null or empty publisherName shows the app name as the creator instead.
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
        // The avatar is requested from publisherImgUrl with GlideUtil's avatar options.
        Glide.with(App.getInstance())
                .load(item.publisherImgUrl)
                .apply(GlideUtil.getAvatarRequestOption())
                .into(holder.avatarImage);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.study_card_list_item, parent, false);

        return new ItemViewHolder(view);
    }

    /**
     * Holds the row's four child views so that rebinding needs no lookups.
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
