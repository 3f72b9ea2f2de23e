/*
 * Shows recharge amounts where at most one is chosen. A state of 0 means unchosen and 1 means
 * chosen. switchChoose flips the tapped item and clears every other item, then rebinds.
 * getChooseItem returns the chosen item, or null if none is chosen. getView reads state to pick
 * the icon, text colors and background of each row.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolia.app.bean.WalletResponse;
import com.prirara.basic.adapter.BaseAbsAdapter;
import com.quizcat.R;

public class PayItemAdapter extends BaseAbsAdapter<WalletResponse.RechargePriceBean> {
    public PayItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (null == contentView) {
            contentView = mInflater.inflate(R.layout.wallet_pay_item, null);
            viewHolder = new ItemViewHolder();
            viewHolder.moneyTv = (TextView) contentView.findViewById(R.id.tv_money);
            viewHolder.tipsTv = (TextView) contentView.findViewById(R.id.tv_tips);
            viewHolder.contentImage = (ImageView) contentView.findViewById(R.id.iv_content);
            viewHolder.mContentGroup = (LinearLayout) contentView.findViewById(R.id.ll_content);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) contentView.getTag();
        }
        WalletResponse.RechargePriceBean rpbInfo = mDataSource.get(position);
        // The money text is formatted but then hidden, so only the tips line is visible.
        viewHolder.moneyTv.setText(String.format(mContext.getString(R.string.format_moeny), rpbInfo.price));
        viewHolder.moneyTv.setVisibility(View.GONE);
        viewHolder.tipsTv.setText(rpbInfo.priceTxt);
        // Only 0 uses the normal style. Any other state draws the pressed style.
        if (rpbInfo.state == 0) {
            viewHolder.contentImage.setImageResource(R.mipmap.ic_pay_normal);
            viewHolder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.color_CFD3D6));
            viewHolder.tipsTv.setTextColor(mContext.getResources().getColor(R.color.color_CFD3D6));
            viewHolder.mContentGroup.setBackgroundResource(R.drawable.shape_pay_item);
        } else {
            viewHolder.contentImage.setImageResource(R.mipmap.ic_pay_pressed);
            viewHolder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            viewHolder.tipsTv.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            viewHolder.mContentGroup.setBackgroundResource(R.drawable.shape_pay_item_pressed);
        }
        return contentView;
    }


    /**
     * For example, with states [0,1,0], switchChoose(1) gives [0,0,0] and switchChoose(2) gives
     * [0,0,1]. A position outside the list clears every item.
     */
    public void switchChoose(int pos) {
        for (int i = 0; i < mDataSource.size(); i++) {
            WalletResponse.RechargePriceBean info = mDataSource.get(i);
            if (i == pos) {
                info.state = info.state == 0 ? 1 : 0;
            } else {
                info.state = 0;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first item whose state is exactly 1, or null when none matches.
     */
    public WalletResponse.RechargePriceBean getChooseItem() {
        for (WalletResponse.RechargePriceBean info : mDataSource) {
            if (info.state == 1)
                return info;
        }

        return null;
    }


    private class ItemViewHolder {
        private ImageView contentImage;
        private TextView moneyTv;
        private TextView tipsTv;
        private LinearLayout mContentGroup;
    }
}
