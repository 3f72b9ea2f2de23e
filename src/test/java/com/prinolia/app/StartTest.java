/*
 * Starts the app the way the home screen would: it resolves the manifest's launcher activity,
 * idles two seconds so the splash can route on, builds the screen the splash started, and saves a
 * PNG of it. One test checks that a new install lands on WelcomeActivity. The other signs a user
 * in, makes p1 that user's current paper on the server, and checks that the main screen shows the
 * first seeded paper's title. launch and save are package-visible so other tests can start the app
 * and take screenshots the same way.
 */
package com.prinolia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.prinolia.app.ui.MainActivity;
import com.prinolia.app.ui.WelcomeActivity;
import com.quizcat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): the manifest's launcher under Robolectric with App, the splash's delay passed, the screen
 * it routes to printed and saved under target/screens/, for a new install and for a signed-in user.
 */
public class StartTest extends AppTestBase {

    @Test
    public void start() throws Exception {
        assertEquals(WelcomeActivity.class, launch("start").getClass());
    }

    @Test
    public void signedInStartOpensStatisticsFromServer() throws Exception {
        String userid = signIn("13900000001").userid;
        // The server's record is changed while holding its lock. p1 becomes the user's current
        // paper, and the main screen must then show its title.
        synchronized (server) {
            server.users.get(userid).current = "p1";
        }
        Activity main = launch("start-signed-in");
        assertEquals(MainActivity.class, main.getClass());
        View content = main.findViewById(R.id.rl_content);
        // Waits for the content view to become visible, so that tv_title is read after the
        // statistics have been shown.
        idleUntil(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(server.seed.getAsJsonArray("papers").get(0).getAsJsonObject().get("title").getAsString(),
                ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        save(main, "start-signed-in");
    }

    /** Starts the launcher activity, lets the splash route on and returns the screen it opened. */
    static Activity launch(String name) throws Exception {
        // setPackage limits the lookup to this app, so the launcher activity found is its own.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
        // Two seconds of looper time let the splash's delayed routing run. If the splash started
        // nothing, getNextStartedActivity returns null and the next line fails.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        ShadowLooper.idleMainLooper();
        // Prints the routed screen's class so a run shows where the start ended.
        System.out.println("Showing: " + shown.getClass().getName());
        save(shown, name);
        return shown;
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of its laid-out size and writes it to
     * target/screens/<name>.png, overwriting any earlier file. mkdirs creates the folder the first
     * time. createBitmap throws if the view has zero width or height.
     */
    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
