/*
 * Builds a two-level list for choosing a question bank. Each outer row shows a
 * CategoryInfo.ItemsBean with its name and an expand or collapse icon, plus a nested ListViewEx.
 * That nested list is driven by its own SubjectItemAdapter over the bean's options. The outer
 * adapter passes its click listener down to each nested adapter when the row is first created.
 * Each option's select button is tagged with its OptionsBean, so that one listener can tell which
 * option was pressed.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.app.bean.CategoryInfo;
import com.prinolia.app.widget.ListViewEx;
import com.prirara.basic.adapter.BaseAbsAdapter;
import com.quizcat.R;

public class SubjectAdapter extends BaseAbsAdapter<CategoryInfo.ItemsBean> {

    public SubjectAdapter(Context context) {
        super(context);
    }

    /**
     * Recycles convertView through the ViewHolder kept in its tag. Only the name, icon and nested
     * data are refreshed for the new position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated with a null root, so the item layout's root layout parameters are not
            // applied from a parent.
            convertView = mInflater.inflate(R.layout.choose_question_bank_fragment_item, null);
            vh = new ViewHolder();
            vh.nameTv = convertView.findViewById(R.id.tv_name);
            vh.mExpandImage = convertView.findViewById(R.id.iv_expand);
            vh.contentListView = convertView.findViewById(R.id.expandable);

            // One nested adapter is made per outer row view and reused whenever that view is
            // recycled. Only its data source is swapped.
            vh.itemAdapter = new SubjectItemAdapter(mContext);
            // The listener is copied when the row is created, so setOnClickListener on this
            // adapter must be called before rows are built. Rows made earlier keep the old value.
            vh.itemAdapter.setOnClickListener(mOnClickListener);
            vh.contentListView.setAdapter(vh.itemAdapter);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        CategoryInfo.ItemsBean bean = mDataSource.get(position);
        vh.nameTv.setText(bean.val);
        // The icon only reflects bean.isExpand; the state is read here, not changed.
        vh.mExpandImage.setImageResource(bean.isExpand ? R.mipmap.ic_question_bank_shrink : R.mipmap.ic_question_bank_expand);
        // Replacing the nested data on every bind keeps a recycled row from showing the options of
        // the category it showed before.
        vh.itemAdapter.setDataSource(bean.options);
        return convertView;
    }

    /**
     * Lists the options of one category. Each option's select button carries the OptionsBean as
     * its tag for the shared click listener.
     */
    public static class SubjectItemAdapter extends BaseAbsAdapter<CategoryInfo.OptionsBean> {

        public SubjectItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder vh = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.choose_question_bank_fragment_content_item, null);
                vh = new ItemViewHolder();
                vh.rootView = convertView.findViewById(R.id.root_view);
                vh.nameTv = convertView.findViewById(R.id.tv_name);
                vh.selectBtn = convertView.findViewById(R.id.btn_select);

                // The button listener is attached only if one is set when the view is first
                // inflated. A recycled view keeps whatever was attached then.
                if (mOnClickListener != null) {
                    vh.selectBtn.setOnClickListener(mOnClickListener);
                }
                convertView.setTag(vh);
            } else {
                vh = (ItemViewHolder) convertView.getTag();
            }

            // The padding gives the group of options rounded ends. A lone option gets dp_11 at top
            // and bottom, the first gets only the top, the last gets only the bottom, and middle
            // rows get neither. With three options: position 0 top, 1 none, 2 bottom.
            if (position == 0 && position == mDataSource.size() - 1) {
                vh.rootView.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_11),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_11)
                );
            } else if (position == 0) {
                vh.rootView.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_11),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        0
                );
            } else if (position == mDataSource.size() - 1) {
                vh.rootView.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_11)
                );
            } else {
                // Padding is reset for every case, because a recycled view still holds the padding
                // from its previous position.
                vh.rootView.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        0
                );
            }

            CategoryInfo.OptionsBean bean = mDataSource.get(position);
            // The tag is the bean itself rather than the position, so the click handler can read
            // the option directly.
            vh.selectBtn.setTag(bean);

            vh.nameTv.setText(bean.val);

            return convertView;
        }

        private class ItemViewHolder {
            private TextView nameTv;
            private Button selectBtn;
            private ViewGroup rootView;
        }
    }

    private class ViewHolder {
        private TextView nameTv;
        private ImageView mExpandImage;
        private ListViewEx contentListView;
        private SubjectItemAdapter itemAdapter;
    }
}
