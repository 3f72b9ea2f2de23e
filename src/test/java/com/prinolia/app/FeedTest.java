/*
 * Drives the feed tab through the running app against the shared test server: paging,
 * pull-to-refresh, keyword search, opening each entry type, and the favourite and like toggles.
 * `openFeed` signs in, launches the app and keeps the feed list in fields that the helpers then
 * read. `row` builds a fresh row from the adapter, so icons always reflect the adapter's current
 * data. The toggle helpers compare each row with the server's `favs` set and reload the list from
 * the server to show that a flag is kept there.
 */
package com.prinolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinolia.app.bean.FindInfo;
import com.prinolia.app.ui.NewsDetailActivity;
import com.prinolia.app.ui.QuestionDetailActivity;
import com.prinolia.app.ui.StudyCardPreviewActivity;
import com.quizcat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The feed tab from the app's start, signed in, against stubs/server. */
public class FeedTest extends AppTestBase {
    private Activity main;
    private ListView list;

    /** Signs the mobile in, starts the app from the launcher and opens the feed tab. */
    private void openFeed(String mobile) throws Exception {
        signIn(mobile);
        main = StartTest.launch("feed-" + mobile);
        main.findViewById(R.id.btn_find).performClick();
        // The list view is created only when the tab opens, so the wait checks that it exists
        // before its row count.
        idleUntil(() -> main.findViewById(R.id.listview) != null && ((ListView) main.findViewById(R.id.listview)).getCount() > 1);
        list = main.findViewById(R.id.listview);
    }

    private List<String> titles() {
        List<String> l = new ArrayList<>();
        // Header rows are skipped, so index 0 is the first feed entry.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) l.add(((FindInfo.ItemsBean) list.getItemAtPosition(i)).title);
        return l;
    }

    private View row(int i) {
        // Builds a new row view for the entry rather than reading one on screen.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static String feed(int i, String field) {
        return server.seed.getAsJsonArray("feed").get(i).getAsJsonObject().get(field).getAsString();
    }

    private void search(String key) throws Exception {
        EditText et = main.findViewById(R.id.et_content);
        et.setText(key);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swiperefresh);
        idleUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void feedListsPagesRefreshesAndSearches() throws Exception {
        synchronized (server) {
            JsonArray feed = server.seed.getAsJsonArray("feed");
            // Starting at four below the seed's size brings the feed to exactly 25 entries: with 6
            // seed entries, i runs from 2 to 20 and adds 19.
            for (int i = feed.size() - 4; i < 21; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("infoid", "pg" + i);
                o.addProperty("type", "0");
                o.addProperty("title", "分页资讯" + i);
                o.addProperty("summary", "");
                feed.add(o);
            }
        }
        openFeed("13850000001");
        // The first page holds 20 entries.
        assertEquals(20, titles().size());
        assertEquals(feed(0, "title"), titles().get(0));
        search("分页");
        assertEquals(20, titles().size());
        assertTrue(titles().get(0).startsWith("分页资讯"));
        // a scroll that comes to rest on the last row loads page 2 with the keyword and appends it
        list.setSelection(list.getCount() - 1);
        // The scroll listener loads more only when the last row is visible.
        idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The listener is private in `AbsListView`, so it is read by reflection and called
        // directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> titles().size() == 21);
        // Page 2 is requested with the keyword, and the entry added last is appended after the
        // first 20.
        assertEquals("分页资讯20", titles().get(20));
        // pulling to refresh replaces the list with page 1
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(main.findViewById(R.id.swiperefresh), "mListener");
        pull.onRefresh();
        idleUntil(() -> titles().size() == 20);
        // The summary of the third entry matches only that entry.
        search(feed(2, "summary"));
        assertEquals(1, titles().size());
        assertEquals(feed(2, "title"), titles().get(0));
        search("没有这个词");
        assertEquals(0, titles().size());
    }

