/*
 * Tests for the question list screen. It takes its header from a sticky GameDetail event and its
 * questions from the test server. The tests cover paging when the last row is bound, a retry after
 * a failed page, the empty view, the login check before asking, and a posted question appearing on
 * reopen. row() scrolls to a position and runs the main looper, so the row is laid out before it
 * is read.
 */
package com.beldavo.gamebox.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.CommentsResult;
import com.beldavo.gamebox.domain.GameDetail;
import com.beldavo.gamebox.util.MyApplication;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AnswerActivityTest extends AppTest {

    /**
     * The activity reads its header from the sticky GameDetail, so it is posted before the screen
     * starts. Gson accepts the unquoted keys and single-quoted values.
     */
    static AnswerActivity open(String gid) {
        EventBus.getDefault().postSticky(new Gson().fromJson("{c:{pic1:'game1.png',gamename:'星辰传说',"
                + "downloadnum:'125800',asknum:'6',answernum:'3'}}", GameDetail.class));
        return start(AnswerActivity.class, new Intent().putExtra("gid", gid));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The layout manager returns a view only after layout, which the looper idle performs.
     */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void showsGameAndPagedQuestionsAndOpensOne() throws Exception {
        AnswerActivity a = open("1");
        View v = a.findViewById(android.R.id.content);
        assertEquals("星辰传说", text(v, R.id.answer_game_name));
        assertEquals("125800人在玩", text(v, R.id.answer_number_player));
        assertEquals("6个问题，3个回答", text(v, R.id.answer_number));
        RecyclerView rv = a.findViewById(R.id.rv_answer);
        // The first page holds 5 questions.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("每日奖励在哪里领取？", text(row(rv, 0), R.id.answer_content));
        assertEquals("1个回答", text(row(rv, 0), R.id.answer_count));

        // Binding the last row asks for the next page.
        row(rv, 4);
        // Advances the main looper's clock by a second so work posted with a delay runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second page adds one question, making 6.
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("这个游戏新手怎么快速升级？", text(row(rv, 5), R.id.answer_content));

        open("4"); // another game's questions on top leave this screen's game as it is
        // Clicking passes the screen's gid and posts the clicked question, id "6", as a sticky
        // event for the detail screen.
        row(rv, 0).performClick();
        Intent detail = next();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("gid"));
        assertEquals("6", EventBus.getDefault().getStickyEvent(CommentsResult.CBean.ListsBean.class).getId());
    }

    @Test
    public void failedPageToastsAndIsAskedForAgain() throws Exception {
        RecyclerView rv = open("1").findViewById(R.id.rv_answer);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // With the server stopped, the next page's request fails.
        server.stop();
        row(rv, 4);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        startServer();
        rv.getAdapter().notifyItemChanged(4); // the last row is bound again, as when it scrolls back in
        row(rv, 4);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The failed page is asked for again once the last row is bound again.
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
    }

    @Test
    public void gameWithoutQuestionsShowsEmptyView() throws Exception {
        // Game "4" has no questions, so the empty view replaces the list.
        AnswerActivity a = open("4");
        waitFor(() -> a.findViewById(R.id.nobody).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rv_answer).getVisibility());
    }

    @Test
    public void askNeedsLogin() {
        AnswerActivity a = open("1");
        // Not logged in: the click shows a toast, opens the login screen and shows no dialog.
        a.findViewById(R.id.ask_btn).performClick();
        assertEquals("登录之后才能提问", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        MyApplication.isLogined = true;
        a.findViewById(R.id.ask_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(true, d.isShowing());
        // The player count in the hint is the game's downloadnum from the sticky GameDetail.
        assertEquals("向125800位玩过该游戏的玩家提问", ((EditText) d.findViewById(R.id.ask_et)).getHint().toString());
        // Opening the dialog starts no other screen.
        assertNull(next());
    }

    @Test
    public void askedQuestionShowsWhenReopenedAndEmptyIsRefused() throws Exception {
        MyApplication.isLogined = true;
        open("1").findViewById(R.id.ask_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Sending empty text shows a toast and sends nothing.
        d.findViewById(R.id.ask_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.ask_et)).setText("哪个职业适合新手？");
        d.findViewById(R.id.ask_send).performClick();
        // The dialog closes only after the server reports success.
        waitFor(() -> !d.isShowing());
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

        RecyclerView rv = open("1").findViewById(R.id.rv_answer);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // The new question is listed first, under the name the server holds for the user.
        assertEquals("哪个职业适合新手？", text(row(rv, 0), R.id.answer_content));
        assertEquals("玩家小明", text(row(rv, 0), R.id.answer_name));
    }
}
