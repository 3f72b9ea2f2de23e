/*
 * Drives the sign-in screens under Robolectric against the server replacement held in server. It
 * covers the welcome screen's permission request and its fallback to code sign-in, and SMS code
 * sign-in with its resend countdown. It also covers WeChat registration, password sign-in, SMS
 * password reset, and the input checks each screen makes before any request. Tests chain the
 * private helpers: type fills a field and returns the activity, started waits for a screen to
 * launch another and pops that intent, and open builds and sets up the activity the intent names.
 * Results are read back from the server's records through lastCode and userByMobile, and from the
 * app's cached user through App.getInstance().getUserInfo().
 */
package com.prinolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinolia.app.ui.ForgetPwdActivity;
import com.prinolia.app.ui.LoginActivity;
import com.prinolia.app.ui.LoginByCodeActivity;
import com.prinolia.app.ui.MainActivity;
import com.prinolia.app.ui.NewsDetailActivity;
import com.prinolia.app.ui.RegisterActivity;
import com.prinolia.app.ui.WelcomeActivity;
import com.quanenix.social.model.ShareType;
import com.quanenix.social.model.User;
import com.quizcat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * Sign-in from the welcome screen against the backend replacement, and the checks the sign-in
 * screens make.
 */
public class SignInTest extends AppTestBase {

    /**
     * Permissions are granted first so the tap goes past the permission request. The routing is
     * then checked twice: once after the tap, and once from a freshly built welcome screen with no
     * tap at all.
     */
    @Test
    public void firstTapFallsBackToCodeSignInAndLaterStartsGoThereThemselves() throws Exception {
        grant();
        Activity welcome = welcome();
        welcome.findViewById(R.id.btn_register).performClick();
        assertEquals(LoginByCodeActivity.class, cls(started(welcome)));
        // a later start runs the verification by itself: unsupported here, so code sign-in opens without a tap
        assertEquals(LoginByCodeActivity.class, cls(started(welcome())));
    }

