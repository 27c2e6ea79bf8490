/*
 * Checks TaskClassifyActivity, which lists the server's tasks for the int taskType extra and gives
 * each row a button. A finished task is claimed through the server, and a claimed one only warns.
 * For a user whose tasks are all still to do, each button leads, by task id, to a screen, to a
 * game's details or to a TaskDialog explanation.
 */
package com.beldavo.gamebox.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.util.MyApplication;
import com.beldavo.gamebox.view.TaskDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class TaskClassifyActivityTest extends AppTest {

    private static TaskClassifyActivity list(int type, int rows) throws Exception {
        TaskClassifyActivity a = start(TaskClassifyActivity.class, new Intent().putExtra("taskType", type));
        RecyclerView rv = a.findViewById(R.id.rv_task);
        // Waits until exactly the given number of rows is laid out, so the caller must pass the
        // count the server returns for that type and user.
        waitFor(() -> rv.getChildCount() == rows);
        return a;
    }

    private static TextView button(TaskClassifyActivity a, int row) {
        return ((RecyclerView) a.findViewById(R.id.rv_task)).getChildAt(row).findViewById(R.id.task_btn);
    }

    private static String open() {
        return next().getComponent().getClassName();
    }

    @Test
    public void doneTaskIsClaimedAndClaimedOneWarns() throws Exception {
        TaskClassifyActivity a = list(1, 3);
        assertEquals("每日分享", ((TextView) ((RecyclerView) a.findViewById(R.id.rv_task)).getChildAt(1)
                .findViewById(R.id.task_title)).getText().toString());
        // The button turns to 已领取 only after the server accepts the claim, and the success toast
        // follows.
        button(a, 1).performClick();
        waitFor(() -> "已领取".equals(button(a, 1).getText().toString()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Row 2 is already claimed, so the warning toast is checked right after the click.
        button(a, 2).performClick();
        assertEquals("请不要重复领取任务奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notDoneTasksGuide() throws Exception {
        MyApplication.id = "3"; // every task of user 3 is still to do
        TaskClassifyActivity novice = list(2, 3);
        for (int row = 0; row < 3; row++) { // tid 15, 17, 18
            button(novice, row).performClick();
            assertEquals(SafeActivity.class.getName(), open());
        }
        TaskClassifyActivity daily = list(1, 2);
        button(daily, 0).performClick(); // tid 21, game 1
        Intent game = next();
        assertEquals(GameDetailsLIActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1", game.getStringExtra("gid"));
        button(daily, 1).performClick(); // tid 16
        assertFalse(daily.isFinishing()); // until its explanation is closed
        // Closing the dialog with task_dialog_btn is what lets the list screen finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.task_dialog_btn).performClick();
        waitFor(daily::isFinishing);

        TaskClassifyActivity achievement = list(3, 2);
        button(achievement, 0).performClick(); // tid 21, game "0"
        // With game 0, the tid 21 row explains the task in a dialog instead of opening game
        // details as it did for game 1.
        TaskDialog dialog = (TaskDialog) ShadowDialog.getLatestDialog();
        assertEquals("任意游戏累计在线10小时", ((TextView) dialog.findViewById(R.id.task_dialog_content)).getText().toString());
        assertFalse(achievement.isFinishing());
        button(achievement, 1).performClick(); // tid 22
        assertEquals(InvateActivity.class.getName(), open());
        assertNull(next());
    }
}
