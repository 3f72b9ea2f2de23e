/*
 * Drives the Me tab and the account screens it opens through the running app, signed in against
 * the shared test server, and checks each result on the screen, in toasts and in the server's
 * stored user. Most tests seed or change the server's user under the server's lock, launch the
 * app, tap through the views, and wait on the main looper until an asynchronous answer shows.
 * Screens opened by a tap are only recorded as intents, so `next` builds each one from its intent
 * before the test goes on. Each `toast` wait clears the recorded toast afterwards, so a later wait
 * for the same text cannot match an old toast.
 */
package com.prinolia.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.ui.FeedbackActivity;
import com.prinolia.app.ui.IntegralDetailActivity;
import com.prinolia.app.ui.MainActivity;
import com.prinolia.app.ui.ModifyNameActivity;
import com.prinolia.app.ui.ModifyPasswordActivity;
import com.prinolia.app.ui.ModifyPhoneStep1Activity;
import com.prinolia.app.ui.ModifyPhoneStep2Activity;
import com.prinolia.app.ui.ModifyPhoneStep3Activity;
import com.prinolia.app.ui.SettingsActivity;
import com.prinolia.app.ui.WelcomeActivity;
import com.prinolia.app.ui.fragment.MainMeFragment;
import com.quanenix.social.SocialConfig;
import com.quanenix.social.model.ShareType;
import com.quizcat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import server.User;

/** The account pages: from the app's start, signed in, against stubs/server. */
public class AccountTest extends AppTestBase {

    @Test
    public void meTabShowsUserFromServer() throws Exception {
        String m = "13860000001";
        signIn(m);
        User u = server.userByMobile(m);
        // Parsed at hour precision; the pass-state row shows only the day part through
        // `maturity_format`.
        long expiry = new SimpleDateFormat("yyyy-MM-dd HH").parse("2027-03-01 12").getTime();
        // The server answers on its own threads, so the user is changed under the server's lock,
        // as in every other server change in these tests.
        synchronized (server) {
            u.balance = 40.5f;
            u.isPay = 1;
            u.studyCardTime = expiry;
            u.ispush = 0;
        }
        Activity main = StartTest.launch("account-me");
        // `signIn` stored the user before these changes, so the wait lasts until the launched app
        // has fetched the user again and picked up the new balance.
        idleUntil(() -> App.getInstance().getUserInfo().balance == 40.5f);
        tap(main, R.id.btn_me);
        // With no nickname set, the name row shows the mobile.
        assertEquals(m, text(main, R.id.tv_name));
        // The balance is shown in whole units: 40.5 appears as "40".
        assertEquals("40 " + main.getString(R.string.user_balance_desc), text(main, R.id.tv_balance));
        assertEquals(main.getString(R.string.maturity_format, "2027-03-01"), text(main, R.id.tv_pass_state));
        assertEquals(String.valueOf(u.catpoint), text(main, R.id.tv_total_integral));
        assertFalse(((SwitchCompat) main.findViewById(R.id.switch_push)).isChecked());
        // The password row stays hidden for a user who signed in by SMS only; after `password()`
        // it is visible.
        assertEquals(View.GONE, main.findViewById(R.id.rl_modify_pwd).getVisibility());
    }

    @Test
    public void nicknameChangedOnServerAndShown() throws Exception {
        String m = "13860000002";
        signIn(m);
        Activity main = me();
        tap(main, R.id.iv_edit);
        Activity edit = next(ModifyNameActivity.class);
        // A space alone counts as empty, so the nickname is refused before any request is sent.
        send(edit, R.id.et_content, " ", R.id.tv_send, edit.getString(R.string.please_enter_nickname));
        send(edit, R.id.et_content, "Kitty", R.id.tv_send, edit.getString(R.string.update_successed));
        assertTrue(edit.isFinishing());
        assertEquals("Kitty", server.userByMobile(m).nickname);
        assertEquals("Kitty", text(main, R.id.tv_name));
    }

