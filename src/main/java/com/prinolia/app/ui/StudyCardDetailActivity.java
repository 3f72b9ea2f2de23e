/*
 * Runs a card-by-card study session over one StudyCardApi, using request codes to tell onResponse
 * which call answered. initialize asks for the category content; that reply sets mCards and mIndex
 * and calls showCard. showCard renders mCards[mIndex] and sends a start call. The next button
 * sends an end call, and its reply moves mIndex on and shows the following card. The next and
 * see-more buttons read mCards, so they rely on the content reply having arrived.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.CardDetailInfo;
import com.prinolia.app.bean.StudyCardContentResponse;
import com.prinolia.app.dialog.BaseDialog;
import com.prinolia.app.dialog.LookMoreDialog;
import com.prinolia.app.net.StudyCardApi;
import com.prinolia.app.utils.AppTextUtil;
import com.prinolia.app.utils.HtmlFromUtils;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

import java.util.List;

/**
 * Studies the cards of one category (threeLevelId under "id") one by one, from the first card not
 * yet ended. Showing a card marks it started and "next" marks it ended; once the last card is
 * ended CompleteActivity opens with the category id under "data".
 */
public class StudyCardDetailActivity extends BaseUMStatisticsActivity implements View.OnClickListener, OnHttpListener {

    /**
     * Set on the api before each call and read back from request.requestCode in onResponse. A
     * successful start reply matches no branch and is ignored.
     */
    private static final int HTTP_CODE_CONTENT = 1;
    private static final int HTTP_CODE_START = 2;
    private static final int HTTP_CODE_END = 3;
    /**
     * Action values passed as the first argument of handleCard.
     */
    private static final int CARD_START = 0;
    private static final int CARD_END = 1;

    private TextView mTvTitle;
    private TextView mTvPosition;
    private TextView mTvQuestion;
    private TextView mTvContent;
    private TextView mTvAnswer;
    private View mLookMoreView;
    private View mNextView;
    private LookMoreDialog mLookMoreDialog;

    private StudyCardApi mStudyCardApi;
    private String mId;
    private List<CardDetailInfo> mCards;
    /**
     * Index into mCards of the card on screen. Reaching mCards.size() ends the session.
     */
    private int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState, String state) {
        setContentView(R.layout.study_card_detail);
    }

    @Override
    public void findView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvPosition = findViewById(R.id.tv_position);
        mTvQuestion = findViewById(R.id.tv_question);
        mTvContent = findViewById(R.id.tv_content);
        mTvAnswer = findViewById(R.id.tv_answer);
        mLookMoreView = findViewById(R.id.tv_look_more);
        mLookMoreView.setOnClickListener(this);
        mNextView = findViewById(R.id.btn_next_step);
        mNextView.setOnClickListener(this);
    }

    @Override
    public void initialize() {
        mId = getIntent().getExtras().getString("id");
        mStudyCardApi = new StudyCardApi();
        mStudyCardApi.setListener(this);
        mStudyCardApi.addRequestCode(HTTP_CODE_CONTENT);
        mStudyCardApi.getStudyCardContent(mId);
    }

    private void showCard() {
        // With 5 cards and endCardNum 5, the content reply lands here at once and goes straight to
        // the completion screen. After card 5 (index 4) is ended, the step to 5 does the same.
        if (mIndex >= mCards.size()) {
            Bundle bundle = new Bundle();
            bundle.putString("data", mId);
            startIntent(CompleteActivity.class, bundle);
            finish();
            return;
        }
        CardDetailInfo card = mCards.get(mIndex);
        findViewById(R.id.cardview).setVisibility(View.VISIBLE);
        mTvTitle.setText(card.threeLevelName);
        // Shown one-based: index 0 of 5 cards reads "1/5".
        mTvPosition.setText(String.format("%s/%s", mIndex + 1, mCards.size()));
        mTvQuestion.setText(card.scAscription);
        HtmlFromUtils.setTextFromHtml(this, mTvContent, card.scContent);
        mTvAnswer.setText(card.scAnswer);
        // The answer shows a few lines; "see more" appears once its layout says it was cut.
        mLookMoreView.setVisibility(View.GONE);
        // post defers the check until the new text has been laid out, so it measures this card's
        // answer and not the previous one.
        mTvAnswer.post(() -> mLookMoreView.setVisibility(AppTextUtil.isShowAll(mTvAnswer) ? View.GONE : View.VISIBLE));
        // Re-enabled for the new card after the next button disabled itself.
        mNextView.setEnabled(true);
        // The code must be set before every call, since onResponse can tell replies apart only by
        // it.
        mStudyCardApi.addRequestCode(HTTP_CODE_START);
        mStudyCardApi.handleCard(CARD_START, mId, card.scuId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_more:
                if (mLookMoreDialog == null) {
                    mLookMoreDialog = new LookMoreDialog(this);
                    mLookMoreDialog.setDelegate(dialog -> dialog.dismiss());
                }
                // The dialog is made once and reused, and its text is refreshed from the card now
                // on screen each time it opens.
                mLookMoreDialog.setText(mCards.get(mIndex).scAnswer);
                mLookMoreDialog.show();
                break;
            case R.id.btn_next_step:
                // Disabled until the card is ended, so a double tap cannot skip a card.
                mNextView.setEnabled(false);
                mStudyCardApi.addRequestCode(HTTP_CODE_END);
                mStudyCardApi.handleCard(CARD_END, mId, mCards.get(mIndex).scuId);
                break;
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Any failed call, a start included, shows the error and re-enables next. mIndex is
        // unchanged, so a failed end can be retried on the same card.
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
            mNextView.setEnabled(true);
        } else if (request.requestCode == HTTP_CODE_CONTENT) {
            StudyCardContentResponse content = response.cast(StudyCardContentResponse.class);
            mCards = content.startAndEndStudyCardList;
            // Cards are ended in order, so the ended count is where the study goes on.
            mIndex = content.endCardNum;
            showCard();
        } else if (request.requestCode == HTTP_CODE_END) {
            // Only a successful end moves the session on.
            mIndex++;
            showCard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the see-more dialog together with the activity.
        BaseDialog.dismiss(mLookMoreDialog);
    }
}
