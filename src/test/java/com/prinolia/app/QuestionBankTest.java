/*
 * Robolectric tests of the question-bank flows against the local test server: categories to
 * sub-categories to paper lists, paging, favourites, sharing, buying, downloading and the user's
 * own banks. Each test signs in, seeds the shared `server` under its lock, opens screens through
 * `open`, `step3`, `detail` or `myBanks`, and waits with `until`. `until` advances the main
 * looper's clock in 50 ms steps, so delayed posts and loads finish. Server fields are read after
 * the app's request has completed to check what the app sent.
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
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolia.app.bean.CategoryInfo;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.ui.DownloadActivity;
import com.prinolia.app.ui.MainActivity;
import com.prinolia.app.ui.PassPreviewActivity;
import com.prinolia.app.ui.QuestionDetailActivity;
import com.prinolia.app.ui.SubjectStep2Activity;
import com.prinolia.app.ui.SubjectStep3Activity;
import com.prinolia.app.ui.WalletActivity;
import com.quizcat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.Consumer;

import server.User;

/** Question banks against stubs/server; mobiles 1383xxxxxxx. */
public class QuestionBankTest extends AppTestBase {

    @Test
    public void publicCategoriesOpenSubCategory() throws Exception {
        signIn("13830000013");
        Activity main = StartTest.launch("banks-j13");
        main.findViewById(R.id.btn_queestion_bank).performClick();
        // The list exists only after the bank tab's fragment has loaded, so the wait first checks
        // that it is there.
        until(() -> main.findViewById(R.id.listview) != null && ((ListView) main.findViewById(R.id.listview)).getChildCount() == 2);
        View row = ((ListView) main.findViewById(R.id.listview)).getChildAt(1);
        assertEquals("事业单位", text(row, R.id.tv_name));
        View options = row.findViewById(R.id.expandable);
        assertEquals(View.GONE, options.getVisibility());
        row.findViewById(R.id.expandable_toggle_button).performClick();
        assertEquals(View.VISIBLE, options.getVisibility());
        ListView inner = (ListView) options;
        // The inner list is only filled once the looper has run after the row expands.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("职业能力", text(inner.getChildAt(1), R.id.tv_name));
        inner.getChildAt(1).findViewById(R.id.btn_select).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubjectStep2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("c4", next.<CategoryInfo.OptionsBean>getParcelableExtra("data").pval);
    }

