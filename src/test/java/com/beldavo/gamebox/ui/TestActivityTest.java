/*
 * Checks that TestActivity sets its label to 启动游戏 and brings its CircleBarView to half.
 */
package com.beldavo.gamebox.ui;

import android.widget.TextView;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.view.CircleBarView;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class TestActivityTest extends AppTest {

    @Test
    public void circleAnimatesToHalfWithLabel() throws Exception {
        TestActivity a = start(TestActivity.class);
        TextView tv = a.findViewById(R.id.tv);
        waitFor(() -> "启动游戏".equals(tv.getText().toString()));
        // currentRatio is private, so it is read by reflection once the label appears, within
        // 0.001 of 0.5.
        Field ratio = CircleBarView.class.getDeclaredField("currentRatio");
        ratio.setAccessible(true);
        assertEquals(0.5f, ratio.getFloat(a.findViewById(R.id.wpv)), 0.001f);
    }
}