    /**
     * There is no grant() here, so the tap makes the welcome screen ask for permissions. Android
     * sends that request as a started intent carrying the permission names, which Robolectric
     * records.
     */
    @Test
    public void deniedPermissionsStopTheTapWithToast() throws Exception {
        Activity welcome = welcome();
        welcome.findViewById(R.id.btn_register).performClick();
        // the system's permission dialog answers: all denied
        Intent request = started(welcome);
        // The answer repeats the requested names in the same order with one result per name, since
        // permission results are matched to names by index.
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // receiveResult feeds the intent back as if the dialog had returned. RESULT_OK only
        // carries the answer; the denial itself is in the results array.
        shadowOf(welcome).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
        // Runs the work the result handler posted on the main looper before the toast and start
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("权限获取失败", ShadowToast.getTextOfLatestToast());
        // peek leaves the intent queue untouched; null means the denial kept the tap from opening
        // any screen.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    /**
     * The code typed in is the one the server generated for this mobile, read back with
     * server.lastCode, so the test never depends on how codes are made.
     */
    @Test
    public void codeFromServerSignsInAndKeepsUser() throws Exception {
        String m = "13811000003";
        Activity login = open(new Intent(app(), LoginByCodeActivity.class));
        TextView get = type(login, R.id.et_phone_number, m).findViewById(R.id.btn_get_sms_code);
        get.performClick();
        // Waits until the latest toast equals this string resource, which shows the code request
        // was answered.
        toast(R.string.send_sms_code_succ);
        // Right after a successful send the button is disabled and its countdown text starts at 60
        // seconds.
        assertFalse(get.isClickable());
        assertEquals("60秒后重发", get.getText().toString());
        // 61 seconds of looper time, one more than the 60 shown, let the countdown run out, after
        // which the button shows again_send_code and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(login.getString(R.string.again_send_code), get.getText().toString());
        assertTrue(get.isClickable());
        // type returns the activity, so the code entry and the login tap happen on the same screen
        // in one chain.
        type(login, R.id.et_sms_code, server.lastCode(m)).findViewById(R.id.rl_login).performClick();
        assertEquals(MainActivity.class, cls(started(login)));
        // The user cached in App must be the same record the server holds for this mobile.
        assertEquals(server.userByMobile(m).userid, App.getInstance().getUserInfo().userid);
    }

    /**
     * Both numbers have 11 digits, yet 12811000004 is refused and 13811000004 accepted, so the
     * phone check is more than a length test. A refused send leaves the button clickable, unlike a
     * good one.
     */
    @Test
    public void rejectsBadPhoneAndEmptyCode() throws Exception {
        Activity login = open(new Intent(app(), LoginByCodeActivity.class));
        type(login, R.id.et_phone_number, "12811000004").findViewById(R.id.btn_get_sms_code).performClick();
        assertEquals(login.getString(R.string.please_enter_correct_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btn_get_sms_code).isClickable());
        // Clears the recorded toast so the next assertion cannot pass on the earlier, identical
        // text.
        ShadowToast.reset();
        // The phone field still holds the refused number, so the login button stops at the phone
        // check before it looks at the empty code.
        login.findViewById(R.id.rl_login).performClick();
        assertEquals(login.getString(R.string.please_enter_correct_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone_number, "13811000004").findViewById(R.id.rl_login).performClick();
        assertEquals(login.getString(R.string.please_enter_sms_code), ShadowToast.getTextOfLatestToast());
        // After idling, no user record exists for the valid phone, so none of these taps created
        // an account on the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.userByMobile("13811000004"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /**
     * The WeChat button ends on a toast and opens no screen. idleUntil is used because the toast
     * appears only after work the looper has to run.
     */
    @Test
    public void wechatSignInAnswersNotInstalled() throws Exception {
        grant();
        Activity welcome = welcome();
        welcome.findViewById(R.id.tv_login_wechat).performClick();
        idleUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    /**
     * registerScreen plays a WeChat login that returned an account with this openid. Registration
     * must then store the phone, the password and the nickname "wx" under that openid on the
     * server.
     */
    @Test
    public void wechatAccountRegistersWithPhoneAndCode() throws Exception {
        String m = "13811000005";
        Activity register = registerScreen("wx-" + m);
        type(register, R.id.et_phone_number, m).findViewById(R.id.btn_get_sms_code).performClick();
        toast(R.string.send_sms_code_succ);
        ((CheckBox) type(register, R.id.et_sms_code, server.lastCode(m)).findViewById(R.id.checkbox)).setChecked(true);
        type(register, R.id.et_pwd, "secret5").findViewById(R.id.btn_register).performClick();
        assertEquals(MainActivity.class, cls(started(register)));
        // Written out in full because the plain name User already refers to the social library's
        // class imported above.
        server.User u = server.userByMobile(m);
        assertEquals("wx-" + m, u.openid);
        assertEquals("secret5", u.password);
        assertEquals("wx", u.nickname);
        assertEquals(u.userid, App.getInstance().getUserInfo().userid);
    }

    /**
     * The checks run in a fixed order: agreement, then phone, then SMS code. Each step fixes only
     * the field the previous toast named.
     */
    @Test
    public void registrationNeedsAgreementPhoneAndCode() throws Exception {
        Activity register = registerScreen("wx-13811000006");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.privacy_agreement_tips), ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        // A ten-digit number gets please_enter_phone on this screen, a different message from the
        // code sign-in screen's please_enter_correct_phone.
        type(register, R.id.et_phone_number, "1381100000").findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.please_enter_phone), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone_number, "13811000006").findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.please_enter_sms_code), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.userByMobile("13811000006"));
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    /** A user registered without a password signs out, fails the password sign-in, resets it by SMS and signs in. */
    @Test
    public void passwordResetBySmsThenPasswordSignIn() throws Exception {
        String m = "13811000007";
        // The account is created through the SMS sign-in path, so it has a mobile but no password
        // yet.
        signIn(m);
        // Setting the app's user to null is the sign-out step of this scenario.
        App.getInstance().refreshUser(null);
        // A different openid opens a registration screen not tied to this mobile. It is used only
        // to reach the password sign-in screen through its tv_login link.
        Activity register = registerScreen("wx-other-" + m);
        register.findViewById(R.id.tv_login).performClick();
        Activity login = open(started(register));
        // newpass7 is not yet this account's password, so this first attempt must end on the
        // server's wrong phone-or-password toast.
        type(type(login, R.id.et_phone_number, m), R.id.et_pwd, "newpass7").findViewById(R.id.tv_btn).performClick();
        idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.tv_forgot).performClick();
        Activity forgot = open(started(login));
        type(forgot, R.id.et_phone_number, m).findViewById(R.id.btn_get_sms_code).performClick();
        toast(R.string.send_sms_code_succ);
        // The SMS reset sets newpass7 as the password, so the sign-in fields left over from the
        // failed attempt become valid without retyping.
        type(type(forgot, R.id.et_sms_code, server.lastCode(m)), R.id.et_pwd, "newpass7").findViewById(R.id.tv_update).performClick();
        toast(R.string.modify_pwd_succ);
        // On success the reset screen closes itself, leaving the sign-in screen with its fields
        // still filled.
        assertTrue(forgot.isFinishing());
        // The fields still hold the mobile and newpass7 from the failed try, so the same tap now
        // signs in.
        login.findViewById(R.id.tv_btn).performClick();
        assertEquals(MainActivity.class, cls(started(login)));
        assertEquals(login.getString(R.string.login_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(m, App.getInstance().getUserInfo().mobile);
    }

    /**
     * Local checks on both password screens in the order each screen applies them; only the final
     * get-code tap reaches the server.
     */
    @Test
    public void passwordScreensRejectBadPhoneAndEmptyFields() throws Exception {
        Activity login = open(new Intent(app(), LoginActivity.class));
        type(login, R.id.et_pwd, "x").findViewById(R.id.tv_btn).performClick();
        assertEquals(login.getString(R.string.please_enter_correct_phone), ShadowToast.getTextOfLatestToast());
        // A password of two spaces is treated as no password and gets please_enter_pwd.
        type(type(login, R.id.et_phone_number, "13811000008"), R.id.et_pwd, "  ").findViewById(R.id.tv_btn).performClick();
        assertEquals(login.getString(R.string.please_enter_pwd), ShadowToast.getTextOfLatestToast());
        Activity forgot = open(new Intent(app(), ForgetPwdActivity.class));
        forgot.findViewById(R.id.btn_get_sms_code).performClick();
        assertEquals(forgot.getString(R.string.please_enter_phone), ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_phone_number, "13811000008").findViewById(R.id.tv_update).performClick();
        assertEquals(forgot.getString(R.string.please_enter_sms_code), ShadowToast.getTextOfLatestToast());
        // Any six digits pass the local code check, which leaves the empty password as the field
        // that fails.
        type(forgot, R.id.et_sms_code, "123456").findViewById(R.id.tv_update).performClick();
        assertEquals(forgot.getString(R.string.please_enter_pwd), ShadowToast.getTextOfLatestToast());
        // the server refuses a reset code for a phone nobody registered
        forgot.findViewById(R.id.btn_get_sms_code).performClick();
        idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses, the get-code button is clickable again, so no countdown was
        // started.
        assertTrue(forgot.findViewById(R.id.btn_get_sms_code).isClickable());
    }

    /**
     * The agreement link opens NewsDetailActivity titled privacy_agreement1. getLastLoadedUrl
     * reports the URL given to loadUrl, which must be agreement_url.
     */
    @Test
    public void agreementPageOpensFromRegistration() throws Exception {
        Activity register = registerScreen("wx-13811000009");
        register.findViewById(R.id.tv_privacy_agreement).performClick();
        Activity page = open(started(register));
        assertEquals(NewsDetailActivity.class, page.getClass());
        assertEquals(page.getString(R.string.privacy_agreement1), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(page.getString(R.string.agreement_url), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Grants the four permissions up front, so the tests that call it reach sign-in without the
     * permission request that deniedPermissionsStopTheTapWithToast answers by hand.
     */
    private static void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup runs create, start and resume. The idle then runs what the screen posted, such as the
     * automatic start of code sign-in that the first test relies on.
     */
    private static Activity welcome() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return welcome;
    }

    /** The registration screen as the welcome screen opens it when WeChat answers for an account without a phone. */
    private static Activity registerScreen(String openid) throws Exception {
        WelcomeActivity welcome = (WelcomeActivity) welcome();
        User user = new User();
        user.openid = openid;
        user.nickName = "wx";
        user.avatar = "http://wx.example/a.png";
        // onComplete is the callback a social login calls. With WEIXIN and a user that has only
        // openid, nickname and avatar, the welcome screen must open registration, which the class
        // check below confirms.
        welcome.onComplete(ShareType.WEIXIN, user);
        Activity register = open(started(welcome));
        assertEquals(RegisterActivity.class, register.getClass());
        return register;
    }

    /** Waits until the screen starts another and takes the intent. */
    private static Intent started(Activity from) throws Exception {
        // Waiting with peek leaves the intent in place; the get below then removes it, so a later
        // call sees only newer starts.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Loads the class that an explicit intent names. An intent without a component throws here.
     */
    private static Class<?> cls(Intent intent) throws Exception {
        return Class.forName(intent.getComponent().getClassName());
    }

    /**
     * The intent itself is handed to the new activity, so its extras arrive as they would on a
     * real start.
     */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(cls(intent).asSubclass(Activity.class), intent).setup().get();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the activity so that another type or a findViewById can follow in the same
     * expression.
     */
    private static Activity type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        return activity;
    }

    /**
     * Compares against the resource text resolved by the application, and waits because the toast
     * appears only after the server answers.
     */
    private static void toast(int id) throws Exception {
        String text = app().getString(id);
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
