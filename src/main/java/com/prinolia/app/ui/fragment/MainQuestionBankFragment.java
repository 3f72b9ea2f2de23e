/*
 * Switches between two child tabs, the public papers and the user's own question bank, shown one
 * at a time in the same frame. Both tab labels share one click handler, which turns the clicked
 * label's array index into a tab. replaceView hides the current child, marks only the chosen label
 * as selected, creates and adds that tab's fragment on its first visit, and then shows it. Each
 * child is therefore made once and kept alive while it is hidden.
 */
package com.prinolia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinolia.app.base.BaseProcessFragment;
import com.quizcat.R;

/**
 * 题库主界面
 */
public class MainQuestionBankFragment extends BaseProcessFragment implements View.OnClickListener {

    /**
     * The array index equals the tab constant: index 0 is the public label and index 1 is the
     * user's bank label. replaceView indexes this array and mContentFragments by the same tab.
     */
    private TextView[] mChooseItemViews;
    private static final int TAB_PRIVATE = 1;//我的题库
    private static final int TAB_PUBLIC = 0;//公共试卷
    private Fragment[] mContentFragments;
    private Fragment mFragment;

    private int mTab = 0;

    public MainQuestionBankFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String name) {
        return inflater.inflate(R.layout.question_bank, container, false);
    }

    @Override
    public void findView() {

        mChooseItemViews = new TextView[2];
        mChooseItemViews[0] = findViewById(R.id.tv_public_subject);
        mChooseItemViews[1] = findViewById(R.id.tv_my_subject);
        for (TextView view : mChooseItemViews) {

            view.setOnClickListener(this);
        }
        // 初始化数组大小
        mContentFragments = new Fragment[2];
    }

    @Override
    public void initialize() {

        replaceView(TAB_PUBLIC);
    }

    public synchronized void replaceView(int tab) {

        this.mTab = tab;
        // Hiding the old child, adding a new one and showing the chosen one all happen in this
        // single transaction and one commit.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mFragment != null) {
            ft.hide(mFragment);
        }
        // 设置tab 背景
        for (TextView view : mChooseItemViews) {

            view.setSelected(false);
        }
        mChooseItemViews[tab].setSelected(true);

        // 设置显示的fragment

        Class<?> clazz = null;
        switch (tab) {
            case TAB_PUBLIC: //公共
                clazz = PublicQuestionBankFragment.class;
                break;
            case TAB_PRIVATE: // 我的题库
                clazz = MyQuestionBankFragment.class;
                break;
        }

        // 根据tab 选择fragment
        // 先判断是否存在
        if (mContentFragments[tab] == null && clazz != null) {

            try {
                BaseProcessFragment fragment = (BaseProcessFragment) clazz.newInstance();
                mContentFragments[tab] = fragment;

                ft.add(R.id.frameLayout, fragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }

        mFragment = mContentFragments[tab];
        ft.show(mFragment);
        ft.commit();
    }


    @Override
    public void onClick(View v) {

        // The clicked label's index is the tab number: for example, tv_my_subject at index 1 opens
        // TAB_PRIVATE.
        for (int i = 0; i < mChooseItemViews.length; i++) {

            if (v == mChooseItemViews[i]) {

                replaceView(i);
                break;
            }
        }
    }
}
