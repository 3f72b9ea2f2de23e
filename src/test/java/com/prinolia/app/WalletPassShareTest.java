/*
 * Covers the Me tab's money paths against the server replacement: wallet balance and paged
 * records, recharge orders, buying the study pass from the balance, paper and VIP orders, poster
 * sharing, copying the invite link, and the push token after a change of account. Every test
 * begins with me, which signs a mobile in, launches the app, opens the Me tab and keeps the main
 * screen in main for later taps. Alipay and WeChat payments are not completed in these tests, so
 * they check the orders the server recorded in state 0 with the balance unchanged. Paying for the
 * pass from the balance succeeds and sets isPay.
 */
package com.prinolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinolia.app.ui.BuyActivity;
import com.prinolia.app.ui.DownloadActivity;
import com.prinolia.app.ui.InviteFriendsActivity;
import com.prinolia.app.ui.LoginByCodeActivity;
import com.prinolia.app.ui.PassPayActivity;
import com.prinolia.app.ui.PassPreviewActivity;
import com.prinolia.app.ui.QuestionDetailActivity;
import com.prinolia.app.ui.ShareActivity;
import com.prinolia.app.ui.WalletActivity;
import com.prinolia.app.ui.WelcomeActivity;
import com.prinolia.app.ui.adapter.ShareAdapter;
import com.quizcat.R;
import com.quanenix.social.SocialConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import server.User;

/** Wallet, recharge, study pass, paper/VIP purchase, share poster, invite and push token, against stubs/server. */
public class WalletPassShareTest extends AppTestBase {
    /**
     * Main screen of the running test. It is set by me and is only valid after me has been called.
     */
    private Activity main;

    /** Signs the mobile in, starts the app from the launcher and opens the Me tab. */
    private User me(String mobile) throws Exception {
        signIn(mobile);
        main = StartTest.launch("wallet-" + mobile);
        main.findViewById(R.id.btn_me).performClick();
        // Waits for the wallet item to exist, because the Me tab's views are present only after
        // the tap has been handled.
        idleUntil(() -> main.findViewById(R.id.rl_wallet_item) != null);
        return server.userByMobile(mobile);
    }

    /** Builds the screen the last tap on from started, and checks its class. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // If nothing was started, intent is null and this line throws before the class check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Class name of the next intent the screen started, or null if none. The intent is removed
     * from the queue.
     */
    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a string resource id to its text, used for expected toasts and labels.
     */
    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void toastIs(String expected) throws Exception {
        idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the app hands the server's order to WeChat's SDK, which refuses it silently, as on a phone without WeChat. */
    private static void handedToWechat() throws Exception {
        // The wait ends when SocialConfig's WeChat id equals the configured value. A null latest
        // toast then shows that the handover produced no error message.
        idleUntil(() -> "wx0000000000000000".equals(SocialConfig.getWeixinId()));
        assertNull(ShadowToast.getLatestToast());
    }

    private WalletActivity openWallet() throws Exception {
        main.findViewById(R.id.rl_wallet_item).performClick();
        WalletActivity wallet = next(main, WalletActivity.class);
        // Waits for the records list to become visible before any test reads it.
        idleUntil(() -> wallet.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
        return wallet;
    }

    @Test
    public void walletShowsBalanceOptionsAndRecordPages() throws Exception {
        // Balance 40 and 25 records are put on the server before the wallet opens, so the first
        // load already has them.
        User u = me("13870000001");
        synchronized (server) {
            u.balance = 40;
            for (int i = 0; i < 25; i++) {
                JsonObject r = new JsonObject();
                r.addProperty("title", "充值" + i);
                r.addProperty("money", "+1.00");
                u.records.add(r);
            }
        }
        WalletActivity wallet = openWallet();
        assertEquals("40 " + toast(R.string.user_balance_desc), text(wallet, R.id.tv_balance));
        ListView options = wallet.findViewById(R.id.pay_list), records = wallet.findViewById(R.id.listview);
        // Three recharge options. The first option's label is read by asking the adapter for its
        // view directly.
        assertEquals(3, options.getCount());
        assertEquals("10元", ((TextView) options.getAdapter().getView(0, null, options).findViewById(R.id.tv_tips)).getText().toString());
        // 1 + 20: the first page holds 20 of the 25 records, and the list has one more item
        // besides them.
        assertEquals(1 + 20, records.getCount());
        // a scroll that stops on the last record loads page 2
        records.setSelection(records.getCount() - 1);
        // Measuring and laying out at 480x800 gives the list real geometry, so the selection makes
        // the last item visible when the scroll listener checks.
        records.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 480, 800);
        // The listener is read from AbsListView's private mOnScrollListener and called with
        // SCROLL_STATE_IDLE, the same call a finished scroll makes.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(records, "mOnScrollListener");
        scroll.onScrollStateChanged(records, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 brings the remaining 5 records: 1 + 25 items.
        idleUntil(() -> records.getCount() == 1 + 25);
        // the balance reached the cached user and the Me tab (broadcast 4)
        assertEquals(40f, App.getInstance().getUserInfo().balance, 0);
        assertEquals("40 " + toast(R.string.user_balance_desc), text(main, R.id.tv_balance));
    }

    @Test
    public void rechargeNeedsAnOptionAndEndsUnpaid() throws Exception {
        // Confirm without an option only toasts. Option 1 leads to a buy screen for 30, where
        // Alipay ends in pay_error and WeChat places an order and hands it on while the screen
        // stays open.
        User u = me("13870000002");
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.btn_confirm_pay).performClick();
        assertEquals(toast(R.string.please_choose_pay_content), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wallet).getNextStartedActivity());
        ListView options = wallet.findViewById(R.id.pay_list);
        // Selects the option at position 1 with id 1, passing no view.
        options.performItemClick(null, 1, 1);
        wallet.findViewById(R.id.btn_confirm_pay).performClick();
        BuyActivity buy = next(wallet, BuyActivity.class);
        assertEquals("￥ 30", text(buy, R.id.tv_money));
        buy.findViewById(R.id.tv_pay_alipay).performClick();
        buy.findViewById(R.id.btn_pay).performClick();
        toastIs(toast(R.string.pay_error));
        ShadowToast.reset();
        buy.findViewById(R.id.tv_pay_wechat).performClick();
        buy.findViewById(R.id.btn_pay).performClick();
        handedToWechat();
        assertFalse(buy.isFinishing());
        // order formats type:paytype:amount:state. Both orders are type 1 for 30.0 and still state
        // 0, the Alipay one first with paytype 2 and the WeChat one with paytype 1. The balance
        // stays 0.
        synchronized (server) {
            assertEquals(2, u.orders.size());
            assertEquals("1:2:30.0:0", order(u, 0));
            assertEquals("1:1:30.0:0", order(u, 1));
            assertEquals(0f, u.balance, 0);
        }
    }

