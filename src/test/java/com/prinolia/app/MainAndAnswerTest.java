/*
 * Robolectric tests that drive the main screen from a signed-in start and check its tabs,
 * back-to-exit, sharing, statistics and answering against a local test server. Most tests seed the
 * shared `server` object inside `synchronized (server)` and launch screens with `StartTest.launch`
 * or `build`. They then move the main looper with `idleUntil` until the UI reflects the server's
 * reply. The `next` helper pops started intents in order, so each test reads the activity queue in
 * the sequence the app fills it. `answer` posts answers over HTTP to build the history that
 * statistics and wrong-question practice read.
 */
package com.prinolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.ui.AnswerActivity;
import com.prinolia.app.ui.CompleteActivity;
import com.prinolia.app.ui.DownloadActivity;
import com.prinolia.app.ui.MainActivity;
import com.prinolia.app.ui.QuestionDetailActivity;
import com.prinolia.app.ui.adapter.StatisticsAdapter;
import com.prinolia.app.ui.fragment.MainFindFragment;
import com.prinolia.app.ui.fragment.MainMeFragment;
import com.prinolia.app.ui.fragment.MainQuestionBankFragment;
import com.prinolia.app.ui.fragment.MainStatisticsFragment;
import com.prinolia.app.ui.fragment.StudyCardFragment;
import com.quizcat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import server.User;

/** The main shell, statistics and answering, each from where the user starts. */
public class MainAndAnswerTest extends AppTestBase {

    @Test
    public void tabsSwitchAndBackTwiceWithinTimeExits() throws Exception {
        UserInfo me = signIn("13820000001");
        // The server object is shared with the server's own threads, so seeded fields are written
        // under its monitor.
        synchronized (server) {
            server.users.get(me.userid).nickname = "答题猫";
        }
        MainActivity main = (MainActivity) StartTest.launch("answering-main");
        // The nickname reaches the app only through its refresh of the user info, so the loop
        // waits for that reply before touching the tabs.
        idleUntil(() -> "答题猫".equals(App.getInstance().getUserInfo().nickname));
        int[] tabs = {R.id.btn_reprint, R.id.btn_queestion_bank, R.id.btn_study_card, R.id.btn_find, R.id.btn_me};
        Class<?>[] frags = {MainStatisticsFragment.class, MainQuestionBankFragment.class, StudyCardFragment.class,
                MainFindFragment.class, MainMeFragment.class};
        // Walking from the last tab back to the first makes every click change tabs, including the
        // first one, which leaves the default tab.
        for (int i = 4; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(frags[i], shown(main).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        // The first back press only warns with the exit toast.
        back(main);
        assertEquals(main.getString(R.string.sys_exit), ShadowToast.getTextOfLatestToast());
        // Moving the clock past three seconds lets the warning lapse, so the next press counts as
        // a first press again and must not finish.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareTextOnlyFromStatisticsTab() throws Exception {
        signIn("13820000002");
        MainActivity main = (MainActivity) StartTest.launch("answering-share");
        main.findViewById(R.id.btn_me).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shareItem(main));
        main.findViewById(R.id.btn_reprint).performClick();
        ShadowLooper.idleMainLooper();
        shareItem(main).performClick();
        Intent send = next(Intent.ACTION_SEND);
        assertEquals("text/plain", send.getType());
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isEmpty());
    }