    @Test
    public void passwordChangeRefusesBadInputAndWrongOldPassword() throws Exception {
        String m = "13860000003";
        password(m, "old123");
        Activity main = me();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_modify_pwd).getVisibility());
        tap(main, R.id.rl_modify_pwd);
        Activity a = next(ModifyPasswordActivity.class);
        send(a, R.id.et_old_pwd, " ", R.id.btn_submit, a.getString(R.string.please_enter_old_pwd));
        // A non-blank old password passes the first check, so the empty new password is the next
        // error.
        send(a, R.id.et_old_pwd, "bad", R.id.btn_submit, a.getString(R.string.please_enter_new_pwd));
        set(a, R.id.et_new_pwd1, "new456");
        // The two new passwords differ, so the confirm check fails.
        send(a, R.id.et_new_pwd2, "new457", R.id.btn_submit, a.getString(R.string.please_confirm_new_pwd));
        // The fields are now valid locally, so the server judges the old password and its error
        // toast appears; the screen stays open.
        send(a, R.id.et_new_pwd2, "new456", R.id.btn_submit, "原密码错误");
        assertFalse(a.isFinishing());
        send(a, R.id.et_old_pwd, "old123", R.id.btn_submit, a.getString(R.string.modify_pwd_succ));
        assertTrue(a.isFinishing());
        assertEquals("new456", server.userByMobile(m).password);
    }

    @Test
    public void phoneChangedInThreeSteps() throws Exception {
        String m = "13860000004", m2 = "13860000014";
        password(m, "pw1");
        Activity main = me();
        // Read before the change, because after it the server's user can no longer be found by the
        // old mobile.
        String userid = App.getInstance().getCurrentUserId();
        tap(main, R.id.rl_modify_phone);
        Activity a = next(ModifyPhoneStep1Activity.class);
        send(a, R.id.et_pwd, "", R.id.btn_next_step, a.getString(R.string.please_enter_old_pwd));
        // This error comes from the server, not from a local check.
        send(a, R.id.et_pwd, "pw2", R.id.btn_next_step, "密码错误");
        set(a, R.id.et_pwd, "pw1");
        tap(a, R.id.btn_next_step);
        idleUntil(a::isFinishing);
        a = next(ModifyPhoneStep2Activity.class);
        // The app refuses this number locally as a phone number.
        send(a, R.id.et_phone, "12860000014", R.id.btn_next_step, a.getString(R.string.please_enter_phone));
        set(a, R.id.et_phone, m2);
        tap(a, R.id.btn_next_step);
        idleUntil(a::isFinishing);
        a = next(ModifyPhoneStep3Activity.class);
        send(a, R.id.et_code, "", R.id.btn_next_step, a.getString(R.string.please_enter_sms_code));
        // Step 2 had the server send a code to the new number, and `lastCode` reads that code
        // back.
        send(a, R.id.et_code, server.lastCode(m2), R.id.btn_next_step, a.getString(R.string.update_successed));
        // `server.users` is keyed by user id, so the user is looked up by the id saved before the
        // change.
        assertEquals(m2, server.users.get(userid).mobile);
        assertEquals(m2, text(main, R.id.tv_name));
    }

    @Test
    public void bindWechatEndsInToastOrAlreadyBound() throws Exception {
        String m = "13860000006";
        signIn(m);
        MainActivity main = (MainActivity) me();
        tap(main, R.id.rl_bind_wechat);
        // Without the social app installed, the tap only shows the SDK's not-installed message.
        toast(SocialConfig.WX_NOT_INSTALLED);
        // WeChat's answer, as a phone with WeChat hands it on
        com.quanenix.social.model.User wechat = new com.quanenix.social.model.User();
        wechat.openid = "o-6";
        // The social login answer is delivered straight to the Me fragment's callback, which then
        // sends the openid to the server.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MainMeFragment) ((MainMeFragment) f).onComplete(ShareType.WEIXIN, wechat);
        toast(main.getString(R.string.bind_wechat_succ));
        assertEquals("o-6", server.userByMobile(m).openid);
        // The user now has an openid, so a second tap is refused before any login starts.
        tap(main, R.id.rl_bind_wechat);
        toast(main.getString(R.string.bind_wechat_repeat));
    }

    @Test
    public void feedbackRefusesEmptyContentAndBadEmail() throws Exception {
        signIn("13860000007");
        tap(me(), R.id.rl_feedback);
        Activity a = next(FeedbackActivity.class);
        // A space alone counts as no content.
        send(a, R.id.et_content, " ", R.id.rl_send, a.getString(R.string.feedback_content_tips));
        set(a, R.id.et_content, "题目太少");
        // "a@" fails the app's email check.
        send(a, R.id.et_email, "a@", R.id.rl_send, a.getString(R.string.feedback_email_tips));
        send(a, R.id.et_email, "a@b.cn", R.id.rl_send, a.getString(R.string.feedback_succ));
        assertTrue(a.isFinishing());
        String last = server.suggestions.get(server.suggestions.size() - 1).toString();
        // The server stored the body as sent, with its fields in the order userid, content, email.
        assertEquals("{\"userid\":\"" + App.getInstance().getCurrentUserId() + "\",\"content\":\"题目太少\",\"email\":\"a@b.cn\"}", last);
    }

    @Test
    public void updateCheckSaysLatestVersionOrDownloadsNewer() throws Exception {
        signIn("13860000008");
        Activity main = me();
        TextView tip = main.findViewById(R.id.version_tips_tv);
        String latest = main.getString(R.string.latest_version_tips);
        // Opening the Me tab starts a version check by itself, so the tip is filled without a tap.
        idleUntil(() -> latest.contentEquals(tip.getText()));
        // The tip is cleared so the next wait can only pass once the tapped check has written it
        // again.
        tip.setText("");
        tap(main, R.id.rl_check_version);
        idleUntil(() -> latest.contentEquals(tip.getText()));
        // An up-to-date check opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        JsonObject version = server.seed.getAsJsonObject("version");
        synchronized (server) {
            // The server now reports a version above the one the app treats as current.
            version.addProperty("lastVersion", 2);
        }
        try {
            tap(main, R.id.rl_check_version);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            // The permission is granted before the confirm tap, so the download can be queued.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
            ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, downloads.getRequestCount());
            // The queued request points at the seed's `updateUrl`.
            assertEquals(version.get("updateUrl").getAsString(), shadowOf(downloads.getRequest(0)).getUri().toString());
            // cancelled, a new tap on update downloads again
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
            tap(main, R.id.rl_check_version);
            // `getLatestDialog` is already non-null from the first check, so the wait is for a
            // dialog that is showing.
            idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
            assertNotNull(downloads.getRequest(1));
        } finally {
            // The server and its seed are shared by every test in the JVM, so the version is
            // restored even when an assertion fails.
            synchronized (server) {
                version.addProperty("lastVersion", 1);
            }
        }
    }

    @Test
    public void pushSwitchKeptOnServer() throws Exception {
        String m = "13860000009";
        signIn(m);
        Activity main = me();
        SwitchCompat push = main.findViewById(R.id.switch_push);
        // A new user starts with push on.
        assertTrue(push.isChecked());
        push.performClick();
        toast(main.getString(R.string.handle_succ));
        assertEquals(0, server.userByMobile(m).ispush);
        // The app's cached user is updated along with the server.
        assertEquals(0, App.getInstance().getUserInfo().ispush);
        push.performClick();
        toast(main.getString(R.string.handle_succ));
        assertEquals(1, server.userByMobile(m).ispush);
        // turned off elsewhere: the Me tab re-reads the user (a pass purchase's broadcast) and only shows it
        synchronized (server) {
            server.userByMobile(m).ispush = 0;
        }
        ((MainActivity) main).sendBroadcast(5);
        idleUntil(() -> !push.isChecked());
        // About one second of idling gives any request started by the switch's listener time to
        // show its toast.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No toast and no change on the server show that the re-read only set the switch and sent
        // nothing back.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.userByMobile(m).ispush);
    }

    @Test
    public void pushTimeChosenOnWheelsAndSaved() throws Exception {
        String m = "13860000010";
        signIn(m);
        Activity main = me();
        tap(main, R.id.rl_push_time_item);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // the first hour of the day
        drag(d.findViewById(R.id.hours), -7);
        // Positive rows drag the wheel up and negative rows drag it down; only the saved value is
        // checked.
        drag(d.findViewById(R.id.minutes), 3);
        d.findViewById(R.id.tv_save).performClick();
        toast(main.getString(R.string.save_succ));
        assertFalse(d.isShowing());
        assertEquals("0:30", server.userByMobile(m).pushTime);
    }

    @Test
    public void pointsHistoryByPagesWithExplanation() throws Exception {
        String m = "13860000011";
        signIn(m);
        User u = server.userByMobile(m);
        synchronized (server) {
            // Each of the 24 entries adds 2 points, so the shown total must follow `u.catpoint`.
            for (int i = 0; i < 24; i++) {
                u.catpoint += 2;
                u.points.add(JsonParser.parseString("{\"pointId\":" + i + ",\"pointType\":2,\"pointTypeName\":\"分享打卡\",\"catPoint\":2}").getAsJsonObject());
            }
        }
        tap(me(), R.id.tv_total_integral);
        Activity a = next(IntegralDetailActivity.class);
        ListView list = a.findViewById(R.id.listview);
        // The row count after the first page; after the second page it reaches 26.
        idleUntil(() -> list.getCount() == 21);
        assertEquals(String.valueOf(u.catpoint), text(a, R.id.tv_curr_integral_value));
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idle();
        // The app's scroll listener is held in a private field of `AbsListView`, so reflection
        // reads it and the test calls scroll-state changes on it directly.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        // a load-more refused (the session ended on the server) is asked for again by the next scroll
        String token = u.tokenCode;
        synchronized (server) {
            // The server refuses requests with an unknown token, so this load-more gets the
            // sign-in error toast.
            u.tokenCode = "ended";
        }
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        toast("请先登录");
        synchronized (server) {
            u.tokenCode = token;
        }
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> list.getCount() == 26);
        tap(a, R.id.iv_integral_desc);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The explanation dialog closes on its yes button.
        d.findViewById(R.id.tv_yes).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void signOutBackToWelcome() throws Exception {
        signIn("13860000012");
        // A stored latest question shows that sign-out clears it.
        DaoSharedPreferences.getInstance().setLatestQuestion("q1");
        Activity main = me();
        tap(main, R.id.tv_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(App.getInstance().isLogined());
        assertEquals("", DaoSharedPreferences.getInstance().getLatestQuestion());
        assertTrue(main.isFinishing());
        // The welcome screen was started in place of the finished main screen.
        assertFalse(next(WelcomeActivity.class).isFinishing());
    }

    @Test
    public void settingsFeedbackUpdateCheckPushAndSignOut() throws Exception {
        String m = "13860000013";
        signIn(m);
        // The settings screen is built directly rather than reached by a tap.
        Activity s = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        tap(s, R.id.tv_feedback);
        // Only the intent is checked; the feedback screen is not built.
        assertEquals(FeedbackActivity.class.getName(), nextIntent().getComponent().getClassName());
        tap(s, R.id.tv_update_version);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Here the version check reports in a dialog, not in a text tip as on the Me tab.
        assertEquals(s.getString(R.string.update_not_newest), text(ShadowDialog.getLatestDialog(), R.id.title_tv));
        ShadowDialog.getLatestDialog().dismiss();
        SwitchCompat push = s.findViewById(R.id.switch_push);
        push.performClick();
        toast(s.getString(R.string.handle_succ));
        // Checked against the switch's new state, so the test holds whatever state the switch
        // starts in.
        assertEquals(push.isChecked() ? 1 : 0, server.userByMobile(m).ispush);
        // Here sign-out takes effect at once, with no confirmation dialog.
        tap(s, R.id.tv_sign_out);
        assertFalse(App.getInstance().isLogined());
        assertTrue(s.isFinishing());
        next(WelcomeActivity.class);
    }

    /** Sets the user's password on the server, as a sign-up with a password would, and signs in again. */
    private static void password(String mobile, String password) throws Exception {
        // The first sign-in makes the server create the user, so it can then be given a password.
        signIn(mobile);
        synchronized (server) {
            server.userByMobile(mobile).password = password;
        }
        // The second sign-in brings the stored user, now with a password, into the app.
        signIn(mobile);
    }

    /** Starts the app and opens the me tab. */
    private static Activity me() throws Exception {
        Activity main = StartTest.launch("account");
        tap(main, R.id.btn_me);
        return main;
    }

    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Robolectric records started activities instead of running them, so the recorded intent is
     * checked against the expected class and then built into a live activity.
     */
    private static <T extends Activity> T next(Class<T> cls) {
        Intent i = nextIntent();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Types into a field, taps the button and waits for the toast. */
    private static void send(Activity a, int field, String text, int button, String toast) throws Exception {
        set(a, field, text);
        tap(a, button);
        toast(toast);
    }

    private static void toast(String text) throws Exception {
        // `reset` clears the toast once it is seen, so a later wait for the same text, such as a
        // repeated `handle_succ`, needs a new toast.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Drags a wheel up by the given number of rows. */
    private static void drag(View wheel, int rows) {
        // The wheel is taken to show five rows. The touch starts at row 3 and moves by `rows`
        // rows: for a height of 500, `row` is 100 and `rows` 3 moves from y=300 to y=0.
        float row = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row * 3, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, row * (3 - rows), 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, row * (3 - rows), 0));
    }
}
