/*
 * Lists payment options against a balance given through setMoney. Each row shows a name, an icon,
 * a check mark, a price line and a recharge link. The price line and which of the check mark or
 * recharge link is visible are chosen by comparing the option's price with the balance. The
 * recharge link shares the adapter's click listener and carries its row position as a tag.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.app.bean.PayItemInfo;
import com.prirara.basic.adapter.BaseAbsAdapter;
import com.quizcat.R;

public class PassPayListAdapter extends BaseAbsAdapter<PayItemInfo> {

    /**
     * Balance used on every bind. Until setMoney is called, it is 0.
     */
    private float mMoney;

    /**
     * Stores the balance, then rebinds all rows so their price lines and visibility follow the new
     * value.
     */
    public void setMoney(float money) {
        mMoney = money;
        notifyDataSetChanged();
    }

    public PassPayListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (null == contentView) {
            contentView = mInflater.inflate(R.layout.pass_pay_item, null);
            viewHolder = new ItemViewHolder();
            viewHolder.ivCheck = (ImageView) contentView.findViewById(R.id.iv_state);
            viewHolder.tvName = (TextView) contentView.findViewById(R.id.tv_name);
            viewHolder.tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
            viewHolder.ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
            viewHolder.tvRecharge = (TextView) contentView.findViewById(R.id.tv_recharge);
            if (mOnClickListener != null)
                viewHolder.tvRecharge.setOnClickListener(mOnClickListener);

            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) contentView.getTag();
        }
        PayItemInfo info = mDataSource.get(position);
        viewHolder.tvName.setText(info.name);
        // The price text set here is kept only when price is empty. Otherwise the block below
        // replaces it.
        if (info.isCheck) {
            viewHolder.ivCheck.setImageResource(R.mipmap.ic_pass_buy_item_proessed);
            viewHolder.tvPrice.setText(info.price);
        } else {
            viewHolder.ivCheck.setImageResource(R.mipmap.ic_pass_buy_item_normal);
            viewHolder.tvPrice.setText("");

        }
        viewHolder.tvRecharge.setTag(position);
        // A non-empty price must parse as a float, because Float.parseFloat throws on anything
        // else.
        if (!TextUtils.isEmpty(info.price)) {
            // For example, with mMoney 10 and price "5", 5 < 10 takes this branch: the
            // format_balance1 text is shown, the recharge link is visible, and the check mark is
            // hidden. A price of "10" or more takes the else branch.
            if (Float.parseFloat(info.price) < mMoney) {
                String str = String.format(getResources().getString(R.string.format_balance1), info.price);
                viewHolder.tvPrice.setText(str);
                viewHolder.tvRecharge.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the view's space in the layout, so the row does not shift when
                // the two views swap.
                viewHolder.ivCheck.setVisibility(View.INVISIBLE);
            } else {
                String str = String.format(getResources().getString(R.string.format_balance2), info.price);
                viewHolder.tvPrice.setText(str);
                viewHolder.tvRecharge.setVisibility(View.INVISIBLE);
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.tvRecharge.setVisibility(View.INVISIBLE);
            viewHolder.ivCheck.setVisibility(View.VISIBLE);
        }
        // info.icon is used directly as a drawable resource id.
        viewHolder.ivIcon.setImageResource(info.icon);
        return contentView;
    }

    private class ItemViewHolder {
        private ImageView ivIcon;
        private ImageView ivCheck;
        private TextView tvRecharge;
        private TextView tvName;
        private TextView tvPrice;
    }
}
