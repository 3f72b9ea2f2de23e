/*
 * Shows public question-bank categories in a slide-expandable list, loaded once on initialize
 * through `getCategory`; each response replaces the whole list. Tapping an option opens
 * `SubjectStep2Activity` with that option as the Parcelable "data" extra. The expand animation
 * callback records each item's expanded state and scrolls an expanded item into view when its top
 * lies above the screen.
 */
package com.prinolia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prinolia.app.base.BaseProcessFragment;
import com.prinolia.app.bean.CategoryInfo;
import com.prinolia.app.net.QuestionBankApi;
import com.prinolia.app.ui.SubjectStep2Activity;
import com.prinolia.app.ui.adapter.SubjectAdapter;
import com.prinolia.app.widget.slideexpandable.SlideExpandableListView;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

import java.util.ArrayList;
import java.util.List;

public class PublicQuestionBankFragment extends BaseProcessFragment implements OnHttpListener {

    private SubjectAdapter mAdapter;
    private QuestionBankApi mQuestionBankApi;
    private List<CategoryInfo.ItemsBean> mDataSource = new ArrayList<>();
    /**
     * Reused buffer for `getLocationOnScreen`, where index 1 holds the view's top y on screen.
     */
    private int[] mOutScreen = new int[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,String tag) {
        return inflater.inflate(R.layout.choose_question_bank_fragment, container, false);
    }

    @Override
    public void findView() {
        SlideExpandableListView slideExpandableListView = findViewById(R.id.listview);
        mAdapter = new SubjectAdapter(getActivity());
        slideExpandableListView.setAdapter(mAdapter);
        slideExpandableListView.getRealAdapter().setAnimationListener((position, childPosition) -> {
            CategoryInfo.ItemsBean itemsBean = mDataSource.get(position);
            // A `childPosition` of 0 is taken as expanded; any other value is collapsed.
            itemsBean.isExpand= childPosition == 0;
            mAdapter.setDataSource(mDataSource);
            View currView = getViewByPosition(position, slideExpandableListView);
            // A negative y means the item's top is above the screen edge.
            currView.getLocationOnScreen(mOutScreen);
            // scroll the expanded item into view when its top is off screen
            if(itemsBean.isExpand && mOutScreen[1] < 0) {
                slideExpandableListView.setSelection(position);
            }
        });

        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAdded()) {
                    return;
                }
                // The adapter tags each option view with its `OptionsBean`.
                CategoryInfo.OptionsBean option = (CategoryInfo.OptionsBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", option);
                startIntent(SubjectStep2Activity.class, bundle);
            }
        });
    }

    @Override
    public void initialize() {
        mQuestionBankApi = new QuestionBankApi();
        mQuestionBankApi.setListener(this);
        mQuestionBankApi.getCategory();
    }

    @Override
    public void onResponse(Request request, Response response) {
        if(response.isResponseFail()) {
            ToastUtil.show(getActivity(), response.error);
            return;
        } else if(response.targetData instanceof CategoryInfo) {
            CategoryInfo categoryInfo = response.cast(CategoryInfo.class);
            // Each response replaces the whole list rather than appending to it.
            mDataSource.clear();
            mDataSource.addAll(categoryInfo.items);
            mAdapter.setDataSource(mDataSource);
        }
    }

    /**
     * Returns the live child for a visible row, or a new view from the adapter for an off-screen
     * one. Example: first visible 5 with 4 children covers rows 5 to 8, so row 7 is child 2 and
     * row 9 is built afresh.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null,listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }
}
