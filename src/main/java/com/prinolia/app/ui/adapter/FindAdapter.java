/*
 * Binds feed items into list rows: title, summary, a rounded image loaded with Glide, a label for
 * the content type, and favourite and like icons drawn from the item's flags. The share, favourite
 * and star images share the adapter's click listener. Each one is tagged with the row position on
 * every bind, so the listener can map a tap back to its item.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.bean.FindInfo;
import com.prinolia.app.utils.GlideUtil;
import com.bumptech.glide.Glide;
import com.prirara.basic.adapter.BaseAbsAdapter;
import com.quizcat.R;

public class FindAdapter extends BaseAbsAdapter<FindInfo.ItemsBean> {
    public FindAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (null == contentView) {
            contentView = mInflater.inflate(R.layout.find_item, null);
            viewHolder = new ItemViewHolder();
            viewHolder.titleTv = contentView.findViewById(R.id.tv_title);
            viewHolder.contentImage = contentView.findViewById(R.id.iv_content);
            viewHolder.shareImage = contentView.findViewById(R.id.iv_share);
            viewHolder.favImage = contentView.findViewById(R.id.iv_fav);
            viewHolder.starImage = contentView.findViewById(R.id.iv_star);
            viewHolder.subTitleTv = contentView.findViewById(R.id.tv_sub_title);
            viewHolder.typeTv = contentView.findViewById(R.id.tv_type);
            // Only freshly inflated rows receive the listener. Reused rows already have it from
            // when they were created.
            if (mOnClickListener != null) {
                viewHolder.starImage.setOnClickListener(mOnClickListener);
                viewHolder.favImage.setOnClickListener(mOnClickListener);
                viewHolder.shareImage.setOnClickListener(mOnClickListener);
            }
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) contentView.getTag();
        }
        // Tags are refreshed on every bind, not only at inflation, because a reused view may now
        // hold a different position.
        viewHolder.favImage.setTag(position);
        viewHolder.shareImage.setTag(position);
        viewHolder.starImage.setTag(position);
        FindInfo.ItemsBean itemsBean = mDataSource.get(position);
        viewHolder.titleTv.setText(itemsBean.title);
        viewHolder.subTitleTv.setText(itemsBean.summary);

        // The app instance is passed as the Glide context, and GlideUtil supplies the rounding
        // options for the image.
        Glide.with(App.getInstance()).load(itemsBean.image).apply(GlideUtil.getRoundOption()).into(viewHolder.contentImage);
        //0：图文 1：链接 2：题库 3：学习卡
        if ("2".equals(itemsBean.type)) {
            viewHolder.typeTv.setBackgroundResource(R.drawable.shape_find_label);
            viewHolder.typeTv.setText(R.string.question_bank);
        } else if ("0".equals(itemsBean.type)) {
            viewHolder.typeTv.setText(R.string.information);
            viewHolder.typeTv.setBackgroundResource(R.drawable.shape_find_richtext_label);
        } else if ("1".equals(itemsBean.type)) {
            viewHolder.typeTv.setText(R.string.link);
            viewHolder.typeTv.setBackgroundResource(R.drawable.shape_find_link_label);
        } else if ("3".equals(itemsBean.type)) {
            viewHolder.typeTv.setBackgroundResource(R.drawable.shape_find_card);
            viewHolder.typeTv.setText(R.string.title_study_card);
        }
        // A fav value of 0 shows the normal icon. Any other value shows the pressed icon.
        if (itemsBean.fav == 0)
            viewHolder.favImage.setImageResource(R.mipmap.ic_find_fav_normal);
        else
            viewHolder.favImage.setImageResource(R.mipmap.ic_find_fav_pressed);
        // zan follows the same rule: 0 shows the normal star, and any other value shows the
        // pressed star.
        if (itemsBean.zan == 0) {
            viewHolder.starImage.setImageResource(R.mipmap.ic_find_star_normal);
        } else {
            viewHolder.starImage.setImageResource(R.mipmap.ic_find_star_pressed);
        }
        return contentView;
    }


    private class ItemViewHolder {
        private TextView titleTv;
        private TextView typeTv;
        private TextView subTitleTv;
        private ImageView contentImage;

        private ImageView shareImage;
        private ImageView favImage;
        private ImageView starImage;
    }
}
