/*
 * Runs a quiz session: it loads a question set from the server (a normal set by id, or a
 * wrong-question set) or from the local database of unfinished sets, then shows one item at a time
 * with its options, reading material, grading and feedback form. mDataResponse and mCurrIndex are
 * the shared state. showNext renders items[mCurrIndex]; tapping an option (single choice) or
 * confirming a selection (multiple choice) grades the item and unlocks the next-step button; that
 * button posts the answer, and the index moves only when the server accepts it. Every HTTP result
 * comes back through onResponse, told apart by the request code registered before each call.
 * verify guards each handler against a missing set or an index past the end.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.bean.AnswerItem;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.net.QuestionBankApi;
import com.prinolia.app.ui.adapter.ChooseAnswerAdapter;
import com.prinolia.app.utils.HtmlFromUtils;
import com.prinolia.app.widget.AnswerProgressView;
import com.prinolia.app.widget.ListViewEx;
import com.prirara.basic.utils.AppUtil;
import com.prirara.basic.utils.CollectionUtil;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerActivity extends BaseUMStatisticsActivity implements OnHttpListener, View.OnClickListener {

    /**
     * Request codes registered on QuestionBankApi before each call, so onResponse can tell which
     * call a result belongs to.
     */
    private static final int HTTP_CODE_UPDATE_ANSWER = 0x0001;
    private static final int HTTP_CODE_FEEDBACK = 0x0002;
    private static final int HTTP_CODE_DOWNLOAD = 0x0003;
    private static final int HTTP_CODE_WRONG = 0x0004;
    /**
     * Option rows for the current item. showNext rebuilds this list, clicks change its entries in
     * place, and it is handed back to the adapter after each change.
     */
    private List<ChooseAnswerAdapter.OptionInfo> mDataSource = new ArrayList<>();

    private QuestionBankApi mQuestionBankApi;

    private String mAnswerId;
    /**
     * Index into mDataResponse.items of the item on screen.
     */
    private int mCurrIndex;
    private TextView mQuestionTypeTv;
    private TextView mCurrPositionTv;
    private AnswerProgressView mProgressView;
    /**
     * True when the item on screen is the last one. It decides whether an accepted answer opens
     * CompleteActivity or shows the next item.
     */
    private boolean mIsComplete = false;
    /**
     * Set once the current item has been graded. It blocks further option taps and confirms, and
     * it makes the next-step button clickable.
     */
    private boolean mIsAnswered = false;
    private View mAnalysisView;
    private TextView mAnalysisTv;
    private TextView mNextStepTv;
    private ImageView mNextStepIndicatorImage;
    /**
     * Four preset feedback labels; changeTips lets at most one of them be selected.
     */
    private TextView[] mFeedbackTipsArray = new TextView[4];
    private EditText mFeedbackContentEt;
    private Button mEnterBtn;
    private ScrollView mScrollView;
    private TextView mReadingMatTv;
    private ChooseAnswerAdapter mAdapter;
    private TextView mQuestionTv;
    /**
     * The loaded question set; null until a download or database lookup delivers it.
     */
    private AnswerInfo mDataResponse;

    @Override
    public void onCreate(Bundle savedInstanceState, String s) {
        setContentView(R.layout.answer);
    }

    /**
     * dispatchTouchEvent uses the vertical bounds of this area to decide whether a tap should
     * close the keyboard.
     */
    private ViewGroup mFeedbackViewGroup;

    @Override
    public void findView() {
        mFeedbackViewGroup = findViewById(R.id.rl_feedback);
        mQuestionTypeTv = findViewById(R.id.tv_question_type);
        mCurrPositionTv = findViewById(R.id.tv_postion);
        mProgressView = findViewById(R.id.answer_progress_view);
        // Hidden until showNext has an item to count.
        mProgressView.setVisibility(View.INVISIBLE);

        mFeedbackTipsArray[0] = findViewById(R.id.tv_feedback_tips1);
        mFeedbackTipsArray[1] = findViewById(R.id.tv_feedback_tips2);
        mFeedbackTipsArray[2] = findViewById(R.id.tv_feedback_tips3);
        mFeedbackTipsArray[3] = findViewById(R.id.tv_feedback_tips4);

        for (TextView view : mFeedbackTipsArray) {
            view.setOnClickListener(this);
        }

        mNextStepTv = findViewById(R.id.btn_next_step);
        mNextStepTv.setOnClickListener(this);
        mNextStepIndicatorImage = findViewById(R.id.tv_next_indicator);
        // mIsAnswered starts false, so the next-step button starts black and unclickable. The
        // indicator image must be found before this call.
        switchNextBtnUI();

        mFeedbackContentEt = findViewById(R.id.et_feedback_content);
        mEnterBtn = findViewById(R.id.btn_enter);
        mEnterBtn.setOnClickListener(this);
        mAnalysisView = findViewById(R.id.ll_analysis);
        mAnalysisTv = findViewById(R.id.tv_analysis);

        mScrollView = findViewById(R.id.scroll_view);
        mReadingMatTv = findViewById(R.id.tv_reading_mat);
        mQuestionTv = findViewById(R.id.tv_question);

        findViewById(R.id.iv_feedback_send).setOnClickListener(this);

        final ListViewEx listViewEx = findViewById(R.id.choose_list);
        mAdapter = new ChooseAnswerAdapter(this);
        // The tapped view's tag holds the row position, and the same position is used to index
        // both the list and mDataSource.
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                ChooseAnswerAdapter.OptionInfo option = (ChooseAnswerAdapter.OptionInfo)
                        listViewEx.getItemAtPosition(position);
                // Taps are ignored when there is no row, no loaded item, or the item is already
                // graded.
                if (option == null) return;
                if (!verify()) return;
                if (mIsAnswered) return;
                AnswerItem info = mDataResponse.items.get(mCurrIndex);
                // For a single-choice item, one tap both selects and grades: the item locks, the
                // next button unlocks, and the analysis and feedback areas appear. An item that is
                // neither single nor multiple choice ignores taps here.
                if (info.isSingleChoice()) {
                    mIsAnswered = true;
                    switchNextBtnUI();
                    if (!TextUtils.isEmpty(info.analysis)) {
                        mAnalysisView.setVisibility(View.VISIBLE);
                        mAnalysisTv.setText(Html.fromHtml(info.analysis));
                    }
                    findViewById(R.id.ll_feedback).setVisibility(View.VISIBLE);
                    // state 3 marks a correct pick, 2 a wrong one
                    if (option.tag.equals(info.answer)) {
                        mDataSource.get(position).state = ChooseAnswerAdapter.OptionInfo.STATE_SUCCESS;
                    } else {
                        mDataSource.get(position).state = ChooseAnswerAdapter.OptionInfo.STATE_ERROR;
                    }
                    mDataSource.get(position).isSelected = true;
                    // The adapter is flagged as graded before it receives the updated states.
                    mAdapter.mAnswerComplete = true;
                    mAdapter.setDataSource(mDataSource);
                } else if (info.isMultChoice()) {
                    // For a multiple-choice item, taps only toggle the selection; grading waits
                    // for the confirm button.
                    if (mDataSource.get(position).isSelected) {
                        mDataSource.get(position).state = ChooseAnswerAdapter.OptionInfo.STATE_NORMAL;
                        mDataSource.get(position).isSelected = false;
                        // After a deselect, this checks whether any option is still selected. For
                        // example, if A and C were selected and both are then deselected, the
                        // confirm button goes back to its unlit background.
                        boolean isSelect = false;
                        for (ChooseAnswerAdapter.OptionInfo info1 : mDataSource) {
                            if (info1.isSelected) {
                                isSelect = true;
                                break;
                            }
                        }
                        if (!isSelect) {
                            mEnterBtn.setBackgroundResource(R.drawable.selector_answer_confirm_btn_pressed);
                        }
                    } else {
                        // A new selection is marked STATE_MULT and lights the confirm button.
                        mDataSource.get(position).state = ChooseAnswerAdapter.OptionInfo.STATE_MULT;
                        mDataSource.get(position).isSelected = true;
                        mEnterBtn.setBackgroundResource(R.drawable.selector_answer_confirm_btn);
                    }
                    mAdapter.setDataSource(mDataSource);
                }
            }
        });
        listViewEx.setAdapter(mAdapter);

    }

    @Override
    public void initialize() {


        // The listener routes every request result to onResponse.
        mQuestionBankApi = new QuestionBankApi();
        mQuestionBankApi.setListener(this);

        Bundle bundle = this.getIntent().getExtras();
        // The source is taken from the first extra found, in this order: "data", "question:data",
        // "question:wrongData". With no extras, or none of these keys, nothing is loaded.
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                mAnswerId = bundle.getString("data");
                Log.e("TAG","id = "+mAnswerId);
                // The code is registered before the call it labels.
                mQuestionBankApi.addRequestCode(HTTP_CODE_DOWNLOAD);
                mQuestionBankApi.downloadQuestion(mAnswerId);
            } else if (bundle.containsKey("question:data")) {
                String key = bundle.getString("question:data");
                // A locally stored unfinished set is shown at once from index 0. If the lookup
                // yields null, showNext returns early and no item is shown.
                mDataResponse = App.getInstance().getDB().getUndoneQuestion(key);
                showNext();
            } else if (bundle.containsKey("question:wrongData")) {
                mAnswerId = bundle.getString("question:wrongData");
                Log.e("TAG","wrong id = "+mAnswerId);
                mQuestionBankApi.addRequestCode(HTTP_CODE_WRONG);
                mQuestionBankApi.downloadWrongQuestion(mAnswerId);
            }
        }
    }

    private void switchNextBtnUI() {
        if (mIsAnswered) {
            mNextStepTv.setBackgroundResource(R.drawable.selector_welcome_blue_btn);
            mNextStepIndicatorImage.setBackgroundResource(R.mipmap.ic_welcome_blue_indicator);
            mNextStepTv.setClickable(true);
        } else {
            mNextStepTv.setBackgroundResource(R.drawable.selector_answer_black_btn);
            mNextStepIndicatorImage.setBackgroundResource(R.mipmap.ic_welcome_black_indicator);
            mNextStepTv.setClickable(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.answer_menu, menu);
        return true;
    }

    @Override
    public void onResponse(Request request, Response response) {
        // The button is re-enabled for any answer-update response, success or failure, and before
        // the failure check, so a failed send can be tapped again.
        if (request.requestCode == HTTP_CODE_UPDATE_ANSWER) mNextStepTv.setEnabled(true);
        // On failure only a toast appears; mCurrIndex and the stored state stay unchanged.
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else if (request.requestCode == HTTP_CODE_DOWNLOAD || request.requestCode == HTTP_CODE_WRONG) {
            // A result that is not an AnswerInfo is ignored.
            if (response.targetData instanceof AnswerInfo) {
                mDataResponse = response.cast(AnswerInfo.class);
                if (request.requestCode == HTTP_CODE_DOWNLOAD) {
                    // A fresh download records its key as the latest question and stores the whole
                    // set in the local database.
                    sendBroadcast(2);
                    DaoSharedPreferences.getInstance().setLatestQuestion(mDataResponse.key);
                    App.getInstance().getDB().addQuestionBank(mDataResponse);
                } else if (request.requestCode == HTTP_CODE_WRONG) {
                    // A wrong-question set takes the requested id as its key, because
                    // updateQuestionState later uses mDataResponse.key. An empty set goes straight
                    // to CompleteActivity.
                    mDataResponse.key = mAnswerId;
                    if (CollectionUtil.isEmpty(mDataResponse.items)) {
                        startIntent(CompleteActivity.class);
                        return;
                    }
                }
                showNext();
            }
        } else if (request.requestCode == HTTP_CODE_UPDATE_ANSWER) {
            // The index moves only on success. request.tag carries the item id set in nextStepClick.
            mCurrIndex++;
            String tag = String.valueOf(request.tag);
            App.getInstance().getDB().updateQuestionState(mDataResponse.key,tag,1);
            // mIsComplete still describes the item that was just answered, because showNext has
            // not run since. So answering the last item leads to CompleteActivity.
            if (mIsComplete) {
                startIntent(CompleteActivity.class);
            } else {
                showNext();
            }
        } else if (request.requestCode == HTTP_CODE_FEEDBACK) {
            ToastUtil.show(this, R.string.feedback_succ);
            // After feedback is accepted, the keyboard is closed.
            AppUtil.hideSoftInput(mFeedbackContentEt);
        }
    }

    private void showNext() {
        // The content is hidden first. It stays hidden if this method returns early: when no set
        // is loaded, when the index is past the end, or when the item has an empty answer.
        mScrollView.setVisibility(View.INVISIBLE);
        if (mDataResponse == null || mCurrIndex >= mDataResponse.items.size()) return;
        mProgressView.setVisibility(View.VISIBLE);
        int count = mDataResponse.items.size();
        Log.d("TAG","问题size:"+count);
        mIsAnswered = false;
        switchNextBtnUI();
        // The display is 1-based: index 0 of 10 items shows "1/10" and progress 1.
        int position = mCurrIndex + 1;
        mProgressView.setMax(count);
        mProgressView.setCurrPostion(position);
        mCurrPositionTv.setText(String.format("%s/%s", String.valueOf(position), String.valueOf(count)));
        AnswerItem info = mDataResponse.items.get(mCurrIndex);
        mQuestionTypeTv.setText(info.subject);
        for (TextView view : mFeedbackTipsArray) {
            view.setSelected(false);
        }
        mFeedbackContentEt.setText("");
        // Codes 1 to 5 replace the subject text with a fixed label; any other code keeps
        // info.subject.
        switch (info.subjectval) {
            case 1:
                mQuestionTypeTv.setText(R.string.single_choice);
                break;
            case 2:
                mQuestionTypeTv.setText(R.string.multiple_choice);
                break;
            case 3:
                mQuestionTypeTv.setText(R.string.true_or_false);
                break;
            case 4:
                mQuestionTypeTv.setText(R.string.reading);
                break;
            case 5:
                mQuestionTypeTv.setText(R.string.vocabulary);
                break;
            default:
                mQuestionTypeTv.setText(info.subject);
                break;
        }
        // The previous item's options are dropped before rebuilding.
        mDataSource.clear();
        if (TextUtils.isEmpty(info.answer)) return;
        // Options A to E are added in order and only when non-empty. Each is flagged correct when
        // the uppercased answer contains its letter, so "ac" flags A and C. If an option is
        // skipped, later letters shift down: with B empty, C sits at index 1.
        if (!TextUtils.isEmpty(info.optionA)) {
            mDataSource.add(new ChooseAnswerAdapter.OptionInfo("A", info.optionA, ChooseAnswerAdapter.OptionInfo.STATE_NORMAL,
                    info.answer.toUpperCase().contains("A")));
        }
        if (!TextUtils.isEmpty(info.optionB)) {
            mDataSource.add(new ChooseAnswerAdapter.OptionInfo("B", info.optionB, ChooseAnswerAdapter.OptionInfo.STATE_NORMAL,
                    info.answer.toUpperCase().contains("B")));
        }

        if (!TextUtils.isEmpty(info.optionC)) {
            mDataSource.add(new ChooseAnswerAdapter.OptionInfo("C", info.optionC, ChooseAnswerAdapter.OptionInfo.STATE_NORMAL,
                    info.answer.toUpperCase().contains("C")));
        }
        if (!TextUtils.isEmpty(info.optionD)) {
            mDataSource.add(new ChooseAnswerAdapter.OptionInfo("D", info.optionD, ChooseAnswerAdapter.OptionInfo.STATE_NORMAL,
                    info.answer.toUpperCase().contains("D")));
        }
        if (!TextUtils.isEmpty(info.optionE)) {
            mDataSource.add(new ChooseAnswerAdapter.OptionInfo("E", info.optionE, ChooseAnswerAdapter.OptionInfo.STATE_NORMAL,
                    info.answer.toUpperCase().contains("E")));
        }
        if (!TextUtils.isEmpty(info.questionMaterial)) {
            mReadingMatTv.setText(Html.fromHtml(info.questionMaterial));
            findViewById(R.id.ll_reading_mat).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_reading_mat).setVisibility(View.GONE);
        }
        // The analysis and feedback areas from the previous item are hidden again.
        mAnalysisView.setVisibility(View.GONE);
        findViewById(R.id.ll_feedback).setVisibility(View.GONE);
        // An empty question leaves the previous question text in place.
        if (!TextUtils.isEmpty(info.question)) {
            HtmlFromUtils.setTextFromHtml(this, mQuestionTv, info.question);
        }

        mAdapter.mAnswerComplete = false;
        mAdapter.setDataSource(mDataSource);
        mScrollView.setVisibility(View.VISIBLE);
        // Multiple-choice items show the confirm button unlit. Other items hide it with INVISIBLE,
        // which keeps its layout space.
        if (info.isMultChoice()) {
            mEnterBtn.setBackgroundResource(R.drawable.selector_answer_confirm_btn_pressed);
            mEnterBtn.setVisibility(View.VISIBLE);
        } else {
            mEnterBtn.setVisibility(View.INVISIBLE);
        }
        // The scroll reset is posted so it runs after the new content has been laid out.
        mScrollView.post(() -> mScrollView.scrollTo(0,0));
        mIsComplete = mCurrIndex == mDataResponse.items.size() - 1;
    }

    @Override
    public void onClick(View view) {
        // The four feedback tips all go to changeTips; the other buttons each have their own
        // handler.
        switch (view.getId()) {
            case R.id.tv_feedback_tips1: {
                changeTips(view);
                break;
            }
            case R.id.tv_feedback_tips2: {
                changeTips(view);
                break;
            }
            case R.id.tv_feedback_tips3: {
                changeTips(view);
                break;
            }
            case R.id.tv_feedback_tips4: {
                changeTips(view);
                break;
            }
            case R.id.btn_next_step: {
                nextStepClick();
                break;
            }
            case R.id.iv_feedback_send: {
                sendClick();
                break;
            }
            case R.id.btn_enter: {
                multChooseClick();
                break;
            }
        }
    }

    /**
     * Every tip is cleared first, then the tapped one is set to the opposite of its earlier state.
     * Tapping a tip that is already selected therefore leaves none selected.
     */
    private void changeTips(View view) {
        boolean isSelected = view.isSelected();
        for (TextView tv : mFeedbackTipsArray) {
            tv.setSelected(false);
        }
        view.setSelected(!isSelected);
    }

    private void sendClick() {
        if (!verify()) return;
        AnswerItem info = mDataResponse.items.get(mCurrIndex);
        // isFeedback allows only one feedback submission per item.
        if (info.isFeedback) return;

        String content = mFeedbackContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, R.string.send_feedback);
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.confirm_submit)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Only the first selected tip is used, wrapped in hashes. For example, tip
                    // "Typo" with content "x" sends "#Typo#x"; with no tip selected, only the
                    // content is sent.
                    String tipPrefix = "";
                    for (TextView view : mFeedbackTipsArray) {
                        if (view.isSelected()) {
                            tipPrefix = String.format("#%s#", view.getText());
                            break;
                        }
                    }
                    // The flag is set before the request goes out, so it stays set even if the
                    // request fails.
                    info.isFeedback = true;
                    mQuestionBankApi.addRequestCode(HTTP_CODE_FEEDBACK);
                    mQuestionBankApi.questionFeedback(info.id, tipPrefix + content);
                }).setNegativeButton(R.string.cancel1, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }).create().show();
    }

    private void nextStepClick() {
        // Disabled while an answer is on its way, so a second tap sends nothing more.
        if (!verify() || !mNextStepTv.isEnabled()) return;
        // The item must be graded before its answer can be sent.
        if (!mIsAnswered) {
            ToastUtil.show(this, R.string.please_choose_answer);
            return;
        }
        AnswerItem info = mDataResponse.items.get(mCurrIndex);
        // The answer sent is the selection the adapter reports.
        String answer = mAdapter.getSelectedTag();
        mQuestionBankApi.addRequestCode(HTTP_CODE_UPDATE_ANSWER);
        mQuestionBankApi.setTag(info.id);
        mQuestionBankApi.doUpdateAnswer(info.id, answer);
        // onResponse re-enables the button when the update answer comes back.
        mNextStepTv.setEnabled(false);
    }

    private void multChooseClick() {
        if (!verify()) return;
        if (mIsAnswered) return;
        AnswerItem info = mDataResponse.items.get(mCurrIndex);
        if (TextUtils.isEmpty(mAdapter.getSelectedTag())) {
            ToastUtil.show(this, R.string.please_choose_answer);
            return;
        }
        if (TextUtils.isEmpty(info.answer)) return;
        // Each selected option is graded alone: it succeeds if its tag equals some character of
        // the uppercased answer. With answer "AC" and selections A and B, A becomes a success and
        // B an error. Unselected options keep their state.
        String upperAnswer = info.answer.toUpperCase();
        for (int i = 0; i < mDataSource.size(); i++) {
            ChooseAnswerAdapter.OptionInfo option = mDataSource.get(i);
            if (option.isSelected) {
                for (int index = 0; index < upperAnswer.length(); index++) {
                    char ch = upperAnswer.charAt(index);
                    if (option.tag.equals(String.valueOf(ch))) {
                        option.state = ChooseAnswerAdapter.OptionInfo.STATE_SUCCESS;
                        break;
                    }
                }
                // A selected option still in STATE_MULT after the scan had no match, so it is
                // marked as an error.
                if (option.state != ChooseAnswerAdapter.OptionInfo.STATE_SUCCESS) {
                    option.state = ChooseAnswerAdapter.OptionInfo.STATE_ERROR;
                }
            }
        }

        mAdapter.mAnswerComplete = true;
        mAdapter.setDataSource(mDataSource);

        mIsAnswered = true;
        switchNextBtnUI();
        if (!TextUtils.isEmpty(info.analysis)) {
            mAnalysisView.setVisibility(View.VISIBLE);
            mAnalysisTv.setText(Html.fromHtml(info.analysis));
        }
        findViewById(R.id.ll_feedback).setVisibility(View.VISIBLE);
        // The confirm button goes back to its unlit look once grading is done.
        mEnterBtn.setBackgroundResource(R.drawable.selector_answer_confirm_btn_pressed);
    }

    /**
     * Every handler calls this before reading items.get(mCurrIndex). It is true only when a set
     * with at least one item is loaded and the index is inside it.
     */
    private boolean verify() {
        return mDataResponse != null
                && !CollectionUtil.isEmpty(mDataResponse.items)
                && mCurrIndex < mDataResponse.items.size();
    }

    /**
     * This buffer is reused on every touch instead of allocating a new array each time.
     */
    private int[] mLocation = new int[2];

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down while the feedback field has focus, the keyboard closes if the touch falls
        // above or below the feedback area. The x position is not checked, and the event is always
        // passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFeedbackContentEt.isFocused()) {
                float y = ev.getRawY();
                mFeedbackViewGroup.getLocationOnScreen(mLocation);
                if (y < mLocation[1] || y > mLocation[1] + mFeedbackViewGroup.getHeight()) {
                    AppUtil.hideSoftInput(mFeedbackContentEt);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the same broadcast as a fresh download, whenever this screen is destroyed.
        sendBroadcast(2);
    }

}
