/*
 * Wraps the question-bank endpoints. Each public method packs its arguments into a fresh
 * HttpParams as JSON fields. It then hands an HttpConstants URL, those params and an expected
 * response class to the inherited doPost. No state is kept between calls, so the methods can be
 * called in any order. Most calls identify the item by the "key" field, and the paging calls pass
 * pageNo and pageSize through unchanged.
 */
package com.prinolia.app.net;

import android.util.Log;

import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.bean.CategoryInfo;
import com.prinolia.app.bean.ChildCategoryInfo;
import com.prinolia.app.bean.QuestionBankInfo;
import com.prinolia.app.bean.QuestionDetailInfo;
import com.evvarex.http.model.HttpParams;

public class QuestionBankApi extends IBaseApi {

    public void getCategory() {
        // Posts an empty HttpParams, so the request has no fields of its own.
        doPost(HttpConstants.GET_CATEGORY, new HttpParams(), CategoryInfo.class);
    }

    public void getCategoryChild(String id) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", id);
        doPost(HttpConstants.GET_CHILD_CATEGORY, params, ChildCategoryInfo.class);
    }

    public void getQuestionItems(String key, int pageNo, int pageSize) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        params.addJsonParam("pageNo", pageNo);
        params.addJsonParam("pageSize", pageSize);
        doPost(HttpConstants.QUESTION_LOAD, params, QuestionBankInfo.class);
    }

    public void delQuestion(String id) {
        HttpParams params = new HttpParams();
        Log.e("TAG","id = "+id);
        params.addJsonParam("key", id);
        // Passes null instead of a response class, unlike the load, download and detail calls.
        doPost(HttpConstants.DEL_QUESTION, params, null);
    }

    public void downloadQuestion(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        doPost(HttpConstants.QUESTION_DOWNLOAD, params, AnswerInfo.class);
    }

    public void downloadWrongQuestion(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        // Same payload as downloadQuestion; only the endpoint URL differs.
        doPost(HttpConstants.WRONG_QUESTION, params, AnswerInfo.class);
    }

    public void doUpdateAnswer(String key, String content) {
        HttpParams params = new HttpParams();
        // The answer text goes under "select", not "content", so keep that field name when
        // changing the payload.
        params.addJsonParam("select", content);
        params.addJsonParam("key", key);
        doPost(HttpConstants.UPDATE_ANSWER, params, null);
    }

    public void getMyQuestionBank(int pageNo, int pageSize) {
        HttpParams params = new HttpParams();
        params.addJsonParam("pageNo", pageNo);
        params.addJsonParam("pageSize", pageSize);
        doPost(HttpConstants.MY_QUESTION_BANK, params, QuestionBankInfo.class);
    }

    public void questionFeedback(String questionId, String content) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", questionId);
        params.addJsonParam("content", content);
        doPost(HttpConstants.QUESTION_FEEDBACK, params, null);
    }

    public void favQuestion(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        // Both flags are fixed for every call and are sent as the string "0", not as ints.
        params.addJsonParam("objtype", "0");
        params.addJsonParam("type", "0");
        doPost(HttpConstants.BEHAVIOR_HANDLE, params, null);
    }

    public void getDetail(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        // The key is the only field, and the response is expected as a QuestionDetailInfo.
        doPost(HttpConstants.QUESTION_DETAIL, params, QuestionDetailInfo.class);
    }
}
