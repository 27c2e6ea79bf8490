/*
 * Task hub with three rows that lead to daily tasks, novice tasks and sign-in. onCreate inflates
 * the layout, wires the views and sends three independent requests. Each response sets only its
 * own row's label to "已完成" when getA() is "1", so the replies may arrive in any order. Clicks on
 * the daily and novice rows open TaskClassifyActivity with taskType 1 or 2; the sign-in row opens
 * QianDaoActivity.
 */
package com.beldavo.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.ABCResult;
import com.beldavo.gamebox.network.NetWork;
import com.beldavo.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

/**
 * The activity is itself the click listener, so one onClick serves all three rows; the back button
 * has its own listener.
 */
public class TaskActivity extends AppCompatActivity implements View.OnClickListener {

    private ConstraintLayout cl_daily;
    private ConstraintLayout cl_new;
    private ConstraintLayout cl_sign;
    private ImageView iv_back;
    private TextView task_text_everyday;
    private TextView task_text_new;
    private TextView task_text_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        initView();
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).init();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cl_daily = findViewById(R.id.cl_daily);
        cl_daily.setOnClickListener(this);
        cl_new = findViewById(R.id.cl_new);
        cl_new.setOnClickListener(this);
        cl_sign = findViewById(R.id.cl_sign);
        cl_sign.setOnClickListener(this);


        task_text_everyday = findViewById(R.id.task_text_everyday);
        task_text_new = findViewById(R.id.task_text_new);
        task_text_sign = findViewById(R.id.task_text_sign);

        // Called only after the three labels are found, because every response writes to one of
        // them.
        getdata();

    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only for the daily and novice rows; the values 1 and 2
        // must match the cases TaskClassifyActivity switches on.
        Intent intent = new Intent(this, TaskClassifyActivity.class);
        switch (v.getId()) {
            case R.id.cl_daily:
                intent.putExtra("taskType", 1);
                startActivity(intent);
                break;
            case R.id.cl_new:
                intent.putExtra("taskType", 2);
                startActivity(intent);
                break;
            case R.id.cl_sign:
                // Sign-in opens its own screen instead of passing a taskType.
                startActivity(new Intent(this, QianDaoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Errors leave the labels unchanged. This runs only from onCreate, so labels are not refreshed
     * when returning from a task screen.
     */
    private void getdata() {
        //新手
        NetWork.getInstance().getnewrecord(new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABCResult abcResult) {
                if (abcResult.getA().equals("1")) {
                    task_text_new.setText("已完成");
                }
            }
        });

        //每日
        NetWork.getInstance().getCheckDaily(new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABCResult abcResult) {
                if (abcResult.getA().equals("1")) {
                    task_text_everyday.setText("已完成");
                }
            }
        });

        //签到
        NetWork.getInstance().getCheckSign(new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABCResult abcResult) {
                if (abcResult.getA().equals("1")) {
                    task_text_sign.setText("已完成");
                }
            }
        });

    }

}
