/*
 * Wraps the "DbConfig" SharedPreferences file in a single instance that is created on first use.
 * One shared editor serves every setter, and each write commits synchronously. It stores a
 * first-open flag that defaults to true, a device token and a latest question that both default to
 * an empty string, and a set of category names, each kept as its own boolean key.
 */
package com.prinolia.app.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinolia.app.App;

public class DaoSharedPreferences {
	private final static String NAME = "DbConfig";
	private final static String IS_FIRST_OPEN = "is_first_open";
	private final static String DEVICE_TOKEN = "device_token";
	private final static String LATEST_QUESTION = "latest_question";

	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	private static DaoSharedPreferences sInstance;

	private DaoSharedPreferences() {
		mPreferences = App.getInstance().getApplicationContext()
				.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	/**
	 * Built on the first call, which needs App.getInstance() to be available.
	 */
	public static DaoSharedPreferences getInstance() {
		if (sInstance == null) {
			sInstance = new DaoSharedPreferences();
		}
		return sInstance;
	}

	/**
	 * Returns whether the category was seen before and marks it as seen.
	 */
	public boolean hasCategory(String category) {
		// The category string itself is the key. The first hasCategory("x") returns false and
		// stores true, so every later call with "x" returns true.
		boolean result = mPreferences.getBoolean(category, false);
		if (!result) {
			mEditor.putBoolean(category, true);
			// commit writes synchronously, so the mark is on disk before the method returns.
			mEditor.commit();
		}
		return result;
	}

	public boolean getIsFirstOpen() {
		// Returns true until setIsFirstOpen(false) has been called.
		return mPreferences.getBoolean(IS_FIRST_OPEN, true);
	}

	public void setIsFirstOpen(Boolean isFirst) {
		// The Boolean is unboxed here, so passing null throws a NullPointerException.
		mEditor.putBoolean(IS_FIRST_OPEN, isFirst);
		mEditor.commit();
	}

	public void setDeviceToken(String s) {
		mEditor.putString(DEVICE_TOKEN, s);
		mEditor.commit();
	}

	public String getDeviceToken() {
		return mPreferences.getString(DEVICE_TOKEN, "");
	}

	public void setLatestQuestion(String s) {
		mEditor.putString(LATEST_QUESTION, s);
		mEditor.commit();
	}

	public String getLatestQuestion() {
		return mPreferences.getString(LATEST_QUESTION, "");
	}

}
