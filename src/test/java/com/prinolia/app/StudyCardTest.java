/*
 * Exercises the study cards from a signed-in start against the server replacement. It covers the
 * card tab's three rows (subject, recommended, mine) and pull to refresh, the full lists and
 * catalogue behind them, changing the subject, preview with its pass check, studying cards to the
 * finish screen, and reset. Each test edits the user's server record under the server's lock, acts
 * on the screens, and then compares text built from the views with await, which polls for up to 15
 * seconds. Started screens are followed with next, which drains the application's recorded intents
 * and builds the last one. Rows are read through titles, which binds every adapter position
 * itself.
 */
package com.prinolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.prinolia.app.ui.CompleteActivity;
import com.prinolia.app.ui.MainActivity;
import com.prinolia.app.ui.PassPreviewActivity;
import com.prinolia.app.ui.StudyCardCustomizationActivity;
import com.prinolia.app.ui.StudyCardDetailActivity;
import com.prinolia.app.ui.StudyCardPreviewActivity;
import com.quizcat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import server.User;

/** Study cards from the start: the tab's rows, a whole row, the catalogue, preview, study and reset. */
public class StudyCardTest extends AppTestBase {
    /**
     * A new user sees "+" placeholders for subject and mine, and two recommended cards. After the
     * server is given subject 11 and a card entry 1211 in state 1, a pull reloads all three rows
     * with the subject's name.
     */
    @Test
    public void tabShowsSubjectRecommendedAndMyRowsAndPullRefreshes() throws Exception {
        Activity main = cardTab("13840000001", false);
        // rows renders the three lists as one string with placeholders shown as "+", so a single
        // comparison covers the whole tab.
        await(() -> rows(main), "[+] [四级 Unit 1, 宪法] [+]");
        User u = server.userByMobile("13840000001");
        synchronized (server) {
            u.subId = "11";
            u.cards.put("1211", new long[]{1, 0});
        }
        pull(main);
        await(() -> text(main, R.id.tv_level_name) + " " + rows(main), "四级词汇 [四级 Unit 1, 四级 Unit 2] [四级 Unit 1, 宪法] [六级 Unit 1]");
        // Position 1 of the subject row is its second card, so the preview must carry that card's
        // title.
        tap(main, R.id.recycler_card, 1);
        Activity preview = next();
        assertEquals(StudyCardPreviewActivity.class, preview.getClass());
        assertEquals("四级 Unit 2", text(preview, R.id.tv_title));
    }

    /**
     * The placeholders are tapped before the pull, while they still show "+". They must already
     * list the subject's and the user's cards from the updated server record.
     */
    @Test
    public void wholeRowFromEachEntryAndFromPlaceholders() throws Exception {
        Activity main = cardTab("13840000002", false);
        await(() -> rows(main), "[+] [四级 Unit 1, 宪法] [+]");
        User u = server.userByMobile("13840000002");
        synchronized (server) {
            u.subId = "21";
            u.cards.put("2211", new long[]{1, 0});
        }
        // next drains every recorded start and builds the last, so each tap's screen is taken
        // before the next tap.
        tap(main, R.id.recycler_card, 0);
        assertEquals("[宪法]", list(next()));
        tap(main, R.id.recycler_me, 0);
        assertEquals("[古代史]", list(next()));
        pull(main);
        await(() -> rows(main), "[宪法] [四级 Unit 1, 宪法] [古代史]");
        // The three see-all links open list screens for subject, recommended and mine, and the
        // subject list takes the subject's name as its title.
        main.findViewById(R.id.tv_study_card_all).performClick();
        Activity all = next();
        assertEquals("法律常识 [宪法]", text(all, R.id.tv_title) + " " + list(all));
        main.findViewById(R.id.tv_recommend_all).performClick();
        assertEquals("[四级 Unit 1, 宪法]", list(next()));
        main.findViewById(R.id.tv_me_all).performClick();
        Activity mine = next();
        assertEquals("[古代史]", list(mine));
        // A row in the full list of the user's cards opens that card's preview.
        tap(mine, R.id.recyclerView, 0);
        assertEquals("古代史", text(next(), R.id.tv_title));
    }

