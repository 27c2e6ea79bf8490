/*
 * Drives MainActivity under Robolectric and checks what the user sees. A bottom-tab click and a
 * pager swipe must both move the page and restyle icons, tab text, title and status bar. The
 * device id comes from the phone when READ_PHONE_STATE is granted and otherwise from a UUID kept
 * in SaveUserInfoManager. The update check shows either a dialog that queues the APK download or a
 * version-error toast. Title-bar buttons open their screens, with rebate only after login, and a
 * first Back only warns.
 */
package com.beldavo.gamebox.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.db.SaveUserInfoManager;
import com.beldavo.gamebox.network.HttpUrl;
import com.beldavo.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Uses the theme-less Resources.getColor, so the expected value is the same packed ARGB int
     * that getCurrentTextColor and getStatusBarColor return.
     */
    private static int color(Context context, int res) {
        return context.getResources().getColor(res);
    }

    /**
     * Compares drawables by the resource id Robolectric records for them, so an icon check fails
     * if the ImageView shows any other mipmap.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabClickOrSwipeSelectsPageIconColourTitleAndStatusBar() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_content);
        TextView title = main.findViewById(R.id.navigation_tv);
        assertEquals(4, pager.getAdapter().getCount());

        // The ll_gift tab selects page 1 and restyles its icon and text while page 0's icon goes
        // back to normal. It also shows the title, hides ib_search and sets the status bar to
        // common_deal_title.
        main.findViewById(R.id.ll_gift).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.bottom_game_selected, icon(main, R.id.ib_gift));
        assertEquals(R.mipmap.bottom_homepage_normal, icon(main, R.id.ib_game));
        assertEquals(color(main, R.color.common_green_h), ((TextView) main.findViewById(R.id.tv_gift)).getCurrentTextColor());
        assertEquals("账号交易", title.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ib_search).getVisibility());
        assertEquals(color(main, R.color.common_deal_title), main.getWindow().getStatusBarColor());

        // Moving the pager directly, as a swipe would, must give the same restyling as a tab
        // click, here for page 3.
        pager.setCurrentItem(3);
        assertEquals(R.mipmap.bottom_user_selected, icon(main, R.id.ib_user));
        assertEquals("我的主页", title.getText().toString());
        assertEquals(color(main, R.color.colorPrimary), main.getWindow().getStatusBarColor());

        main.findViewById(R.id.ll_game).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.mipmap.bottom_homepage_selected, icon(main, R.id.ib_game));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_search).getVisibility());
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void deviceIdIsUsedWithPermissionElseAStoredUuid() {
        // Without READ_PHONE_STATE the id is a random UUID. Parsing and reprinting it gives the
        // same string only for the canonical lowercase 8-4-4-4-12 form.
        start(MainActivity.class);
        String uuid = MyApplication.imei;
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, SaveUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).get("imeil"));
        // Clearing only the in-memory copy and starting again must bring back the stored UUID
        // rather than make a new one.
        MyApplication.imei = "";
        start(MainActivity.class);
        assertEquals(uuid, MyApplication.imei);

        MyApplication.imei = "";
        // With the permission granted and a device id set, that id replaces the stored UUID.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        start(MainActivity.class);
        assertEquals("860000000000001", MyApplication.imei);
    }

    /**
     * The update check answers asynchronously after start, so the latest dialog is polled for
     * rather than read at once.
     */
    private static Dialog updateDialog() throws InterruptedException {
        start(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersDownloadThatInstallsOnlyThisAppsApk() throws Exception {
        Dialog dialog = updateDialog();
        assertEquals("1.新增游戏问答\n2.修复已知问题",
                ((TextView) dialog.findViewById(R.id.dialog_update_content)).getText().toString());
        dialog.findViewById(R.id.dialog_update_colse).performClick();
        assertFalse(dialog.isShowing());

        // Forgets the closed dialog, so updateDialog waits for the one the next start shows
        // instead of returning the old one.
        ShadowDialog.reset();
        dialog = updateDialog();
        dialog.findViewById(R.id.dialog_update_download).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(HttpUrl.base.replace("localhost", "127.0.0.1") + "download/gamebox.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // A completed download whose file is missing (or not this app's) is not installed.
        started();
        // This broadcast carries no download id extra, and next() returning null shows that no
        // install screen was started for it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        settle();
        assertNull(next());
    }

    /**
     * Builds an /update reply body; for example, version("2.0") gives
     * {"a":"1","c":{"version":"2.0"}}.
     */
    private static String version(String version) {
        return "{\"a\":\"1\",\"c\":{\"version\":\"" + version + "\"}}";
    }

    @Test
    public void updateNeedsAHigherNumericVersion() throws Exception {
        serve("/update", version("1"));
        start(MainActivity.class);
        // Settling lets the reply be handled before the null check, so a missing dialog means
        // version 1 was not taken as newer, not that it was still unprocessed.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        // 2.0 is rejected with the version-error toast rather than offered as an update.
        serve("/update", version("2.0"));
        start(MainActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("更新失败，版本号异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleBarOpensSearchDownloadsServiceAndRebateWhenLoggedIn() {
        MainActivity main = start(MainActivity.class);
        // The returned list is dropped, so the assertion below sees only the screens these clicks
        // open.
        started();
        for (int id : new int[]{R.id.ib_search, R.id.btn_search, R.id.ib_download, R.id.ib_kefu, R.id.ll_fanli}) {
            main.findViewById(id).performClick();
        }
        // Up to here the clicks ran logged out, which is why ll_fanli opened LoginActivity; after
        // login it opens RebateActivity.
        MyApplication.isLogined = true;
        main.findViewById(R.id.ll_fanli).performClick();
        assertEquals(Arrays.asList(".ui.SearchActivity", ".ui.SearchActivity", ".ui.GameDownloadActivity",
                ".ui.ServiceActivity", ".ui.LoginActivity", ".ui.RebateActivity"), started());
    }

    @Test
    public void firstBackAsksForASecond() {
        MainActivity main = start(MainActivity.class);
        // A true result means the key was consumed; the toast asks for a second Back and the
        // activity must not be finishing yet.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
