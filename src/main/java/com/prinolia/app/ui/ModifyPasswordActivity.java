/*
 * Changes the user's password. send2Net checks the old password, the new password and its
 * confirmation in that order, and stops with a toast at the first problem. It then calls
 * UserApi.modifyPwd, and the result comes back to onResponse. On failure onResponse shows the
 * server error; on success it shows a message and closes the screen.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.net.UserApi;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

/**
 * 方法说明：修改密码
 */
public class ModifyPasswordActivity extends BaseUMStatisticsActivity implements OnHttpListener{

	private EditText mOldPwdEt;
	private EditText mNewPwd1Et;
	private EditText mNewPwd2Et;
	private UserApi mUserApi;

	@Override
	public void onCreate(Bundle savedInstanceState, String name) {

		setContentView(R.layout.modify_password);
	}

	@Override
	public void findView() {

		mOldPwdEt = findViewById(R.id.et_old_pwd);
		mNewPwd1Et = findViewById(R.id.et_new_pwd1);
		mNewPwd2Et = findViewById(R.id.et_new_pwd2);
	}

	@Override
	public void initialize() {

		mUserApi = new UserApi();
		mUserApi.setListener(this);

		findViewById(R.id.btn_submit).setOnClickListener(v -> {

			send2Net();
		});
	}

	private void send2Net() {

		String oldPwd = mOldPwdEt.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtil.show(this, R.string.please_enter_old_pwd);
			return;
		}

		String newPwd = mNewPwd1Et.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd)) {
			ToastUtil.show(this, R.string.please_enter_new_pwd);
			return;
		}

		String newPwd2 = mNewPwd2Et.getText().toString().trim();
		// The confirmation is compared after trimming, so inputs that differ only in leading or
		// trailing spaces count as equal. An empty confirmation gets the same message as a
		// mismatch.
		if (TextUtils.isEmpty(newPwd2) || !newPwd.equals(newPwd2)) {
			ToastUtil.show(this, R.string.please_confirm_new_pwd);
			return;
		}

		//修改密码接口
		mUserApi.modifyPwd(oldPwd, newPwd);
	}

	@Override
	public void onResponse(Request request, Response response) {
		// A failure keeps the screen open with the entered values so the user can correct them.
		if(response.isResponseFail()){
			ToastUtil.show(this, response.error);
		} else {
			ToastUtil.show(this, R.string.modify_pwd_succ);
			finish();
		}
	}
}
