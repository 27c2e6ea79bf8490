/*
 * Real-name verification form for the current user. On start, it asks the server for an existing
 * record for MyApplication.id. If one exists, the name and ID-card fields are filled and locked,
 * the button is disabled and isCheck is cleared. Otherwise, confirm trims the inputs, validates
 * the ID number with IDCardValidate, requires a non-empty name, and submits both in a background
 * task. A success response locks the form the same way.
 */
package com.beldavo.gamebox.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.CheckResult;
import com.beldavo.gamebox.network.GetDataImpl;
import com.beldavo.gamebox.util.APPUtil;
import com.beldavo.gamebox.util.IDCardValidate;
import com.beldavo.gamebox.util.MyApplication;

import java.text.ParseException;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;//返回箭头
    private TextView tv_title;//标题
    private EditText et_name;//姓名
    private EditText et_number;//身份证号码
    private Button btn_confirm;//确定
    /**
     * Assigned in onCreate and used by the background tasks and the toasts.
     */
    private Context context;
    /**
     * True until initData finds an existing record. While it is false, the confirm click returns
     * immediately.
     */
    private boolean isCheck = true;//验证之前显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        context = this;

        initView();
        // initView must run first, because initData's onPostExecute writes to the fields and the
        // button.
        initData();

        APPUtil.settoolbar(getWindow(), this);
    }

    private void initView() {
        img_back = findViewById(R.id.tv_back);
        img_back.setOnClickListener(this);
        tv_title = findViewById(R.id.navigation_title);
        tv_title.setText("实名认证");
        et_name = findViewById(R.id.authentication_et_name);
        et_number = findViewById(R.id.authentication_et_number);
        btn_confirm = findViewById(R.id.authentication_btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * 获取实名认证数据
     */
    private void initData() {
        // Looks up the saved verification for MyApplication.id on a background thread. A null
        // result, or a getA() other than "1", leaves the form editable.
        new AsyncTask<Void, Void, CheckResult>() {
            @Override
            protected CheckResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).getAuthentication(MyApplication.id);
            }

            @Override
            protected void onPostExecute(CheckResult checkResult) {
                super.onPostExecute(checkResult);
                if (checkResult == null) return;
                if (checkResult.getA().equals("1")) {
                    isCheck = false;
                    et_name.setText(checkResult.getC().getRealname());
                    // A null key listener keeps the text visible but stops it from being edited.
                    et_name.setKeyListener(null);
                    et_number.setText(checkResult.getC().getId_card());
                    et_number.setKeyListener(null);
                    btn_confirm.setEnabled(false);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.authentication_btn_confirm:
                if (!isCheck) return;
                // Both values are trimmed before validation, and the trimmed values are the ones
                // submitted.
                final String number = et_number.getText().toString().trim();
                final String name = et_name.getText().toString().trim();

                //数据验证
                try {
                    // An empty returned message means the number passed, and any other message is
                    // shown as a toast. A ParseException prints its stack trace and aborts the
                    // submission.
                    String message = IDCardValidate.IDCardValidate(number);
                    if (!message.equals("")) {
                        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty name stops the submission without any message to the user.
                    if ("".equals(name)) {
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }

                //提交数据
                new AsyncTask<Void, Void, CheckResult>() {
                    @Override
                    protected CheckResult doInBackground(Void... params) {
                        return GetDataImpl.getInstance(context).setAuthentication(MyApplication.id, number, name);
                    }

                    @Override
                    protected void onPostExecute(CheckResult result) {
                        super.onPostExecute(result);
                        // A null result shows nothing and leaves the form unchanged.
                        if (result == null) return;
                        // Both branches show the server's getB() text. Only on getA() "1" are the
                        // fields locked and the button disabled, matching the state initData sets
                        // for an existing record.
                        if (result.getA().equals("1")) {
                            Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                            et_name.setKeyListener(null);
                            et_number.setKeyListener(null);
                            btn_confirm.setEnabled(false);
                        } else {
                            Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();

                break;
        }
    }
}