    /**
     * The catalogue has three levels, and each tap opens the next level as a new list screen.
     * Confirm on the last level stores subject 22 on the server and sends the user back to main.
     */
    @Test
    public void changeSubjectThroughCatalogueAndConfirm() throws Exception {
        Activity main = cardTab("13840000003", false);
        await(() -> rows(main), "[+] [四级 Unit 1, 宪法] [+]");
        main.findViewById(R.id.tv_change_content).performClick();
        Activity list1 = next();
        assertEquals("[英语, 公考常识]", list(list1));
        tap(list1, R.id.recyclerView, 1);
        Activity list2 = next();
        assertEquals("公考常识 [法律常识, 历史常识]", text(list2, R.id.tv_title) + " " + list(list2));
        tap(list2, R.id.recyclerView, 1);
        Activity list3 = next();
        assertEquals("[古代史]", list(list3));
        tap(list3, R.id.recyclerView, 0);
        assertEquals("古代史", text(next(), R.id.tv_title));
        list3.findViewById(R.id.tv_confirm).performClick();
        // Waits until confirm has finished the list screen before reading the server's subId.
        idleUntil(list3::isFinishing);
        assertEquals("22", server.userByMobile("13840000003").subId);
        // The last recorded start must target MainActivity. It is delivered by hand to the
        // existing main screen through onNewIntent, after which the tab shows the new subject's
        // name and its row.
        Intent back = nextIntent();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        await(() -> text(main, R.id.tv_level_name) + " " + rows(main), "历史常识 [古代史] [四级 Unit 1, 宪法] [+]");
    }

