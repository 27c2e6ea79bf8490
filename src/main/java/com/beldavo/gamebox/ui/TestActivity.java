/*
 * Test screen that gives a CircleBarView setProgressNum(50f, 0) and links it to a TextView. It
 * installs a listener whose colour callback does nothing and whose text callback always returns
 * "启动游戏".
 */
package com.beldavo.gamebox.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.view.CircleBarView;

public class TestActivity extends Activity {


    private CircleBarView waveProgressView;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        waveProgressView = findViewById(R.id.wpv);
        waveProgressView.setProgressNum(50f,0);
        tv = findViewById(R.id.tv);
        waveProgressView.setTextView(tv);
        waveProgressView.setOnAnimationListener(new CircleBarView.OnAnimationListener() {
            @Override
            public void howToChangeProgressColor(Paint progressPaint,float startRatio, float ratio, float currentRatio) {
            }

            @Override
            public String howToChangeText(float startRatio, float ratio, float currentRatio) {
                return "启动游戏";
            }
        });
    }

    /**
     * Declared after onCreate, but assigned there before being handed to the view.
     */
    private TextView tv;
}
