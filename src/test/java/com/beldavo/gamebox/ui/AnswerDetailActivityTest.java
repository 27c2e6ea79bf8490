/*
 * Tests for the answer screen of one question. The question comes from a sticky ListsBean, and the
 * answers come from the test server for gid "1". The tests cover the header, the answer list, an
 * answer body without a list, the login check, the block on users who have not played the game,
 * and a sent answer appearing on reopen.
 */
package com.beldavo.gamebox.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.CommentsResult.CBean.ListsBean;
import com.beldavo.gamebox.util.MyApplication;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.beldavo.gamebox.ui.AnswerActivityTest.row;
import static com.beldavo.gamebox.ui.AnswerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AnswerDetailActivityTest extends AppTest {

    /**
     * Posts the question as a sticky event, starts the screen for game "1", and waits until at
     * least one answer is listed.
     */
    static AnswerDetailActivity open(String qid, String replies) throws Exception {
        EventBus.getDefault().postSticky(new Gson().fromJson("{id:'" + qid + "',number_reply:'" + replies
                + "',full_name:'阿飞',content:'问题" + qid + "',createtime:'2024-04-01 09:30'}", ListsBean.class));
        AnswerDetailActivity a = start(AnswerDetailActivity.class, new Intent().putExtra("gid", "1"));
        RecyclerView rv = a.findViewById(R.id.rv_answer);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void answerWithoutListShowsNone() throws Exception {
        // The answers body has a page but no list, and isgame is 1.
        serve("/answers", "{a:'1',b:'',c:{now_page:1,total_page:1,isgame:1}}");
        EventBus.getDefault().postSticky(new Gson().fromJson("{id:'1',number_reply:'0'}", ListsBean.class));
        AnswerDetailActivity a = start(AnswerDetailActivity.class, new Intent().putExtra("gid", "1"));
        settle();
        // Missing lists leave the adapter empty instead of failing.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_answer)).getAdapter().getItemCount());
    }

    @Test
    public void showsQuestionAndItsAnswers() throws Exception {
        AnswerDetailActivity a = open("1", "2");
        View v = a.findViewById(android.R.id.content);
        assertEquals("阿飞", text(v, R.id.username));
        assertEquals("问题1", text(v, R.id.ask_question));
        assertEquals("2024-04-01 09:30", text(v, R.id.ask_time));
        // The header's answer count comes from number_reply in the sticky question, not from the
        // list.
        assertEquals("共2个回答", text(v, R.id.answer_number));
        RecyclerView rv = a.findViewById(R.id.rv_answer);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("玩家小明", text(row(rv, 0), R.id.answer_name));
        assertEquals("多做主线任务，经验最多。", text(row(rv, 0), R.id.answer_content));
        // With answers present, the empty view stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.nobody).getVisibility());
    }

    @Test
    public void answeringNeedsLoginAndAPlayedGame() throws Exception {
        AnswerDetailActivity a = open("1", "2");
        // Not logged in: the click shows a toast and opens the login screen.
        a.findViewById(R.id.ll_bottom).performClick();
        assertEquals("登录之后才能回答", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        MyApplication.isLogined = true;
        a.findViewById(R.id.ll_bottom).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // When answering is allowed, the bottom label stays the default prompt.
        assertEquals("我要回答", text(a.findViewById(R.id.ll_bottom), R.id.detail_page_do_comment));

        // User "2" has not played game "1" on the server, so the label changes and answering is
        // refused.
        MyApplication.id = "2";
        AnswerDetailActivity b = open("1", "2");
        assertEquals("这个游戏你还没玩过，暂时无法回答", text(b.findViewById(R.id.ll_bottom), R.id.detail_page_do_comment));
        b.findViewById(R.id.ll_bottom).performClick();
        assertEquals("这个游戏你还没玩过，暂时无法回答", ShadowToast.getTextOfLatestToast());
        // Only the dialog from the earlier logged-in click was shown; the refused click opened
        // none and started no screen.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(next());
    }

    @Test
    public void sentAnswerShowsWhenReopened() throws Exception {
        MyApplication.isLogined = true;
        // Question "6" starts with one answer.
        open("6", "1").findViewById(R.id.ll_bottom).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ask_et)).setText("签到页也能领。");
        d.findViewById(R.id.ask_send).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());

        RecyclerView rv = open("6", "2").findViewById(R.id.rv_answer);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The sent answer is listed after the existing one.
        assertEquals("签到页也能领。", text(row(rv, 1), R.id.answer_content));
        assertEquals("玩家小明", text(row(rv, 1), R.id.answer_name));
    }
}