    private Intent open(int i) {
        // The click position includes the headers; the started intent is only recorded, so it is
        // returned for the test to build.
        list.performItemClick(row(i), i + list.getHeaderViewsCount(), 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachItemTypeOpensItsScreen() throws Exception {
        openFeed("13850000002");
        // The seed's first four entries each open a different screen.
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, open(0)).setup().get();
        assertEquals(feed(0, "title"), ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) article.findViewById(R.id.webview));
        assertEquals(feed(0, "content"), web.getLastLoadDataWithBaseURL().data);
        // The article's web view has its text zoom set to 150.
        assertEquals(150, ((android.webkit.WebView) article.findViewById(R.id.webview)).getSettings().getTextZoom());

        NewsDetailActivity link = Robolectric.buildActivity(NewsDetailActivity.class, open(1)).setup().get();
        assertEquals(feed(1, "url"), shadowOf((android.webkit.WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(feed(1, "title"), ((TextView) link.findViewById(R.id.tv_title)).getText().toString());

        Activity paper = Robolectric.buildActivity(QuestionDetailActivity.class, open(2)).setup().get();
        TextView paperTitle = paper.findViewById(R.id.tv_title);
        String p1 = server.seed.getAsJsonArray("papers").get(0).getAsJsonObject().get("title").getAsString();
        // The paper screen loads its title from the server, so the test waits for it.
        idleUntil(() -> p1.equals(paperTitle.getText().toString()));

        Activity card = Robolectric.buildActivity(StudyCardPreviewActivity.class, open(3)).setup().get();
        TextView cardTitle = card.findViewById(R.id.tv_title);
        String three = null;
        // The card screen's title is the `threeLevelName` whose `threeLevelId` matches the entry's
        // `objid`.
        for (com.google.gson.JsonElement t : server.seed.getAsJsonArray("cardThrees"))
            if (feed(3, "objid").equals(t.getAsJsonObject().get("threeLevelId").getAsString())) three = t.getAsJsonObject().get("threeLevelName").getAsString();
        // Copied into an effectively final local so the lambda can read it.
        String name = three;
        idleUntil(() -> cardTitle.getText().toString().equals(name));
    }

    private int icon(int i, int id) {
        // Robolectric records the resource each drawable came from, which identifies the icon
        // shown.
        return shadowOf(((ImageView) row(i).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row's icon, waits for the answer and checks the toast, the server's flag and the row's icon. */
    private void tap(int i, int id, String toast, String key, boolean set, int shown) throws Exception {
        // Cleared first, so the wait below sees only the toast caused by this tap.
        ShadowToast.reset();
        row(i).findViewById(id).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The server keeps each flag as the key prefix followed by the entry's `infoid`; for
        // example, the favourite of an entry with id `n` is stored as "1:0:n".
        assertEquals(set, server.users.get(App.getInstance().getUserInfo().userid).favs.contains(key + feed(i, "infoid")));
        assertEquals(shown, icon(i, id));
    }

    /** On, shown again when the list is reloaded from the server, then off. */
    private void toggle(int i, int id, String key, int on, int off) throws Exception {
        assertEquals(off, icon(i, id));
        tap(i, id, main.getString(R.string.handle_succ), key, true, on);
        // An empty search reloads the whole list from the server, so the icon must come from the
        // server's flag.
        search("");
        assertEquals(on, icon(i, id));
        tap(i, id, main.getString(R.string.handle_succ), key, false, off);
    }

    @Test
    public void favouriteTogglesOnServerAndRow() throws Exception {
        openFeed("13850000003");
        toggle(1, R.id.iv_fav, "1:0:", R.mipmap.ic_find_fav_pressed, R.mipmap.ic_find_fav_normal);
        // a refused request (the session ended on the server) shows the server's error and leaves the row as it was
        synchronized (server) {
            // The server refuses requests with an unknown token.
            server.users.get(App.getInstance().getUserInfo().userid).tokenCode = "ended";
        }
        // A refused request shows the server's error toast and leaves both the flag and the icon
        // off.
        tap(1, R.id.iv_fav, "请先登录", "1:0:", false, R.mipmap.ic_find_fav_normal);
    }

    @Test
    public void likeTogglesOnServerAndRow() throws Exception {
        openFeed("13850000004");
        toggle(2, R.id.iv_star, "1:1:", R.mipmap.ic_find_star_pressed, R.mipmap.ic_find_star_normal);
    }
}
