/*
 * Lists points entries. Each row shows the entry's type name, the awarded amount with a plus sign
 * in front, and its creation time formatted as a year-month-day date with TimeUtil.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolia.app.bean.IntegralInfo;
import com.prirara.basic.adapter.BaseAbsAdapter;
import com.prirara.basic.utils.TimeUtil;
import com.quizcat.R;

public class IntegralDetailAdapter extends BaseAbsAdapter<IntegralInfo.IntegralDetailInfo> {
    public IntegralDetailAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (null == contentView) {
            contentView = mInflater.inflate(R.layout.integral_detail_item, null);
            viewHolder = new ItemViewHolder();
            viewHolder.tvTitle = contentView.findViewById(R.id.tv_title);
            viewHolder.tvTime = contentView.findViewById(R.id.tv_time);
            viewHolder.tvDesc = contentView.findViewById(R.id.tv_desc);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) contentView.getTag();
        }
        IntegralInfo.IntegralDetailInfo info = mDataSource.get(position);
        viewHolder.tvTitle.setText(info.pointTypeName);
        // The plus sign is always added, so a catPoint of 5 shows as "+5".
        viewHolder.tvDesc.setText("+"+info.catPoint);
        // The pattern puts year, month and day markers after each number. For example, the result
        // looks like 2020年01月05日 for that form of date.
        viewHolder.tvTime.setText(TimeUtil.convertTime("yyyy年MM月dd日", info.createTime));
        return contentView;
    }




    private class ItemViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvDesc;
    }
}
