/*
 * Renders each wallet record as a list row with its title and money text, and stripes the rows
 * with two alternating background colours. A row view is inflated only once; its three child views
 * are found then and cached in a holder kept as the view's tag, so a recycled row reuses them.
 * Each row's data is read from the inherited data list by position.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolia.app.bean.WalletResponse;
import com.prirara.basic.adapter.BaseAbsAdapter;
import com.quizcat.R;

/**
 * 钱包列表
 */
public class TransactionRecordAdapter extends BaseAbsAdapter<WalletResponse.PageBean> {


    public TransactionRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so only a new row is inflated and
        // searched for its child views.
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wallet_item, null);
            holder = new ItemViewHolder();
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.mContentView = convertView.findViewById(R.id.rl_content);

            holder.moneyTv = convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        WalletResponse.PageBean bean = mDataSource.get(position);
        // Positions count from 0, so row 0 gets color_F9FAFF, row 1 color_ffffff, row 2
        // color_F9FAFF again, and so on.
        if (position % 2 == 1) {
            holder.mContentView.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
        } else {
            holder.mContentView.setBackgroundColor(mContext.getResources().getColor(R.color.color_F9FAFF));
        }
        holder.nameTv.setText(bean.title);
        holder.moneyTv.setText(bean.money);
        return convertView;
    }

    private class ItemViewHolder {

        private TextView nameTv;
        private TextView moneyTv;
        private RelativeLayout mContentView;
    }

}
