package com.prinolia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.db.DaoManager;
import com.prinolia.app.db.DaoMaster;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prirara.basic.activity.BaseUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Shared by the app's tests: the backend replacement on the port that surefire's server.url names, started once
 * per JVM, and the static state that a new process would start without. Subclasses keep this configuration, so that
 * they share one Robolectric sandbox and with it the one server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new AppServer(new URL(System.getProperty("server.url")).getPort());
            server.start();
        }
    }

    /** As the process ends: the database closed, and the statics that a new process starts without. */
    @After
    public void resetProcessState() throws Exception {
        setStatic(ViewTarget.class, "tagId", null);
        setStatic(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        Field master = DaoManager.class.getDeclaredField("mDaoMaster");
        master.setAccessible(true);
        if (master.get(null) != null) ((DaoMaster) master.get(null)).getDatabase().close();
        setStatic(DaoManager.class, "sDaoSession", null);
        setStatic(DaoManager.class, "mDaoMaster", null);
        setStatic(DaoSharedPreferences.class, "sInstance", null);
        Field live = BaseUtils.class.getDeclaredField("LIVE");
        live.setAccessible(true);
        ((List<?>) live.get(null)).clear();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds: HTTP results are posted from a worker thread. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Posts a JSON body to the server and returns the envelope's result. */
    protected static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url") + "/portal/mobile" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject envelope = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return envelope.has("result") && envelope.get("result").isJsonObject() ? envelope.getAsJsonObject("result") : null;
    }

    /** Signs a mobile in by SMS code on the server and keeps the user in the app, as a login screen does. */
    protected static UserInfo signIn(String mobile) throws Exception {
        post("/user/getSMSCode.html", "{\"mobile\":\"" + mobile + "\",\"type\":4}");
        JsonObject result = post("/user/smslogin.html", "{\"mobile\":\"" + mobile + "\",\"smscode\":\"" + server.lastCode(mobile) + "\"}");
        UserInfo user = new Gson().fromJson(result, UserInfo.class);
        App.getInstance().refreshUser(user);
        return user;
    }
}
