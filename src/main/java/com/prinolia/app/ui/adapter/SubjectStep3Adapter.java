/*
 * Shows QuestionBankInfo.ItemsBean entries in a ListView row with a title and a button that shows
 * either the price or a select label. The row's button is tagged with its position, so the shared
 * click listener can look up the item.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prinolia.app.bean.QuestionBankInfo;
import com.prirara.basic.adapter.BaseAbsAdapter;
import com.quizcat.R;

public class SubjectStep3Adapter extends BaseAbsAdapter<QuestionBankInfo.ItemsBean> {

    public SubjectStep3Adapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView through its tagged holder. Only the text and tag change per
        // position.
        ItemViewHolder vh = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choose_question_bank_step3_item, null);
            vh = new ItemViewHolder();
            vh.nameTv = convertView.findViewById(R.id.tv_name);
            vh.selectBtn = convertView.findViewById(R.id.btn_select);

            // The click listener is attached only when the view is first inflated, so it must be
            // set before the list builds its rows.
            if (mOnClickListener != null) {
                vh.selectBtn.setOnClickListener(mOnClickListener);
            }
            convertView.setTag(vh);
        } else {
            vh = (ItemViewHolder) convertView.getTag();
        }

        QuestionBankInfo.ItemsBean item = mDataSource.get(position);
        vh.nameTv.setText(item.title);
        // Items that need buying show their price string on the button; all others show the select
        // label.
        if (item.isNeedBuy()) {
            vh.selectBtn.setText(item.price);
        } else {
            vh.selectBtn.setText(R.string.select);
        }
        // The position is re-tagged on every bind, because a recycled button would otherwise
        // report the position it had before.
        vh.selectBtn.setTag(position);

        return convertView;
    }

    private class ItemViewHolder {
        private TextView nameTv;
        private Button selectBtn;
    }
}