    /** The 分享 item shown in the action bar, or null. */
    private static View shareItem(Activity a) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.findViewById(R.id.action_bar).findViewsWithText(found, "分享", View.FIND_VIEWS_WITH_TEXT);
        // A view that matches but is hidden counts as absent, so a share item present in the
        // action bar while another tab is shown gives null.
        return found.isEmpty() || !found.get(0).isShown() ? null : found.get(0);
    }

    @Test
    public void statisticsFromRecordedAnswersAndCachedForNextStart() throws Exception {
        UserInfo me = signIn("13820000003");
        // q1 answered A is wrong and q2 (ac) and q3 (B) are right, which the checks below expect
        // as two answers today and one wrong.
        answer(me, "q1", "A");
        answer(me, "q2", "ac");
        answer(me, "q3", "B");
        synchronized (server) {
            User u = server.users.get(me.userid);
            u.current = "p1";
            // Moving the first answer two days back takes it out of today's count, so today shows
            // 2 of the 3 answers.
            u.answers.get(0).time -= 2 * 86400000L;
        }
        MainActivity main = (MainActivity) StartTest.launch("answering-statistics");
        idleUntil(() -> main.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE);
        assertEquals("2018国考行测模拟卷", text(main, R.id.tv_title));
        assertEquals("2", text(main, R.id.tv_today_num));
        assertEquals("1", text(main, R.id.tv_wrong_question_num));
        RecyclerView top = main.findViewById(R.id.tpp_linechart_recycler);
        // Each cell adds its count, so "0000102 2" reads as seven cells counting 0,0,0,0,1,0,2
        // with the label "2" at the selected cell.
        assertEquals("0000102 2", chart(top));
        // `labelTop` returns NaN when the label is never drawn, and NaN >= 0 is false, so a
        // missing label fails here as well.
        assertTrue("the selected label is drawn inside the chart", labelTop(top) >= 0);
        assertEquals("1010000 1", chart(main.findViewById(R.id.bottom_linechart_recycler)));
        // Tapping the already selected last cell clears its label, which leaves an empty text
        // after the space.
        top.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("0000102 ", chart(top));
        main.findViewById(R.id.btn_select).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainQuestionBankFragment.class, shown(main).getClass());

        answer(me, "q9", "A");
        Activity again;
        // The second launch and its checks run while the test holds the server's monitor, so the
        // "2" seen at once is what the app kept from the first start; only after the block does
        // the count move to 3 with q9.
        synchronized (server) {
            again = StartTest.launch("answering-statistics-cached");
            assertEquals(View.VISIBLE, again.findViewById(R.id.rl_content).getVisibility());
            assertEquals("2", text(again, R.id.tv_today_num));
        }
        idleUntil(() -> "3".equals(text(again, R.id.tv_today_num)));
    }

    @Test
    public void chooseLeadsToQuestionBankTab() throws Exception {
        signIn("13820000004");
        MainActivity main = (MainActivity) StartTest.launch("answering-choose");
        // With no current bank the statistics tab shows its empty view, which holds the choose
        // button.
        idleUntil(() -> main.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_choose_subject).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainQuestionBankFragment.class, shown(main).getClass());
        assertTrue(main.findViewById(R.id.btn_queestion_bank).isSelected());
    }

    @Test
    public void downloadAndAnswerBankToCompletion() throws Exception {
        UserInfo me = signIn("13820000005");
        User u = server.users.get(me.userid);
        synchronized (server) {
            u.isPay = 1;
            u.current = "p1";
        }
        MainActivity main = (MainActivity) StartTest.launch("answering-answer");
        // Both the paid state and the shown statistics content must be loaded, because the answer
        // button's target depends on them.
        idleUntil(() -> App.getInstance().getUserInfo().isPayPass() && main.findViewById(R.id.rl_content).isShown());
        main.findViewById(R.id.btn_answer_new_topic).performClick();
        Activity detail = build(next(QuestionDetailActivity.class.getName()));
        TextView handle = detail.findViewById(R.id.tv_handle);
        idleUntil(() -> detail.getString(R.string.download).equals(handle.getText().toString()));
        handle.performClick();
        build(next(DownloadActivity.class.getName()));
        idleUntil(() -> App.getInstance().getDB().getUndoneQuestion("p1") != null);
        // Two seconds on the clock let the download screen send the user on to the main screen,
        // opened on page 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, next(MainActivity.class.getName()).getIntExtra("extra:pageIntent", -1));

        main.findViewById(R.id.btn_answer_new_topic).performClick();
        Activity answer = build(next(AnswerActivity.class.getName()));
        ListView list = answer.findViewById(R.id.choose_list);
        assertEquals("1/3", text(answer, R.id.tv_postion));
        answer.findViewById(R.id.btn_next_step).performClick();
        assertEquals(answer.getString(R.string.please_choose_answer), ShadowToast.getTextOfLatestToast());
        // Option 0 (A) is wrong, so it turns red, the right option 1 turns teal, and the analysis
        // appears.
        pick(list, 0);
        assertEquals(color(answer, R.color.color_FC7676), color(list, 0));
        assertEquals(color(answer, R.color.color_00D9CD), color(list, 1));
        assertTrue(answer.findViewById(R.id.ll_analysis).isShown());
        assertEquals("1+1=2", text(answer, R.id.tv_analysis));
        // a second tap before the server has answered the first sends no second answer and skips no question
        answer.findViewById(R.id.btn_next_step).performClick();
        nextQuestion(answer, "2/3");
        ShadowToast.reset();
        // The second question confirms with the enter button, which, like next, refuses an empty
        // choice.
        answer.findViewById(R.id.btn_enter).performClick();
        assertEquals(answer.getString(R.string.please_choose_answer), ShadowToast.getTextOfLatestToast());
        pick(list, 0);
        pick(list, 2);
        answer.findViewById(R.id.btn_enter).performClick();
        // After confirming A and C, option 2 is marked as right.
        assertEquals(color(answer, R.color.color_00D9CD), color(list, 2));
        nextQuestion(answer, "3/3");
        pick(list, 1);
        answer.findViewById(R.id.btn_next_step).performClick();
        next(CompleteActivity.class.getName());
        StringBuilder sent = new StringBuilder();
        // Each recorded answer adds its choice and + or -, so "A-AC+B+" means A wrong, then AC and
        // B right, with no second answer sent for the double tap.
        for (User.Answer a : u.answers) sent.append(a.select).append(a.ok ? "+" : "-");
        assertEquals("A-AC+B+", sent.toString());
        // After completion no question of p1 is left undone in the local database.
        assertTrue(App.getInstance().getDB().getUndoneQuestion("p1").items.isEmpty());
    }

    @Test
    public void wrongQuestionPracticeFromStatisticsTab() throws Exception {
        UserInfo me = signIn("13820000006");
        // C is a wrong answer to q1, which puts q1 into the user's wrongs.
        answer(me, "q1", "C");
        User u = server.users.get(me.userid);
        synchronized (server) {
            u.current = "p1";
        }
        MainActivity main = (MainActivity) StartTest.launch("answering-wrongs");
        idleUntil(() -> "1".equals(text(main, R.id.tv_wrong_question_num)));
        main.findViewById(R.id.btn_answer_error_topic).performClick();
        Intent wrongs = next(AnswerActivity.class.getName());
        Activity answer = build(wrongs);
        idleUntil(() -> "1/1".equals(text(answer, R.id.tv_postion)));
        // Picking option 1 answers q1 correctly, which takes it out of the server's wrongs.
        pick(answer.findViewById(R.id.choose_list), 1);
        answer.findViewById(R.id.btn_next_step).performClick();
        next(CompleteActivity.class.getName());
        assertTrue(u.wrongs.isEmpty());
        // Starting the same practice again finds no wrongs and goes straight to the completion
        // screen.
        build(wrongs);
        next(CompleteActivity.class.getName());
    }

    @Test
    public void reportProblemWithQuestionNeedsText() throws Exception {
        UserInfo me = signIn("13820000007");
        // A wrong answer to q3 makes it the single question of the practice opened below.
        answer(me, "q3", "A");
        Activity answer = build(new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                .putExtra("question:wrongData", "p1"));
        idleUntil(() -> "1/1".equals(text(answer, R.id.tv_postion)));
        pick(answer.findViewById(R.id.choose_list), 1);
        int before = server.feedbacks.size();
        // Sending with neither a tip nor any text only shows a toast and opens no confirmation
        // dialog.
        answer.findViewById(R.id.iv_feedback_send).performClick();
        assertEquals(answer.getString(R.string.send_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);
        // The tip text is selected and then written with the typed text into the content as
        // "#tip#text".
        answer.findViewById(R.id.tv_feedback_tips2).performClick();
        ((EditText) answer.findViewById(R.id.et_feedback_content)).setText("选项有误");
        answer.findViewById(R.id.iv_feedback_send).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> answer.getString(R.string.feedback_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.feedbacks.size());
        assertEquals("q3", server.feedbacks.get(before).get("key").getAsString());
        assertEquals("#" + text(answer, R.id.tv_feedback_tips2) + "#选项有误",
                server.feedbacks.get(before).get("content").getAsString());
    }

    @Test
    public void finishScreenBackToStatisticsTab() throws Exception {
        signIn("13820000008");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main.get().findViewById(R.id.btn_queestion_bank).performClick();
        ShadowLooper.idleMainLooper();
        Activity complete = build(new Intent(RuntimeEnvironment.getApplication(), CompleteActivity.class));
        // Back on the completion screen starts the main screen on page 0.
        back(complete);
        assertEquals(0, next(MainActivity.class.getName()).getIntExtra("extra:pageIntent", -1));
        complete.findViewById(R.id.btn_back_home).performClick();
        Intent home = next(MainActivity.class.getName());
        // The home intent is delivered as a new intent to the running main activity, which must
        // switch from the bank tab back to statistics.
        main.newIntent(home);
        ShadowLooper.idleMainLooper();
        assertEquals(MainStatisticsFragment.class, shown(main.get()).getClass());
    }

    private static void back(Activity a) {
        // Only the down event is sent, which is enough for the activity's back handling to count a
        // press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static Fragment shown(MainActivity main) {
        // Returns the first visible fragment, or null when none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The counts of a chart's day cells and the label drawn at the selected one. */
    private static String chart(RecyclerView view) {
        StatisticsAdapter adapter = (StatisticsAdapter) view.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) b.append((int) adapter.getItem(i).nums);
        return b.append(' ').append(adapter.getSelectedText()).toString();
    }

    /** Draws the chart and returns the top of the label that its decoration draws at the selected cell. */
    private static float labelTop(RecyclerView view) {
        String label = ((StatisticsAdapter) view.getAdapter()).getSelectedText();
        float[] top = {Float.NaN};
        // A Canvas subclass records the label's drawing instead of reading pixels, and it still
        // draws everything.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                // bounds.top is negative above the baseline, so y + bounds.top is the top edge of
                // the drawn text.
                if (text.equals(label)) top[0] = y + bounds.top;
                super.drawText(text, x, y, paint);
            }
        });
        return top[0];
    }

    /** Runs the main looper until an activity of this class or action is started, popping those started before it. */
    private static Intent next(String name) throws Exception {
        Intent[] found = {null};
        idleUntil(() -> {
            // Each started intent that does not match is taken off the queue and dropped, so later
            // calls see only intents started after the match.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName()))
                    found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static Activity build(Intent intent) throws Exception {
        // `setup` takes the activity through create, start and resume, so its first loads begin at
        // once.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static void pick(ListView list, int i) {
        // A new row from `getView` with no recycled view carries the adapter's click handling for
        // that position, so clicking it selects the option.
        list.getAdapter().getView(i, null, list).findViewById(R.id.tv_content).performClick();
    }

    private static int color(ListView list, int i) {
        // Colours are read from a freshly built row, so they show the adapter's current state
        // rather than a stale child view.
        return ((ColorDrawable) list.getAdapter().getView(i, null, list).getBackground()).getColor();
    }

    private static int color(Activity a, int id) {
        return a.getResources().getColor(id);
    }

    private static void nextQuestion(Activity answer, String position) throws Exception {
        answer.findViewById(R.id.btn_next_step).performClick();
        idleUntil(() -> position.equals(text(answer, R.id.tv_postion)));
    }

    /** Records an answer on the server for the signed-in user, as the app's UPDATE_ANSWER does. */
    private static void answer(UserInfo u, String question, String select) throws Exception {
        // The test server's base address is taken from the system property "server.url".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url") + "/portal/mobile/ques/do.html")
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("TokenCode", u.tokenCode);
        c.setRequestProperty("TokenInfo", u.tokenInfo);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"key\":\"" + question + "\",\"select\":\"" + select + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Opening the reply stream sends the request and waits for it; an error status throws and
        // fails the test.
        c.getInputStream().close();
    }
}
