/*
 * Checks TaskActivity's three entries: each status label reads 已完成 only for a user the server
 * reports as done, and each entry opens its screen.
 */
package com.beldavo.gamebox.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.util.MyApplication;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TaskActivityTest extends AppTest {
    private static final int[] LABELS = {R.id.task_text_everyday, R.id.task_text_new, R.id.task_text_sign};

    private static boolean done(TaskActivity a, int label) {
        return "已完成".equals(((TextView) a.findViewById(label)).getText().toString());
    }

    @Test
    public void statusesReadDoneOnlyWhenServerSaysSo() throws Exception {
        TaskActivity open = start(TaskActivity.class);
        // The first activity was started with the earlier MyApplication.id and the second runs as
        // user 2.
        MyApplication.id = "2";
        TaskActivity finished = start(TaskActivity.class);
        waitFor(() -> done(finished, LABELS[0]) && done(finished, LABELS[1]) && done(finished, LABELS[2]));
        // The pause and idle give the first activity's replies time to arrive, so its labels are
        // checked after loading rather than before.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (int label : LABELS) assertFalse(done(open, label));
    }

    @Test
    public void entriesOpenTheirScreens() {
        TaskActivity a = start(TaskActivity.class);
        a.findViewById(R.id.cl_daily).performClick();
        Intent daily = next();
        assertEquals(TaskClassifyActivity.class.getName(), daily.getComponent().getClassName());
        // The default of 0 makes a missing taskType fail; the daily entry passes 1 and the new
        // entry 2.
        assertEquals(1, daily.getIntExtra("taskType", 0));
        a.findViewById(R.id.cl_new).performClick();
        assertEquals(2, next().getIntExtra("taskType", 0));
        a.findViewById(R.id.cl_sign).performClick();
        assertEquals(QianDaoActivity.class.getName(), next().getComponent().getClassName());
    }
}