    /**
     * The preview loads card 211 from its id extra alone. On an unpaid account the send button
     * toasts please_buy_vip and starts the pass preview instead of study.
     */
    @Test
    public void previewByIdAndPassGate() throws Exception {
        signIn("13840000004");
        Activity preview = Robolectric.buildActivity(StudyCardPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyCardPreviewActivity.class).putExtra("id", "211")).setup().get();
        await(() -> text(preview, R.id.tv_title) + " " + text(preview, R.id.tv_sub_title), "宪法 宪法要点");
        preview.findViewById(R.id.rl_send).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_buy_vip), ShadowToast.getTextOfLatestToast());
        assertEquals(PassPreviewActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void studyCardsToFinishScreen() throws Exception {
        Activity main = cardTab("13840000005", true);
        await(() -> rows(main), "[+] [四级 Unit 1, 宪法] [+]");
        tap(main, R.id.recycler_recommend, 1);
        Activity preview = next();
        preview.findViewById(R.id.rl_send).performClick();
        Activity detail = next();
        assertEquals(StudyCardDetailActivity.class, detail.getClass());
        User u = server.userByMobile("13840000005");
        await(() -> text(detail, R.id.tv_position) + " " + text(detail, R.id.tv_question) + " " + state(u, "2111"),
                "1/2 宪法的地位？ 1");
        // The first card hides tv_look_more. The second card shows it, and its dialog must hold
        // the seeded scAnswer of cards[5].
        assertEquals(View.GONE, detail.findViewById(R.id.tv_look_more).getVisibility());
        detail.findViewById(R.id.btn_next_step).performClick();
        // "21" joins card 2111 in state 2 with card 2112 in state 1.
        await(() -> text(detail, R.id.tv_position) + " " + state(u, "2111") + state(u, "2112"), "2/2 21");
        idleUntil(() -> detail.findViewById(R.id.tv_look_more).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_look_more).performClick();
        assertEquals(server.seed.getAsJsonArray("cards").get(5).getAsJsonObject().get("scAnswer").getAsString(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // Next on the last card ends it with state 2 and finishes the study screen, which gives
        // way to the finish screen with its reset link shown.
        detail.findViewById(R.id.btn_next_step).performClick();
        idleUntil(detail::isFinishing);
        assertEquals("2", state(u, "2112"));
        Activity complete = next();
        assertEquals(CompleteActivity.class, complete.getClass());
        assertEquals(View.VISIBLE, complete.findViewById(R.id.tv_reset).getVisibility());
    }

    /**
     * Both cards of 211 start ended. Reset on the finish screen must empty every card entry of the
     * user and reopen the preview.
     */
    @Test
    public void resetFromFinishScreenReopensPreview() throws Exception {
        User u = paid("13840000006");
        synchronized (server) {
            u.cards.put("2111", new long[]{2, 0});
            u.cards.put("2112", new long[]{2, 0});
        }
        Activity complete = Robolectric.buildActivity(CompleteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteActivity.class).putExtra("data", "211")).setup().get();
        complete.findViewById(R.id.tv_reset).performClick();
        idleUntil(complete::isFinishing);
        assertTrue(u.cards.isEmpty());
        Activity preview = next();
        assertEquals(StudyCardPreviewActivity.class, preview.getClass());
        await(() -> text(preview, R.id.tv_title), "宪法");
    }

    /**
     * Card 2111 has already ended, so study opens at 2/2 and marks 2112 as shown. The pay flag is
     * then dropped on the server, so ending 2112 is refused: the toast appears, the button stays
     * enabled, position and state are unchanged, and no screen starts.
     */
    @Test
    public void studyResumesAtFirstUnendedCardAndKeepsCardWhenServerRefusesEnd() throws Exception {
        User u = paid("13840000007");
        synchronized (server) {
            u.cards.put("2111", new long[]{2, 0});
        }
        Activity detail = Robolectric.buildActivity(StudyCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyCardDetailActivity.class).putExtra("id", "211")).setup().get();
        await(() -> text(detail, R.id.tv_position) + " " + state(u, "2112"), "2/2 1");
        synchronized (server) {
            u.isPay = 0;
        }
        View nextStep = detail.findViewById(R.id.btn_next_step);
        nextStep.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() + " " + nextStep.isEnabled(), "请先开通学习卡 true");
        assertEquals("2/2 1", text(detail, R.id.tv_position) + " " + state(u, "2112"));
        assertNull(nextIntent());
    }

    /** Signs in (paid when asked: the server's record, then the app's copy as MainActivity reloads it) and opens the card tab. */
    private Activity cardTab(String mobile, boolean paid) throws Exception {
        if (paid) paid(mobile);
        else signIn(mobile);
        // launch also saves a screenshot under the name study-card.
        Activity main = StartTest.launch("study-card");
        // Waits until the app's cached pass flag matches the one asked for, so a paid test never
        // taps with a stale unpaid copy of the user.
        idleUntil(() -> App.getInstance().getUserInfo().isPayPass() == paid);
        main.findViewById(R.id.btn_study_card).performClick();
        return main;
    }

    /** A pull on the tab's SwipeRefreshLayout, as its drag would end: the listener the screen set. */
    private static void pull(Activity main) throws Exception {
        // mListener is SwipeRefreshLayout's private field that holds the listener set through
        // setOnRefreshListener. Calling onRefresh on it skips the drag gesture and the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refreshview))).onRefresh();
    }

    /**
     * Signs in, then sets isPay to 1 on the server record only. The app's copy changes only when
     * the user is loaded again.
     */
    private User paid(String mobile) throws Exception {
        signIn(mobile);
        User u = server.userByMobile(mobile);
        synchronized (server) {
            u.isPay = 1;
        }
        return u;
    }

    /**
     * Returns slot 0 of the user's entry for the card as text, or "0" when the server has no
     * entry. It is read under the same lock the writes take.
     */
    private static String state(User u, String scc) {
        synchronized (server) {
            long[] st = u.cards.get(scc);
            return st == null ? "0" : String.valueOf(st[0]);
        }
    }

    /**
     * Idles, then sleeps 20 ms per round, until the text matches or 15 seconds pass. The final
     * assertEquals then fails with the last text seen instead of hanging.
     */
    private static void await(Supplier<String> actual, String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        do {
            idleUntil(() -> true);
            Thread.sleep(20);
        } while (!expected.equals(actual.get()) && System.currentTimeMillis() < end);
        assertEquals(expected, actual.get());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Subject, recommended and mine rows joined by spaces, for example "[+] [四级 Unit 1, 宪法] [+]".
     */
    private static String rows(Activity main) {
        return titles(main.findViewById(R.id.recycler_card)) + " " + titles(main.findViewById(R.id.recycler_recommend))
                + " " + titles(main.findViewById(R.id.recycler_me));
    }

    /** The titles of a list screen's rows once its answer has come. */
    private static String list(Activity a) throws InterruptedException {
        // Waits for at least one item, because the list is empty until its answer arrives.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        return titles(rv);
    }

    /** The title each row would show (the placeholder as "+"), bound as the list binds it when scrolled to. */
    @SuppressWarnings("unchecked")
    private static String titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // A null adapter gives "[]". Each position gets a fresh holder, so the result does not
        // depend on which rows the RecyclerView has laid out.
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(vh, i);
            TextView t = vh.itemView.findViewById(R.id.tv_title);
            // A row with no tv_title is the placeholder layout and is shown as +.
            l.add(t == null ? "+" : t.getText().toString());
        }
        return l.toString();
    }

    /**
     * Waits until the adapter has the position, scrolls so a holder is laid out for it, then
     * clicks that holder's item view as a user's tap would.
     */
    private static void tap(Activity a, int list, int position) throws InterruptedException {
        RecyclerView rv = a.findViewById(list);
        idleUntil(() -> rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent nextIntent() {
        // Drains every intent the application recorded and returns the last one, or null if there
        // were none. Earlier intents are dropped.
        Intent i, last = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = i;
        return last;
    }

    /** Builds the screen the last started intent names, as the app's startIntent would. */
    private static Activity next() throws Exception {
        // Throws if nothing was started, since the intent is used without a null check.
        Intent i = nextIntent();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                .setup().get();
    }
}
