/*
 * Checks the Application and its storage without any screen: the push token kept while signed out,
 * the question-bank store kept per signed-in user, and the user reloaded from the database once
 * the in-memory caches are cleared. Each test signs in through the shared server, then works
 * directly on `App` and its database.
 */
package com.prinolia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.bean.AnswerItem;
import com.prinolia.app.db.DaoSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The Application's start, the question-bank store and the kept user (the core every screen stands on). */
public class CoreTest extends AppTestBase {

    @Test
    public void applicationStartsFromTheManifestAndKeepsThePushTokenWhileSignedOut() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The token arrives asynchronously, before any sign-in.
        idleUntil(() -> !DaoSharedPreferences.getInstance().getDeviceToken().isEmpty());
    }

    @Test
    public void downloadedBankComesBackWithoutTheItemsMarkedDoneAndANewDownloadReplacesIt() throws Exception {
        signIn("13700000001");
        AnswerInfo bank = new AnswerInfo("bank", "k1", null);
        bank.items = new ArrayList<>(Arrays.asList(item("q1"), item("q2"), item("q3")));
        App.getInstance().getDB().addQuestionBank(bank);
        // State 1 marks q2 done, so `getUndoneQuestion` leaves it out.
        App.getInstance().getDB().updateQuestionState("k1", "q2", 1);

        AnswerInfo undone = App.getInstance().getDB().getUndoneQuestion("k1");
        assertEquals("bank", undone.title);
        assertEquals(Arrays.asList("q1", "q3"), Arrays.asList(undone.items.get(0).id, undone.items.get(1).id));
        // a new download of the bank replaces its items
        bank.items = new ArrayList<>(Arrays.asList(item("q1"), item("q2"), item("q3")));
        // Adding the same key again replaces its items, so all three are undone again.
        App.getInstance().getDB().addQuestionBank(bank);
        assertEquals(3, App.getInstance().getDB().getUndoneQuestion("k1").items.size());

        signIn("13700000002");
        // The store belongs to the signed-in user, so after a sign-in as another user the bank is
        // not found.
        assertNull("another user's bank", App.getInstance().getDB().getUndoneQuestion("k1"));
    }

    @Test
    public void signedInUserIsKeptForTheNextProcessAndSignOutForgetsIt() throws Exception {
        String userid = signIn("13700000003").userid;
        // What a new process has: no App caches and no open session, only the database file.
        App app = App.getInstance();
        // Clearing `App`'s cached user and database session leaves it as a new process would find
        // it.
        for (String cache : new String[]{"mUserInfo", "mDao"}) {
            java.lang.reflect.Field field = App.class.getDeclaredField(cache);
            field.setAccessible(true);
            field.set(app, null);
        }
        // This closes the database and clears the statics, so `getUserInfo` must read the user
        // back from the database file.
        resetProcessState();
        assertEquals(userid, app.getUserInfo().userid);

        // A null user signs out and clears the kept user.
        app.refreshUser(null);
        assertFalse(app.isLogined());
    }

    private static AnswerItem item(String id) {
        AnswerItem item = new AnswerItem();
        item.id = id;
        return item;
    }
}