    @Test
    public void subCategoryOpensPapers() throws Exception {
        signIn("13830000014");
        Activity step2 = open(SubjectStep2Activity.class, option("c1"));
        ListView list = step2.findViewById(R.id.listview);
        until(() -> list.getChildCount() == 2);
        assertEquals("行测", text(list.getChildAt(0), R.id.tv_name));
        list.getChildAt(1).findViewById(R.id.btn_select).performClick();
        Intent next = shadowOf(step2).getNextStartedActivity();
        assertEquals(SubjectStep3Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("c12", next.<CategoryInfo.OptionsBean>getParcelableExtra("data").pval);
    }

    @Test
    public void papersRefreshAndLoadMoreByPages() throws Exception {
        signIn("13830000015");
        RecyclerView rv = step3("c11");
        assertEquals("2018国考行测模拟卷", text(rv.getChildAt(0), R.id.tv_name));
        assertEquals("选择", text(rv.getChildAt(0), R.id.btn_select));
        // A paper that is not free shows its price on the select button instead of the select
        // text.
        assertEquals("12.0", text(rv.getChildAt(1), R.id.btn_select));
        synchronized (server) {
            // 25 papers in a new category make the list exactly one full page of 20 plus a second
            // page of 5.
            for (int i = 1; i <= 25; i++)
                server.seed.getAsJsonArray("papers").add(com.google.gson.JsonParser.parseString(
                        "{\"id\":\"t15-" + i + "\",\"cat\":\"t15\",\"title\":\"T" + i + "\"}"));
        }
        rv = step3("t15");
        assertEquals(20, rv.getAdapter().getItemCount());
        RecyclerView list = rv;
        // Scrolling to the last row of the first page triggers the load of the next page.
        list.smoothScrollToPosition(19);
        until(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T25", text(list.getLayoutManager().findViewByPosition(24), R.id.tv_name));
        ((SubjectStep3Activity) list.getContext()).onRefresh();
        until(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void favouriteAPaper() throws Exception {
        String m = "13830000016";
        signIn(m);
        RecyclerView rv = step3("c11");
        ImageView fav = rv.getChildAt(1).findViewById(R.id.iv_fav);
        fav.performClick();
        until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // One more 50 ms turn of the looper lets the icon update that follows the toast take
        // effect.
        until(() -> true);
        // The server stores the favourite under the key "0:0:p2".
        assertTrue(server.userByMobile(m).favs.contains("0:0:p2"));
        assertEquals(R.mipmap.ic_expand_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
        ShadowToast.reset();
        fav.performClick();
        until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> true);
        assertFalse(server.userByMobile(m).favs.contains("0:0:p2"));
        assertEquals(R.mipmap.ic_find_fav_normal, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareAPaperFailsWithoutWeChat() throws Exception {
        signIn("13830000017");
        RecyclerView rv = step3("c11");
        rv.getChildAt(0).findViewById(R.id.iv_share).performClick();
        until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailSendsUserWithoutPassToPreview() throws Exception {
        String m = "13830000018";
        signIn(m);
        for (String id : new String[]{"p1", "p2"}) {
            ShadowToast.reset();
            Activity detail = detail(id);
            // The free p1 offers a download and the priced p2 shows its price, yet without the
            // pass both lead to the preview screen.
            assertEquals(id.equals("p1") ? "下载" : "12.0", text(detail, R.id.tv_handle));
            detail.findViewById(R.id.tv_handle).performClick();
            assertEquals("请先购买学习卡", ShadowToast.getTextOfLatestToast());
            assertEquals(PassPreviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No order is created for a user without the pass.
        assertTrue(server.userByMobile(m).orders.isEmpty());
    }

    @Test
    public void buyAPaperFromBalanceOrOpenWallet() throws Exception {
        User u = paidUser("13830000019", x -> x.balance = 20);
        Activity detail = detail("p2");
        assertEquals("12.0", text(detail, R.id.tv_handle));
        detail.findViewById(R.id.tv_handle).performClick();
        // 12.0 is taken from the balance of 20, leaving 8, and the download screen starts for p2.
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("id"));
        assertEquals(8f, u.balance, 0.001f);
        assertTrue(u.bought.contains("p2"));
        // Once bought, p2 shows the select text instead of its price.
        assertEquals("选择", text(step3("c11").getChildAt(1), R.id.btn_select));
        // p4 costs 6.0 and only 8 is left: the second purchase fails and opens the wallet
        synchronized (server) {
            u.balance = 5;
        }
        ShadowToast.reset();
        Activity other = detail("p4");
        other.findViewById(R.id.tv_handle).performClick();
        // The wallet opens after the server's reply, so the test waits for a started activity
        // rather than for a toast.
        until(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(u.bought.contains("p4"));
        assertEquals(5f, u.balance, 0.001f);
    }

    @Test
    public void downloadIntoDatabaseAndBackToStatistics() throws Exception {
        User u = paidUser("13830000020", x -> { });
        Activity detail = detail("p1");
        detail.findViewById(R.id.tv_handle).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        Activity download = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        // The download screen starts the next activity only after the paper has reached the local
        // database.
        until(() -> shadowOf(download).peekNextStartedActivity() != null);
        assertTrue(u.papers.containsKey("p1"));
        next = shadowOf(download).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("extra:pageIntent", -1));
        assertTrue(download.isFinishing());
        // p1 holds three questions, all undone after the download.
        assertEquals(3, App.getInstance().getDB().getUndoneQuestion("p1").items.size());
        assertEquals("p1", DaoSharedPreferences.getInstance().getLatestQuestion());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View content = main.findViewById(R.id.rl_content);
        until(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("2018国考行测模拟卷", text(main, R.id.tv_title));
        // with the local copy the detail starts it instead of downloading again
        Activity again = detail("p1");
        assertEquals("开始", text(again, R.id.tv_handle));
        again.findViewById(R.id.tv_handle).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // the server refuses an unbought priced paper: a toast and the screen stays
        Intent p2 = new Intent(main, DownloadActivity.class).putExtra("id", "p2").putExtra("data", "p2");
        Activity failed = Robolectric.buildActivity(DownloadActivity.class, p2).setup().get();
        // Opening the download screen for p2 sends the request, which the server refuses because
        // p2 is not bought.
        until(() -> "请先购买该试卷".equals(ShadowToast.getTextOfLatestToast()));
        // Three seconds on the clock show that the refused download never moves the user on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void myBanksMarkTheCurrentOne() throws Exception {
        // Rows are ordered p3, p2, p1, with the current p3 first.
        RecyclerView rv = myBanks("13830000021");
        assertEquals("申论基础题", text(rv.getChildAt(0), R.id.tv_name));
        assertEquals("当前题库", text(rv.getChildAt(0), R.id.btn_select));
        assertEquals("选择", text(rv.getChildAt(1), R.id.btn_select)); // bought p2
        assertEquals("选择", text(rv.getChildAt(2), R.id.btn_select));
        // Only p1 is a favourite, so only row 2 shows the filled icon before the click.
        assertEquals(R.mipmap.ic_expand_fav, shadowOf(((ImageView) rv.getChildAt(2).findViewById(R.id.iv_fav)).getDrawable()).getCreatedFromResId());
        rv.getChildAt(2).findViewById(R.id.iv_fav).performClick();
        until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> true);
        assertEquals(R.mipmap.ic_find_fav_normal, shadowOf(((ImageView) rv.getChildAt(2).findViewById(R.id.iv_fav)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myBanksLoadARefusedPageAgain() throws Exception {
        String m = "13830000023";
        RecyclerView rv = myBanks(m);
        User u = server.userByMobile(m);
        String token = u.tokenCode;
        synchronized (server) {
            // 22 more held papers give the user 25 in total, so the first page holds 20 and one
            // more page holds 5.
            for (int i = 1; i <= 22; i++) {
                server.seed.getAsJsonArray("papers").add(com.google.gson.JsonParser.parseString(
                        "{\"id\":\"t21-" + i + "\",\"cat\":\"t21\",\"title\":\"M" + i + "\"}"));
                u.papers.put("t21-" + i, (long) i);
            }
        }
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(rv.getParent(), "mListener")).onRefresh();
        until(() -> rv.getAdapter().getItemCount() == 20);
        // a load-more refused (the session ended on the server) is asked for again by the next scroll to the end
        synchronized (server) {
            // Changing the stored token makes the server refuse the app's next request as signed
            // out.
            u.tokenCode = "ended";
        }
        rv.smoothScrollToPosition(19);
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            u.tokenCode = token;
        }
        // Scrolling back to the top and down again triggers the load-more once more.
        rv.scrollToPosition(0);
        until(() -> true);
        rv.smoothScrollToPosition(19);
        until(() -> rv.getAdapter().getItemCount() == 25);
    }

    @Test
    public void deleteFromMyBanks() throws Exception {
        String m = "13830000022";
        RecyclerView rv = myBanks(m);
        // The current bank cannot be deleted, so no confirmation dialog opens.
        rv.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertEquals("当前题库不能删除", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Row 2 is p1; confirming its dialog removes it on the server and from the list.
        rv.getChildAt(2).findViewById(R.id.iv_del).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        User u = server.userByMobile(m);
        assertFalse(u.papers.containsKey("p1"));
        assertTrue(u.papers.containsKey("p3"));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /** A user with the pass; the app keeps the server's answer to a second sign-in, as a new login would. */
    private static User paidUser(String mobile, Consumer<User> seed) throws Exception {
        signIn(mobile);
        User u = server.userByMobile(mobile);
        synchronized (server) {
            u.isPay = 1;
            seed.accept(u);
        }
        // The second sign-in makes the app take in the pass and the seeded fields, as a new login
        // would.
        signIn(mobile);
        return u;
    }

    /** My banks of a paid user holding p1 (a favourite), bought p2 and p3 (current), reached from the main screen. */
    private static RecyclerView myBanks(String mobile) throws Exception {
        paidUser(mobile, u -> {
            u.papers.put("p1", 1L);
            u.papers.put("p2", 2L);
            u.papers.put("p3", 3L);
            u.bought.add("p2");
            u.favs.add("0:0:p1");
            u.current = "p3";
        });
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.findViewById(R.id.rl_content);
        until(() -> content.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_queestion_bank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_my_subject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment 1 of the main screen is the bank tab, and child fragment 1 of it is the list
        // opened by the my-subject button.
        RecyclerView rv = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments().get(1)
                .getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        // The three seeded papers must be shown before the checks read row views by index.
        until(() -> rv.getChildCount() == 3);
        return rv;
    }

    private static RecyclerView step3(String pval) throws Exception {
        RecyclerView rv = open(SubjectStep3Activity.class, option(pval)).findViewById(R.id.recyclerView);
        until(() -> rv.getChildCount() > 0);
        return rv;
    }

    private static Activity detail(String id) throws Exception {
        Activity a = open(QuestionDetailActivity.class, new Intent().putExtra("data", id));
        // The detail's card becomes visible only once the paper has loaded, so callers can read
        // its button text at once.
        until(() -> a.findViewById(R.id.cardview).getVisibility() == View.VISIBLE);
        return a;
    }

    private static Intent option(String pval) {
        CategoryInfo.OptionsBean o = new CategoryInfo.OptionsBean();
        o.pval = pval;
        return new Intent().putExtra("data", o);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        idleUntil(() -> {
            // Each poll moves the clock 50 ms and runs what falls due before testing the
            // condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static String text(Object in, int id) {
        // Looks the id up in an activity or in a view, so one helper serves both screens and rows.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
