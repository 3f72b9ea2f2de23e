/*
 * Shows share images as RecyclerView items. Each item displays one Bitmap from the data source,
 * and its width is fixed at the screen width minus twice the dp_70 dimension.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.quizcat.R;

public class ShareAdapter extends BaseRecyclerAdapter<Bitmap, ShareAdapter.ItemViewHolder> {
    @Override
    public void onBindViewHolderEx(ItemViewHolder holder, int position) {
        Bitmap bitmap = mDataSource.get(position);
        holder.contentImage.setImageBitmap(bitmap);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params set below decide the item's size.
        View contentView = mInflater.inflate(R.layout.share_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, on a 1080 px wide screen where dp_70 resolves to 210 px, the width is 1080
        // - 420 = 660 px.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_70) * 2;

        contentView.setLayoutParams(params);
        return new ItemViewHolder(contentView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView contentImage;

        ItemViewHolder(View view) {
            super(view);
            contentImage = view.findViewById(R.id.imageView);
        }
    }

    public ShareAdapter(Context ctx) {
        super(ctx);
    }
}
