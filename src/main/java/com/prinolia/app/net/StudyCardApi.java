/*
 * Calls the study-card endpoints for the signed-in user, and every request sends a user id as
 * "userId". All methods but handleCard read that id through App.getInstance().getCurrentUserId().
 * Categories go three levels deep: each lookup takes the id of the level above it, majorId for sub
 * categories and subId for third-level ones. Content, reset and preview all key on the third-level
 * id, sent as "threeLevelId". Several calls pass array classes such as StudyCardInfo[].class as
 * the expected response type.
 */
package com.prinolia.app.net;

import android.text.TextUtils;
import android.util.Log;

import com.prinolia.app.App;
import com.prinolia.app.bean.CardDetailInfo;
import com.prinolia.app.bean.ConfirmStudyInfo;
import com.prinolia.app.bean.MajorCategoryInfo;
import com.prinolia.app.bean.StudyCardContentResponse;
import com.prinolia.app.bean.StudyCardInfo;
import com.prinolia.app.bean.SubCategoryInfo;
import com.prinolia.app.bean.ThreeCategoryInfo;
import com.prinolia.app.bean.UserInfo;
import com.evvarex.http.model.HttpParams;

public class StudyCardApi extends IBaseApi {

    public void getHome() {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        Log.e("TAG", "getHome userid = " + App.getInstance().getCurrentUserId());
        // Expects an array type, StudyCardInfo[], rather than a single bean.
        doPost(HttpConstants.STUDY_CARD_HOME, params, StudyCardInfo[].class);
    }

    public void getConfirmContent() {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        Log.e("TAG", "userid = " + App.getInstance().getCurrentUserId());
        doPost(HttpConstants.STUDY_CARD_CONFIRM, params, ConfirmStudyInfo[].class);
    }

    public void getMajorCategory() {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        doPost(HttpConstants.STUDY_MAJOR_CATEGORY, params, MajorCategoryInfo[].class);
    }

    public void getSubCategory(String majorId) {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        params.addJsonParam("majorId", majorId);
        doPost(HttpConstants.STUDY_SUB_CATEGORY, params, SubCategoryInfo[].class);
    }

    public void getThreeCategory(String subId) {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        params.addJsonParam("subId", subId);
        doPost(HttpConstants.STUDY_THREE_CATEGORY, params, ThreeCategoryInfo[].class);
    }

    public void getStudyCardContent(String categoryId) {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        // The categoryId argument travels as "threeLevelId", so callers must pass a third-level
        // category id.
        params.addJsonParam("threeLevelId", categoryId);
        doPost(HttpConstants.URL_STUDY_CARD_DETAIL, params,
                StudyCardContentResponse.class);
    }

    public void confirmCard(String subId, String categoryId) {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        // getUserInfo() is dereferenced here, so App must hold a non-null UserInfo or this throws
        // NullPointerException.
        params.addJsonParam("userName", App.getInstance().getUserInfo().getShowName());
        params.addJsonParam("subId", subId);
        doPost(HttpConstants.URL_CONFIRM_CARD, params, CardDetailInfo[].class);
    }

    public void handleCard(int type, String categoryId, String subId) {
        HttpParams params = new HttpParams();
        // Reads userid straight from the UserInfo object instead of getCurrentUserId, and userInfo
        // must be non-null for the next lines.
        UserInfo userInfo = App.getInstance().getUserInfo();
        params.addJsonParam("userId", userInfo.userid);
        // The display name falls back to name when nickname is null or empty; for example,
        // nickname "" and name "abc" sends "abc".
        params.addJsonParam("userName", TextUtils.isEmpty(userInfo.nickname) ? userInfo.name : userInfo.nickname);
        // type is passed through unchanged as "isStartOrEnd"; its values are chosen by the
        // callers.
        params.addJsonParam("isStartOrEnd", type);
        params.addJsonParam("threeLevelId", categoryId);
        // subId is sent under the key "scuId" here, not "subId" as in confirmCard and
        // getThreeCategory.
        params.addJsonParam("scuId", subId);
        Log.e("TAG", "subId = " + subId);
        doPost(HttpConstants.URL_CARD_HANDLE, params, null);
    }

    public void reset(String categoryId) {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        params.addJsonParam("threeLevelId", categoryId);
        // No response class is given; only the user id and third-level id are sent.
        doPost(HttpConstants.URL_CARD_RESET, params, null);
    }

    public void getDetail(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        params.addJsonParam("threeLevelId", key);
        // The preview expects a single ThreeCategoryInfo, not the array that getThreeCategory asks
        // for.
        doPost(HttpConstants.URL_STUDY_CARD_PREVIEW, params,
                ThreeCategoryInfo.class);
    }
}
