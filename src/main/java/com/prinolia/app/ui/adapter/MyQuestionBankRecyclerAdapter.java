/*
 * Binds the user's question banks into swipeable RecyclerView rows. Each row shows a title, a
 * favourite icon and a select button, whose label reflects whether the bank still needs buying or
 * is the current one. setItemChildClickListener must be called before holders are created, because
 * onCreateViewHolder attaches the listener to the favourite, select, share and delete views only
 * once. Those views are re-tagged with the position on every bind. setCurrQuestionId changes which
 * bank is marked current and rebinds all rows.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.app.bean.QuestionBankInfo;
import com.prinolia.app.widget.SwipeMenuLayout;
import com.prirara.basic.adapter.BaseRecyclerAdapter;
import com.quizcat.R;

/**
 * 描述：我的题库 <br>
 */

public class MyQuestionBankRecyclerAdapter extends BaseRecyclerAdapter<QuestionBankInfo.ItemsBean, MyQuestionBankRecyclerAdapter.ItemViewHolder> {


    /**
     * Compared with each item's pid. When this is null or empty, no row is shown as current.
     */
    private String mCurrQuestionId;

    /**
     * Calls notifyDataSetChanged, which rebinds every row so the old current button and the new
     * one both update.
     */
    public void setCurrQuestionId(String qid){
        mCurrQuestionId = qid;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolderEx(ItemViewHolder holder, final int position) {
        final QuestionBankInfo.ItemsBean itemsBean = mDataSource.get(position);
        holder.nameTv.setText(itemsBean.title);
        // Only fav == 1 shows the filled icon. Any other value shows the normal one.
        holder.favImage.setImageResource(itemsBean.fav == 1 ? R.mipmap.ic_expand_fav : R.mipmap.ic_find_fav_normal);

        // Padding is the same in both branches. Only the background differs: white for the first
        // row, and color_FAFAFA for all later rows.
        if (position == 0) {
            holder.swipeMenuLayout.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    0);
            holder.swipeMenuLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
        } else {
            holder.swipeMenuLayout.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    0);
            holder.swipeMenuLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_FAFAFA));
        }

        // An unbought priced row shows its price even when it is the current bank.
        if (itemsBean.isNeedBuy() && !itemsBean.isBuySuccessed()) {
            holder.selectBtn.setText(itemsBean.price);
            holder.selectBtn.setBackgroundResource(R.drawable.selector_question_choose_btn);
        }else if(!TextUtils.isEmpty(mCurrQuestionId)&&mCurrQuestionId.equals(itemsBean.pid)){
            holder.selectBtn.setText(R.string.current_question);
            holder.selectBtn.setBackgroundResource(R.drawable.selector_current_question_choose_btn);
        } else {
            holder.selectBtn.setText(R.string.choose_question);
            holder.selectBtn.setBackgroundResource(R.drawable.selector_question_choose_btn);
        }
        // The position tags let the shared listener know which item a tap belongs to. They are
        // reset on every bind, because holders are reused.
        holder.selectBtn.setTag(position);
        holder.shareImage.setTag(position);
        holder.favImage.setTag(position);
        holder.delImage.setTag(position);
    }

    public View.OnClickListener mItemChildClickListener;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.my_question_bank_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(contentView);
        // If no listener is set when a holder is created, that holder never gets one.
        if (mItemChildClickListener != null) {
            viewHolder.favImage.setOnClickListener(mItemChildClickListener);
            viewHolder.selectBtn.setOnClickListener(mItemChildClickListener);
            viewHolder.shareImage.setOnClickListener(mItemChildClickListener);
            viewHolder.delImage.setOnClickListener(mItemChildClickListener);
        }
        return viewHolder;
    }

    public void setItemChildClickListener(View.OnClickListener l) {
        mItemChildClickListener = l;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private ImageView shareImage;
        private ImageView favImage;
        private ImageView delImage;
        private Button selectBtn;
        private SwipeMenuLayout swipeMenuLayout;

        ItemViewHolder(View view) {
            super(view);
            swipeMenuLayout = view.findViewById(R.id.swipe_menuLayout);
            shareImage = view.findViewById(R.id.iv_share);
            favImage = view.findViewById(R.id.iv_fav);

            nameTv = view.findViewById(R.id.tv_name);
            selectBtn = view.findViewById(R.id.btn_select);
            delImage = view.findViewById(R.id.iv_del);
        }
    }

    public MyQuestionBankRecyclerAdapter(Context context) {
        super(context);
    }
}
