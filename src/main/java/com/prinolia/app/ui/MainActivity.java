/*
 * Hosts the app's five bottom tabs and swaps their fragments in one container. replaceView hides
 * the current fragment and marks only the chosen tab view as selected. It creates that tab's
 * fragment by reflection the first time, reuses the cached instance after that, and then shows it.
 * The starting tab comes from the "extra:pageIntent" int in the launching Intent, which is read
 * both in initialize and in onNewIntent; onNewIntent also refreshes the statistics or study card
 * fragment if one is showing. initialize fetches the user info and onResponse caches a UserInfo
 * reply in App. Back must be pressed twice within three seconds to exit.
 */
package com.prinolia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseProcessFragment;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.base.delegate.OnProessDelegate;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.net.UserApi;
import com.prinolia.app.ui.fragment.MainFindFragment;
import com.prinolia.app.ui.fragment.MainMeFragment;
import com.prinolia.app.ui.fragment.MainQuestionBankFragment;
import com.prinolia.app.ui.fragment.MainStatisticsFragment;
import com.prinolia.app.ui.fragment.StudyCardFragment;
import com.prirara.basic.activity.BaseFragment;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

/**
 * 主Activity
 */
public class MainActivity extends
		BaseUMStatisticsActivity implements View.OnClickListener, OnProessDelegate, OnHttpListener {

	//跳转常量
	public final static int TAB_STATISTICS = 0x00;
	public final static int TAB_QUESTION_BANK = 0x01;
	public final static int TAB_CARD = 0x02;
	private final static int TAB_FIND = 0x03;
	private final static int TAB_ME = 0x04;
	/**
	 * Number of tabs; mBottomViews holds one view per TAB_ index.
	 */
	private final static int MAX_CHILD_SIZE = 5;

	/**
	 * Fragments cached by tab index and filled lazily in replaceView, so each tab's fragment is
	 * created once and afterwards only hidden and shown.
	 */
	private Fragment[] mContentFragments;
	private View[] mBottomViews;
	/**
	 * The fragment currently shown; it is hidden on the next switch and checked by
	 * onPrepareOptionsMenu and onNewIntent.
	 */
	private Fragment mFragment;
	/**
	 * True for three seconds after the first Back press; a second Back during that time exits.
	 */
	private boolean isExit = false;
	private UserApi mUserApi;

	@Override
	public void onCreate(Bundle savedInstanceState, String persistentState) {

		setContentView(R.layout.main);
	}

	/**
	 * 获取View
	 */
	@Override
	public void findView() {
		//装载底部Tab按钮
		mBottomViews = new View[MAX_CHILD_SIZE];
		//错题重印
		mBottomViews[TAB_STATISTICS] = findViewById(R.id.btn_reprint);
		//题库
		mBottomViews[TAB_QUESTION_BANK] = findViewById(R.id.btn_queestion_bank);
		//学习卡
		mBottomViews[TAB_CARD] = findViewById(R.id.btn_study_card);
		//发现
		mBottomViews[TAB_FIND] = findViewById(R.id.btn_find);
		//我的
		mBottomViews[TAB_ME] = findViewById(R.id.btn_me);

		mContentFragments = new Fragment[MAX_CHILD_SIZE + 1];

		//注册监听事件
		for (View v : mBottomViews) {
			// Every tab shares one listener, which finds the tab index by view identity.
			v.setOnClickListener(mBottomTabClick);
		}


	}

	/**
	 * 初始化
	 */
	@Override
	public void initialize() {
		refreshUser();
		// The user info request only starts here; its reply arrives later in onResponse.
		handleBundle(getIntent());
	}

	private void refreshUser() {
		// Created once and reused, so repeated calls keep the same listener.
		if (mUserApi == null) {
			mUserApi = new UserApi();
			mUserApi.setListener(this);
		}

		mUserApi.getUserInfo();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tv_feedback:
				startIntent(FeedbackActivity.class);
				break;
			default:
				break;
		}
	}

	/**
	 * 加载菜单文件
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * 监听并响应菜单点击
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.share:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);//设置分享行为
				intent.setType("text/plain");//设置分享内容的类型
				intent.putExtra(Intent.EXTRA_TEXT, "文本内容");//添加分享内容
				startActivity(intent);
				break;
			default:
				break;
		}
		// The base class still receives every item after the share case runs, and its result
		// decides the return value.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 底部Tab按钮点击事件
	 */
	private View.OnClickListener mBottomTabClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			for (int i = 0; i < mBottomViews.length; i++) {
				// Compared by reference, so only the exact registered views match; any other view
				// is ignored.
				if (mBottomViews[i] == v) {
					//如果mBottomViews和V为同一个对象，替换当前试图
					replaceView(i);
					break;
				}
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Switches to the requested tab before the refresh checks below, so those checks test the
		// fragment just shown.
		handleBundle(intent);

		//刷新
		if(mFragment instanceof MainStatisticsFragment){
			//刷新
			((MainStatisticsFragment)mFragment).refresh();
		}
		if(mFragment instanceof StudyCardFragment){
			((StudyCardFragment)mFragment).refresh();
		}

	}

	private void handleBundle(Intent intent) {

		Bundle bundle = intent.getExtras();

		if (bundle != null && bundle.containsKey("extra:pageIntent")) {
			// A missing extra falls back to the statistics tab; a present extra is used as the tab
			// index exactly as given.
			replaceView(bundle.getInt("extra:pageIntent"));
		} else {
			replaceView(TAB_STATISTICS);
		}

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Returning false hides the menu, so the share item appears only while the statistics tab
		// is shown.
		return mFragment instanceof MainStatisticsFragment;
	}

	/**
	 * 替换View，切换Fragment
	 * <p/>
	 * ****************************************
	 *
	 * @param tabIndex    切换选项卡
	 *                    ****************************************
	 */
	public synchronized void replaceView(int tabIndex) {

		// One transaction per switch holds the hide, the optional add and the show, and all three
		// are committed together at the end.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Class<?> clz = null;

		if (mFragment != null) {
			ft.hide(mFragment);
		}

		//底部选项卡 是否选中
		for (View view : mBottomViews) {
			view.setSelected(false);
		}

		mBottomViews[tabIndex].setSelected(true);

		//根据选项卡确定Fragment类型
		switch (tabIndex) {
			case TAB_STATISTICS:
				clz = MainStatisticsFragment.class;
				break;
			case TAB_QUESTION_BANK:
				clz = MainQuestionBankFragment.class;
				break;
			case TAB_CARD:
				clz = StudyCardFragment.class;
				break;
			case TAB_FIND:
				clz = MainFindFragment.class;
				break;
			case TAB_ME:
				clz = MainMeFragment.class;
				break;
		}

		// The fragment is added to the container only when it is first created; later visits just
		// show the cached one.
		if (mContentFragments[tabIndex] == null && clz != null) {

			//创建选项卡布局
			try {
				// Reflection needs each tab class to have a public no-argument constructor and to
				// extend BaseProcessFragment, or the cast fails.
				BaseProcessFragment fragment = (BaseProcessFragment) clz.newInstance();
				// The delegate is this activity, whose onProcessCallback does nothing with the
				// data.
				fragment.setProessDelegate(this);
				mContentFragments[tabIndex] = fragment;
				ft.add(R.id.frameLayout, fragment);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}

		mFragment = mContentFragments[tabIndex];
		ft.show(mFragment);
		ft.commit();
		// The share item depends on the tab shown, so the menu is prepared again.
		invalidateOptionsMenu();
	}

	/**
	 * 方法说明：跳转
	 */
	public static void toMain(Activity activity, int index) {
		Bundle bundle = new Bundle();
		bundle.putInt("extra:pageIntent", index);
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtras(bundle);
		// The same Bundle goes into the Intent extras, where handleBundle reads it, and is also
		// passed as the options argument of startActivity.
		activity.startActivity(intent, bundle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed by quit; every other key returns false without calling the
			// superclass.
			return quit(keyCode);
		}
		return false;
	}

	public boolean quit(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				ToastUtil.show(this, R.string.sys_exit);
				isExit = true;

				// The timer only clears isExit after 3000 ms; its one-second ticks do nothing.
				new CountDownTimer(3000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						isExit = false;
					}
				}.start();
			} else {
				// A second Back within the three-second window.
				requestExit();
			}
			return true;
		}

		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onProcessCallback(BaseFragment fragment, Object... data) {

	}

	@Override
	public void onResponse(Request request, Response response) {


		// Failed responses are ignored, which leaves the cached user unchanged.
		if(response.isResponseOK()) {
			if (response.targetData instanceof UserInfo) {
				UserInfo userInfo = response.cast(UserInfo.class);
				App.getInstance().refreshUser(userInfo);
			}
		}
	}
}
