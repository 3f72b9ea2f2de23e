package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.bean.StudyCardInfo;
import com.prinolia.app.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.prirara.basic.widget.CircleImageView;
import com.quizcat.R;

/**
 * Binds StudyCardInfo items into the shared study_card_list_item row layout, one row per item,
 * showing a sub-category style count line.
 */
public class StudyCardCustomizationAdapter extends BaseRecyclerAdapter<StudyCardInfo, StudyCardCustomizationAdapter.ItemViewHolder> {

    public View.OnClickListener mItemChildClickListener;

    public void setItemChildClickListener(View.OnClickListener itemChildClickListener) {
        mItemChildClickListener = itemChildClickListener;
    }

    public StudyCardCustomizationAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolderEx(ItemViewHolder holder, int position) {
        // The position indexes mDataSource directly, so the list must not change without the
        // adapter being notified.
        StudyCardInfo item = mDataSource.get(position);
        holder.titleTv.setText(item.threeLevelName);

        holder.descTv.setText(String.format(
                mContext.getString(R.string.format_card_sub_category_tile),
                String.valueOf(item.sumCardNum)
        ));

        // An empty or null publisher name falls back to the app name inside the same "created by"
        // format.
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
        // The avatar image comes from publisherImgUrl, loaded with the common avatar request
        // options.
        Glide.with(App.getInstance())
                .load(item.publisherImgUrl)
                .apply(GlideUtil.getAvatarRequestOption())
                .into(holder.avatarImage);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because RecyclerView attaches
        // holder views itself.
        View view = mInflater.inflate(R.layout.study_card_list_item, parent, false);

        return new ItemViewHolder(view);
    }

    /**
     * Looks up the four child views once per holder, so binding a recycled row does no further
     * findViewById calls.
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
