/*
 * Robolectric tests for the home page inside MainActivity. They check the counts of the three
 * lists loaded from the test server, the banner clicks, the end of paging in the hot list,
 * pull-to-refresh when the server is down and when it is up, and the screens and extras opened by
 * the shortcut buttons. home() waits for all lists and clears the record of started screens, so
 * later checks see only what clicks open.
 */
package com.beldavo.gamebox.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.ui.MainActivity;
import com.beldavo.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainFragmentTest extends AppTest {

    private MainActivity main;

    /**
     * Item count of the adapter of the RecyclerView with this id.
     */
    private int rows(int id) {
        return ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount();
    }

    /** Opens the main screen and waits for the home page's lists: 4 recommended, 5 + 3 hot and 3 new games. */
    private MainFragment home() throws InterruptedException {
        main = start(MainActivity.class);
        // The hot list reaches 8 only after its second page of 3 rows has been added to the first
        // 5.
        waitFor(() -> rows(R.id.game_rv_new) == 4 && rows(R.id.main_rv_newgame) == 8 && rows(R.id.game_rv) == 3);
        // Clears the record of screens started while loading, so later next() calls see only
        // clicks.
        started();
        // The home fragment is the first child fragment of the activity's first fragment.
        return (MainFragment) main.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void homeFeedShowsBannerListsPagesHotGamesAndRefreshes() throws Exception {
        MainFragment home = home();
        // The banner widget keeps its ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.cb_tab)).getChildAt(0);
        // Waits until more than one page has been laid out before pages are clicked.
        waitFor(() -> banner.getChildCount() > 1);
        assertEquals(3, banner.getAdapter().getCount());
        // The second banner item has no game, so clicking it only shows a toast.
        banner.getChildAt(1).performClick();
        assertEquals("未绑定游戏！", ShadowToast.getTextOfLatestToast());
        banner.getChildAt(0).performClick();
        // The first banner item opens a game screen with gid "2".
        assertEquals("2", next().getStringExtra("gid"));

        // The hot list paged on to page 2, whose 3 rows end it: scrolling to the bottom asks no more.
        assertTrue((Boolean) ReflectionHelpers.getField(home, "isDataOver"));
        NestedScrollView scroll = main.findViewById(R.id.game_nsv);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        settle();
        // A third page would have raised the count above 8.
        assertEquals(8, rows(R.id.main_rv_newgame));

        // Pulled down at the top, the page empties its lists, also when the reload fails, then reloads them.
        scroll.scrollTo(0, 0);
        // The server is stopped so the reload fails, which shows that the lists are cleared before
        // the answer arrives.
        server.stop();
        refresh();
        RecyclerView recommend = main.findViewById(R.id.game_rv_new);
        recommend.scrollBy(1000, 0);
        waitFor(() -> recommend.getChildCount() == 0 && ((RecyclerView) main.findViewById(R.id.game_rv)).getChildCount() == 0);
        // startServer reuses the port fixed by the first test, so the app's configured base URL
        // still reaches the new server.
        startServer();
        refresh();
        waitFor(() -> rows(R.id.game_rv_new) == 4 && rows(R.id.main_rv_newgame) == 8 && rows(R.id.game_rv) == 3);
    }

    /**
     * Starts a refresh without a swipe gesture by calling the layout's stored listener through
     * reflection. It then waits until the page clears the refreshing flag.
     */
    private void refresh() throws InterruptedException {
        SwipeRefreshLayout refresh = main.findViewById(R.id.easyrefreshlayout);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void newGameAnswerWithoutListLeavesListEmpty() throws Exception {
        // Only /newgame answers, with a body that has no list, and every other path gets 404.
        serve("/newgame", "{}");
        main = start(MainActivity.class);
        settle();
        // The new-game list stays empty instead of failing on the missing list.
        assertEquals(0, rows(R.id.game_rv));
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        // Not logged in at first, so the invite shortcut leads to the login screen.
        home();
        for (int id : new int[]{R.id.fragment_layout_rank, R.id.fragment_layout_newgame, R.id.more_newgame,
                R.id.fragment_layout_activity, R.id.fragment_layout_invate, R.id.home_search_edit, R.id.main_gamemore,
                R.id.btn_gift, R.id.btn_mall}) {
            main.findViewById(id).performClick();
        }
        MyApplication.isLogined = true;
        main.findViewById(R.id.fragment_layout_invate).performClick();
        // Three shortcuts open the ranking screen and two open the all-games screen. After login,
        // the invite shortcut opens the invite screen.
        assertEquals(Arrays.asList(".ui.RankActivity", ".ui.RankActivity", ".ui.RankActivity", ".ui.EventActivity",
                ".ui.LoginActivity", ".ui.AllGameActivity", ".ui.AllGameActivity", ".ui.GiftActivity", ".ui.MallActivity",
                ".ui.InvateActivity"), started());

        main.findViewById(R.id.fragment_layout_rank).performClick();
        Intent rank = next();
        assertEquals(0, rank.getIntExtra("type", -1));
        // The ranking shortcut passes edition as a String, while the more-games button passes it
        // as an int. A String extra would make getIntExtra return −1.
        assertEquals("0", rank.getStringExtra("edition"));
        main.findViewById(R.id.more_newgame).performClick();
        assertEquals(1, next().getIntExtra("type", -1));
        main.findViewById(R.id.main_gamemore).performClick();
        assertEquals(0, next().getIntExtra("edition", -1));
    }
}
