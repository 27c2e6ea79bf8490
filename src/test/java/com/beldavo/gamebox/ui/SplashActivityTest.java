/*
 * Checks where SplashActivity sends the user: to MainActivity when its timer fires or tv_jump is
 * clicked, and nowhere when it is left with Back first. An int actionId extra adds a deep-linked
 * screen after MainActivity, with 5 and 6 gated on MyApplication.isLogined. A clicked splash image
 * opens the game the server named. The last test checks that push tags and the registration id
 * reach the server and that a pushed message becomes a toast.
 */
package com.beldavo.gamebox.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    @Test
    public void launchOpensMainAfterTimerOrSkip() throws Exception {
        final SplashActivity timed = start(SplashActivity.class);
        // The timer itself finishes the splash, so waiting on isFinishing avoids depending on its
        // length.
        waitFor(timed::isFinishing);
        assertEquals(Arrays.asList(".ui.MainActivity"), started());

        SplashActivity skipped = start(SplashActivity.class);
        // Skipping finishes at once, without waiting for the timer.
        skipped.findViewById(R.id.tv_jump).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(Arrays.asList(".ui.MainActivity"), started());

        // Left with Back before its timer fires, the splash opens nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // The main looper is run after the pause, so any posted task that fell due would fire
        // here; the empty list shows that none of them opened a screen.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), started());
    }

    /** Skips the splash started with this actionId and returns the screens it opened. */
    private static List<String> opened(int actionId) {
        start(SplashActivity.class, new Intent().putExtra("actionId", actionId)).findViewById(R.id.tv_jump).performClick();
        return started();
    }

    @Test
    public void deepLinksOpenTheirScreenOverMain() {
        // actionId 3 opens GameDetailsLIActivity, passing gid on and turning the int deal extra
        // into the boolean isDeal.
        start(SplashActivity.class, new Intent().putExtra("actionId", 3).putExtra("gid", "7").putExtra("deal", 1))
                .findViewById(R.id.tv_jump).performClick();
        Intent game = next();
        assertEquals(GameDetailsLIActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("7", game.getStringExtra("gid"));
        assertTrue(game.getBooleanExtra("isDeal", false));
        // next() has already taken the game screen, so only MainActivity is left in the list.
        assertEquals(Arrays.asList(".ui.MainActivity"), started());

        // Logged out, 5 and 6 open LoginActivity with a toast instead of their own screen. Logged
        // in, they open PtbActivity and RebateActivity, 7 opens EventActivity, 8 only toasts and 0
        // adds nothing.
        assertEquals(Arrays.asList(".ui.MainActivity", ".ui.LoginActivity"), opened(5));
        assertEquals("只有登录后才能充值平台币", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(".ui.MainActivity", ".ui.LoginActivity"), opened(6));
        assertEquals("只有登录后才能申请返利", ShadowToast.getTextOfLatestToast());
        MyApplication.isLogined = true;
        assertEquals(Arrays.asList(".ui.MainActivity", ".ui.PtbActivity"), opened(5));
        assertEquals(Arrays.asList(".ui.MainActivity", ".ui.RebateActivity"), opened(6));
        assertEquals(Arrays.asList(".ui.MainActivity", ".ui.EventActivity"), opened(7));
        assertEquals(Arrays.asList(".ui.MainActivity"), opened(8));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(".ui.MainActivity"), opened(0));
    }

    @Test
    public void servedSplashImageOpensItsGame() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        final View image = splash.findViewById(R.id.activity_splish_simpledraweeview);
        // Waits until a click listener is set on the image before clicking it; the expected gid 3
        // is the game named by the served splash.
        waitFor(image::hasOnClickListeners);
        image.performClick();
        assertEquals("3", next().getStringExtra("gid"));
        assertEquals(Arrays.asList(".ui.MainActivity"), started());
    }

    @Test
    public void pushTagsAndRegistrationReachServiceAndMessagesToast() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        String registration = JPushInterface.getRegistrationID(splash);
        // Reads the test server's private pushIds map by reflection and waits until this device's
        // registration id appears as a key.
        Map<String, ?> pushIds = ReflectionHelpers.getField(server, "pushIds");
        waitFor(() -> pushIds.containsKey(registration));
        // The JPush stub keeps the tags in its jpush preferences, where the app must have set
        // default, its game id and box.
        assertEquals(new HashSet<>(Arrays.asList("default", MyApplication.gameId, "box")),
                splash.getSharedPreferences("jpush", 0).getStringSet("tags", null));

        // The system hands a pushed message to the receiver the manifest names for it.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新游上线").putExtra(JPushInterface.EXTRA_EXTRA, "{\"gid\":\"2\"}");
        // Resolving the receiver through the package manager checks the manifest entry, and
        // calling onReceive on a new instance runs its handling without a real broadcast.
        ResolveInfo receiver = splash.getPackageManager().queryBroadcastReceivers(push, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(splash, push);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the message and the extras on labelled lines, each ending in a newline.
        assertEquals("message : 新游上线\nextras : {\"gid\":\"2\"}\n", ShadowToast.getTextOfLatestToast());
        splash.findViewById(R.id.tv_jump).performClick();
    }
}
