/*
 * Shows QuestionBankInfo.ItemsBean entries in a RecyclerView. Each row has a title, a favourite
 * icon, a share icon and a select button that shows either a price or a choose label. One listener
 * set through setItemChildClickListener serves all three clickable views. Each of them is tagged
 * with the row position on every bind, so the handler can find the item and tell the views apart
 * by id.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.app.bean.QuestionBankInfo;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.quizcat.R;

/**
 * Reuses the choose_question_bank_step3_item layout of the ListView version, here with share and
 * favourite icons.
 */
public class SubjectStep3RecyclerAdapter extends BaseRecyclerAdapter<QuestionBankInfo.ItemsBean, SubjectStep3RecyclerAdapter.ItemViewHolder> {

    public View.OnClickListener mItemChildClickListener;

    public void setItemChildClickListener(View.OnClickListener itemChildClickListener) {
        mItemChildClickListener = itemChildClickListener;
    }

    public SubjectStep3RecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolderEx(ItemViewHolder holder, int position) {
        QuestionBankInfo.ItemsBean item = mDataSource.get(position);
        holder.nameTv.setText(item.title);
        // Only fav equal to 1 counts as favourited; any other value shows the normal icon.
        holder.favImage.setImageResource(item.fav == 1 ? R.mipmap.ic_expand_fav : R.mipmap.ic_find_fav_normal);
        // The price shows only while the item needs buying and is not yet bought. Once
        // isBuySuccessed is true, the choose label returns.
        if (item.isNeedBuy() && !item.isBuySuccessed()) {
            holder.selectBtn.setText(item.price);
        } else {
            holder.selectBtn.setText(R.string.choose_question);
        }
        // All three views are re-tagged with the current position, because holders are recycled
        // across positions.
        holder.selectBtn.setTag(position);
        holder.shareImage.setTag(position);
        holder.favImage.setTag(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.choose_question_bank_step3_item, parent, false);

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // Listeners are attached only when a holder is created, so setItemChildClickListener must
        // be called before the list first lays out. Holders made earlier get none.
        if (mItemChildClickListener != null) {
            itemViewHolder.favImage.setOnClickListener(mItemChildClickListener);
            itemViewHolder.selectBtn.setOnClickListener(mItemChildClickListener);
            itemViewHolder.shareImage.setOnClickListener(mItemChildClickListener);
        }

        return itemViewHolder;
    }

    /**
     * Looks up the four child views once when the holder is built.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private Button selectBtn;
        private ImageView shareImage;
        private ImageView favImage;

        ItemViewHolder(View itemView) {
            super(itemView);
            shareImage = itemView.findViewById(R.id.iv_share);
            favImage = itemView.findViewById(R.id.iv_fav);
            nameTv = itemView.findViewById(R.id.tv_name);
            selectBtn = itemView.findViewById(R.id.btn_select);
        }
    }
}
