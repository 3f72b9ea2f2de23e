/*
 * Shows the answer options of a question as list rows, each with its tag followed by a period, its
 * HTML text, and colors picked from the option's selection, its state and the adapter-wide
 * mAnswerComplete flag. Callers set isSelected and state on the OptionInfo items, and
 * mAnswerComplete, before the rows are bound. The content view of each row carries its position as
 * a tag, so one shared click listener can tell which option was tapped. getSelectedTag reads the
 * current selection back out as a string of tags.
 */
package com.prinolia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.basic.adapter.BaseAbsAdapter;
import com.quizcat.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ChooseAnswerAdapter extends BaseAbsAdapter<ChooseAnswerAdapter.OptionInfo> {
    /**
     * Read on every bind. Once it is true, unselected options that are correct are also
     * highlighted.
     */
    public boolean mAnswerComplete = false;  //作答完成

    public ChooseAnswerAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (null == contentView) {
            contentView = mInflater.inflate(R.layout.answer_item, null);
            viewHolder = new ItemViewHolder();
            viewHolder.mTabTv = contentView.findViewById(R.id.tv_tab);
            viewHolder.contentTv = contentView.findViewById(R.id.tv_content);
            // The listener is attached only when a row is first inflated, so reused rows keep
            // whatever listener was present at that time.
            if (mOnClickListener != null)
                viewHolder.contentTv.setOnClickListener(mOnClickListener);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) contentView.getTag();
        }
        OptionInfo info = mDataSource.get(position);
        viewHolder.mTabTv.setText(info.tag + ".");
        int state = info.state;
        boolean isSelected = info.isSelected;
        // Selected rows keep white text and the switch below picks their background;
        // STATE_NORMAL and unknown states fall to the default case, dark text on white.
        int backgroundColor = R.color.color_00D9CD;
        int textColor = R.color.color_ffffff;
        if (isSelected) {
            switch (state) {
                case OptionInfo.STATE_ERROR:
                    backgroundColor = R.color.color_FC7676;
                    break;
                case OptionInfo.STATE_SUCCESS:
                    backgroundColor = R.color.color_00D9CD;
                    break;
                case OptionInfo.STATE_MULT:
                    backgroundColor = R.color.color_5468ff;
                    break;
                default:
                    backgroundColor = R.color.color_ffffff;
                    textColor = R.color.color_131314;
                    break;
            }
        } else {
            backgroundColor = R.color.color_ffffff;
            textColor = R.color.color_131314;
            // After answering, a correct option the user did not pick gets the same colors as a
            // correct selected option, so the right answer is shown.
            if (mAnswerComplete && info.isCorrectAnswer) {
                backgroundColor = R.color.color_00D9CD;
                textColor = R.color.color_ffffff;
            }
        }
        viewHolder.contentTv.setTextColor(mContext.getResources().getColor(textColor));
        viewHolder.mTabTv.setTextColor(mContext.getResources().getColor(textColor));
        contentView.setBackgroundColor(mContext.getResources().getColor(backgroundColor));
        viewHolder.contentTv.setHtml(info.name);
        // Set on every bind because a reused view may now stand for a different option.
        viewHolder.contentTv.setTag(position);
        return contentView;
    }


    private class ItemViewHolder {
        private HtmlTextView contentTv;

        private TextView mTabTv;
    }

    /**
     * Concatenates the tags of selected options in list order and uppercases them. For example,
     * with a, b and c where a and c are selected, this returns "AC". With nothing selected, it
     * returns an empty string.
     */
    public String getSelectedTag() {
        StringBuilder builder = new StringBuilder();
        for (OptionInfo info : mDataSource) {
            if (info.isSelected)
                builder.append(info.tag);
        }
        return builder.toString().toUpperCase();
    }


    public static class OptionInfo {
        public final static int STATE_NORMAL = 1;
        public final static int STATE_ERROR = 2;
        public final static int STATE_SUCCESS = 3;
        public final static int STATE_MULT = 4;  //多选

        /**
         * The constructor always sets state, so the STATE_NORMAL initializer on the field never
         * remains in effect. isSelected starts false.
         */
        public OptionInfo(String tag, String name, int state,boolean isCorrectAnswer) {
            this.tag = tag;
            this.name = name;
            this.state = state;
            this.isCorrectAnswer = isCorrectAnswer;
        }

        public String tag;
        public String name;
        public boolean isCorrectAnswer;
        public int state = STATE_NORMAL;
        public boolean isSelected;
    }
}
