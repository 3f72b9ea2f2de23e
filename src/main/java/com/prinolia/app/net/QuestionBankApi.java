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
        doPost("http://www.app-server.example/portal/mobile/ques/firstCategory.html", new HttpParams(), CategoryInfo.class);
    }

    public void getCategoryChild(String id) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", id);
        doPost("http://www.app-server.example/portal/mobile/ques/secondCategory.html", params, ChildCategoryInfo.class);
    }

    public void getQuestionItems(String key, int pageNo, int pageSize) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        params.addJsonParam("pageNo", pageNo);
        params.addJsonParam("pageSize", pageSize);
        doPost("http://www.app-server.example/portal/mobile/ques/load.html", params, QuestionBankInfo.class);
    }

    public void delQuestion(String id) {
        HttpParams params = new HttpParams();
        Log.e("TAG","id = "+id);
        params.addJsonParam("key", id);
        doPost("http://www.app-server.example/portal/mobile/ques/dropPaper.html", params, null);
    }

    public void downloadQuestion(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        doPost("http://www.app-server.example/portal/mobile/ques/down.html", params, AnswerInfo.class);
    }

    public void downloadWrongQuestion(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        doPost("http://www.app-server.example/portal/mobile/ques/myWrongs.html", params, AnswerInfo.class);
    }

    public void doUpdateAnswer(String key, String content) {
        HttpParams params = new HttpParams();
        params.addJsonParam("select", content);
        params.addJsonParam("key", key);
        doPost("http://www.app-server.example/portal/mobile/ques/do.html", params, null);
    }

    public void getMyQuestionBank(int pageNo, int pageSize) {
        HttpParams params = new HttpParams();
        params.addJsonParam("pageNo", pageNo);
        params.addJsonParam("pageSize", pageSize);
        doPost("http://www.app-server.example/portal/mobile/ques/myPapers.html", params, QuestionBankInfo.class);
    }

    public void questionFeedback(String questionId, String content) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", questionId);
        params.addJsonParam("content", content);
        doPost("http://www.app-server.example/portal/mobile/ques/feedback.html", params, null);
    }

    public void favQuestion(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        params.addJsonParam("objtype", "0");
        params.addJsonParam("type", "0");
        doPost("http://www.app-server.example/portal/mobile/ques/favorite.html", params, null);
    }

    public void getDetail(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", key);
        doPost("http://www.app-server.example/portal/mobile/ques/dtl.html", params, QuestionDetailInfo.class);
    }
}