    /**
     * Joins the order's type, paytype, amount and state as strings separated by colons.
     */
    private static String order(User u, int i) {
        JsonObject o = u.orders.get(i);
        return o.get("type").getAsString() + ":" + o.get("paytype").getAsString() + ":" + o.get("amount").getAsString() + ":" + o.get("state").getAsString();
    }

    @Test
    public void passIsRefusedWithoutMoneyAndOpensTheGatesOncePaid() throws Exception {
        User u = me("13870000003");
        // the gate: a paper without the pass sends the user to the pass preview
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent(main, QuestionDetailActivity.class).putExtra("data", "p1")).setup().get();
        // Waits for the paper title so the tap acts on a loaded paper.
        idleUntil(() -> text(detail, R.id.tv_title).length() > 0);
        detail.findViewById(R.id.tv_handle).performClick();
        assertEquals(toast(R.string.please_buy_vip), ShadowToast.getTextOfLatestToast());
        assertEquals(PassPreviewActivity.class.getName(), started(detail));

        // The Me tab's pass item opens the preview, and its pay button opens PassPayActivity with
        // the month plan marked hot.
        main.findViewById(R.id.rl_pass_item).performClick();
        PassPreviewActivity preview = next(main, PassPreviewActivity.class);
        preview.findViewById(R.id.btn_pay).performClick();
        PassPayActivity pay = next(preview, PassPayActivity.class);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_month_hot).getVisibility());
        ListView rows = pay.findViewById(R.id.pay_list);
        assertEquals(3, rows.getCount());
        // the balance row offers a recharge: 0 is below the month plan's 3
        View balanceRow = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, balanceRow.findViewById(R.id.tv_recharge).getVisibility());
        // The balance row's recharge link opens the wallet.
        balanceRow.findViewById(R.id.tv_recharge).performClick();
        assertEquals(WalletActivity.class.getName(), started(pay));
        // Selecting a plan shows its hot marker. The month plan is chosen again before paying.
        pay.findViewById(R.id.rl_pay_item_year).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_year_hot).getVisibility());
        pay.findViewById(R.id.rl_pay_item_month).performClick();
        // Row 0, the balance row, is chosen as the source of payment.
        rows.performItemClick(null, 0, 0);
        pay.findViewById(R.id.btn_pay).performClick();
        // With a balance of 0 the server refuses, so isPay stays 0. The balance is then set to 40
        // directly on the server.
        toastIs("余额不足，请先充值");
        synchronized (server) {
            assertEquals(0, u.isPay);
            u.balance = 40;
        }
        // The app's cached user still has no pass at this point.
        assertFalse(App.getInstance().getUserInfo().isPayPass());
        pay.findViewById(R.id.btn_pay).performClick();
        // The second try pays the month plan from the balance: 40 - 3 leaves 37, and both the pay
        // and preview screens finish.
        toastIs(toast(R.string.pay_succssed));
        assertTrue(pay.isFinishing());
        assertTrue(preview.isFinishing());
        synchronized (server) {
            assertEquals(1, u.isPay);
            assertEquals(37f, u.balance, 0);
        }
        // Me re-reads the user (broadcast 5): the pass shows its expiry
        idleUntil(() -> text(main, R.id.tv_pass_state).endsWith("到期"));
        // The same paper detail screen now opens DownloadActivity instead of the pass preview.
        detail.findViewById(R.id.tv_handle).performClick();
        assertEquals(DownloadActivity.class.getName(), started(detail));
    }

    @Test
    public void paperAndVipPurchasesByProviderEndUnpaid() throws Exception {
        // A paper buy for 12.0 by Alipay ends in pay_error and starts nothing. A VIP buy with the
        // default WeChat choice is handed to the SDK.
        User u = me("13870000004");
        BuyActivity.makeActvity(main, BuyActivity.TARGET_TYPE_QUESTION, "p2", "2019国考行测冲刺卷", "12.0");
        BuyActivity paper = next(main, BuyActivity.class);
        assertEquals("2019国考行测冲刺卷", text(paper, R.id.tv_title));
        paper.findViewById(R.id.tv_pay_alipay).performClick();
        paper.findViewById(R.id.btn_pay).performClick();
        toastIs(toast(R.string.pay_error));
        assertNull(shadowOf(paper).getNextStartedActivity());
        ShadowToast.reset();
        BuyActivity.makeActvity(main, BuyActivity.TARGET_TYPE_VIP, "", "VIP", "30");
        BuyActivity vip = next(main, BuyActivity.class);
        vip.findViewById(R.id.btn_pay).performClick();
        handedToWechat();
        // Orders: type 0 paper, paytype 2, 12.0; then type 2 VIP, paytype 1, 3.0. Both are in
        // state 0, nothing is bought, and no pass is granted.
        synchronized (server) {
            assertEquals("0:2:12.0:0", order(u, 0));
            assertEquals("2:1:3.0:0", order(u, 1));
            assertTrue(u.bought.isEmpty());
            assertEquals(0, u.isPay);
        }
    }

    @Test
    public void sharePosterIsSavedAndCountedAndInviteLinkCopied() throws Exception {
        User u = me("13870000005");
        // Punch opens the poster gallery, which holds four posters once the share panel shows.
        main.findViewById(R.id.btn_punch).performClick();
        ShareActivity share = next(main, ShareActivity.class);
        idleUntil(() -> share.findViewById(R.id.rl_share).getVisibility() == View.VISIBLE);
        RecyclerView gallery = share.findViewById(R.id.recyclerView);
        ShareAdapter posters = (ShareAdapter) gallery.getAdapter();
        assertEquals(4, posters.getItemCount());
        // the user swipes to the third poster, which then shares
        gallery.scrollToPosition(2);
        shadowOf(getMainLooper()).idle();
        share.findViewById(R.id.tv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // WeChat sharing closes the dialog, and the server counts one share.
        dialog.findViewById(R.id.share_weixin_rl).performClick();
        assertFalse(dialog.isShowing());
        File dir = new File(App.getInstance().getRootEnginePath());
        // Waits for the server's share count to reach 1 before looking for the saved file.
        idleUntil(() -> u.shares == 1);
        // Exactly one PNG must be under the app's engine path.
        File[] pngs = dir.listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, pngs.length);
        byte[] png = Files.readAllBytes(pngs[0].toPath());
        // sameAs compares pixels, so the saved file must decode to exactly the third poster.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(posters.getItem(2)));
        assertNull(started(share));

        // The invite screen shows the user's registerUrl. Copy puts it on the clipboard and toasts
        // copy_successed.
        main.findViewById(R.id.rl_invite_friends).performClick();
        InviteFriendsActivity invite = next(main, InviteFriendsActivity.class);
        assertEquals(u.registerUrl, text(invite, R.id.tv_link));
        invite.findViewById(R.id.tv_copy_link).performClick();
        assertEquals(toast(R.string.copy_successed), ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(u.registerUrl, clip.getText().toString());
        invite.findViewById(R.id.btn_share).performClick();
        Dialog inviteDialog = ShadowDialog.getLatestDialog();
        // The WeChat friend share closes the dialog.
        inviteDialog.findViewById(R.id.share_weixin_friend_rl).performClick();
        assertFalse(inviteDialog.isShowing());
        // WeChat is not installed: the share goes nowhere
        assertNull(started(invite));
    }

    @Test
    public void pushTokenFollowsTheSignedInUser() throws Exception {
        // The first user's device token, once the server has it, must move to the second user
        // after logout and SMS sign-in.
        User a = me("13870000006");
        idleUntil(() -> a.deviceToken != null);
        String token = a.deviceToken;
        main.findViewById(R.id.tv_logout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the logout completes and main starts the welcome screen, which next checks.
        shadowOf(getMainLooper()).idle();
        next(main, WelcomeActivity.class);
        // The code sign-in screen is built directly rather than reached from the welcome screen.
        LoginByCodeActivity login = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13870000007");
        login.findViewById(R.id.btn_get_sms_code).performClick();
        toastIs(toast(R.string.send_sms_code_succ));
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(server.lastCode("13870000007"));
        login.findViewById(R.id.rl_login).performClick();
        idleUntil(login::isFinishing);
        // The same token string recorded for the first user must appear on the new user's server
        // record.
        idleUntil(() -> token.equals(server.userByMobile("13870000007").deviceToken));
    }
}
