/*
 * Fills a RecyclerView with study cards, each bound from a StudyCardInfo item, and can mix in
 * empty placeholder cards. getItemViewType marks items whose isEmpty flag is set as type 1.
 * onCreateViewHolder inflates a separate layout for that type, and onBindViewHolderEx only fills
 * views for real cards. Both layouts are forced to the same fixed width, so placeholders and real
 * cards take the same space in the row.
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
import com.prinolia.app.bean.StudyCardInfo;
import com.prinolia.app.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.prirara.basic.widget.CircleImageView;
import com.quizcat.R;

public class StudyCardAdapter extends BaseRecyclerAdapter<StudyCardInfo, RecyclerView.ViewHolder> {

    public StudyCardAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders carry no child views, so they are skipped and show only their
        // inflated layout.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder vh = (ItemViewHolder) holder;
            StudyCardInfo item = mDataSource.get(position);
            vh.titleTv.setText(item.threeLevelName);

            // The card total is turned into a string before formatting, so the placeholder in
            // format_card_three_category_tile gets text whatever its conversion.
            vh.descTv.setText(String.format(
                    mContext.getString(R.string.format_card_three_category_tile),
                    String.valueOf(item.sumCardNum)
            ));
            // When there is no publisher name (null or ""), the app's own name is shown as the
            // creator instead, using the same create_by_format pattern.
            if(TextUtils.isEmpty(item.publisherName)){
                vh.nameTv.setText(String.format(
                        mContext.getString(R.string.create_by_format),
                        mContext.getString(R.string.app_name)
                ));
            }else{
                vh.nameTv.setText(String.format(
                        mContext.getString(R.string.create_by_format),
                        item.publisherName
                ));
            }

            // The avatar is loaded through Glide bound to App.getInstance() rather than to this
            // view, with the shared avatar request options from GlideUtil.
            Glide.with(App.getInstance())
                    .load(item.publisherImgUrl)
                    .apply(GlideUtil.getAvatarRequestOption())
                    .into(vh.avatarImage);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view type 1 is the empty placeholder card
        if (viewType == 1) {
            // Inflating against parent without attaching gives the view LayoutParams from the
            // parent, so getLayoutParams below is not null and its width can be overwritten.
            View view = mInflater.inflate(R.layout.study_card_empty, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The width is set to the dp_270 dimension in pixels, replacing whatever width the
            // layout file declares. The real card below gets the same value.
            layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_270);
            view.setLayoutParams(layoutParams);
            return new EmptyItemHolder(view);
        }

        View view = mInflater.inflate(R.layout.study_card_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_270);
        view.setLayoutParams(layoutParams);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 must match the check in onCreateViewHolder. Any other value falls through to a
        // normal card, so the base type must differ from 1, or real items would render as
        // placeholders.
        if (mDataSource.get(position).isEmpty) {
            return 1;
        }

        return super.getItemViewType(position);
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

    public class EmptyItemHolder extends RecyclerView.ViewHolder {

        public EmptyItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
