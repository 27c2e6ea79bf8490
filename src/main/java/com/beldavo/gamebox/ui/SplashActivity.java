/*
 * Shows a splash image for a few seconds, then opens MainActivity and, if the launch intent's
 * "actionId" extra asks for one, a second screen on top of it. onCreate builds both intents first.
 * It then puts two tasks on one Timer: after 1000 ms getImageUrl may swap in a downloaded,
 * clickable image, and after 4000 ms the hand-off runs. The skip text and the image click do the
 * same hand-off at once and cancel the timer. onCreate also registers a local receiver that toasts
 * pushed messages, starts JPush with three tags, and reports the registration ID to the server;
 * onDestroy undoes the receiver and the timer.
 */
package com.beldavo.gamebox.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.ImgResult;
import com.beldavo.gamebox.network.NetWork;
import com.beldavo.gamebox.network.OkHttpClientManager;
import com.beldavo.gamebox.util.APPUtil;
import com.beldavo.gamebox.util.ExampleUtil;
import com.beldavo.gamebox.util.LogUtils;
import com.beldavo.gamebox.util.MyApplication;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * Splash启动页
 */

public class SplashActivity extends Activity {

    /**
     * Intent for MainActivity, which every exit path starts first, so any second screen opens
     * above it.
     */
    private Intent startActivityIntent;
    /**
     * Target of the splash image load; it gets a click handler only after an image response whose
     * getA() is "1".
     */
    private ImageView activity_splish_simpledraweeview;
    private Context context;
    /**
     * Cancelled by the skip text, by the image click and in onDestroy.
     */
    private Timer timer;
    /**
     * Game id for GameDetailsLIActivity. It defaults to "1", is set from the "gid" extra for
     * actionId 3, and is overwritten by getC() of a successful image response. The image click
     * uses the overwritten value, while actionIntent keeps the extra put in onCreate.
     */
    private String gid = "1";
    private TextView tv_jump;
    //消息接收
    public static final String MESSAGE_RECEIVED_ACTION = "com.beldavo.gamebox.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static, so other classes can read it without a reference to this activity; it is true only
     * between onResume and onPause.
     */
    public static boolean isForeground = false;

    private MessageReceiver mMessageReceiver;

    /**
     * Read once in onCreate; 0 or any value without a case leaves actionIntent null.
     */
    private int actionId;
    /**
     * Second screen to open after MainActivity; it stays null when no case sets it.
     */
    private Intent actionIntent = null;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = this;
        startActivityIntent = new Intent(SplashActivity.this,MainActivity.class);

        // A missing extra yields 0, so only MainActivity is opened.
        actionId = getIntent().getIntExtra("actionId",0);
        LogUtils.e("康康actionId"+actionId);
        switch (actionId){
            case  0:
                break;
            case 3:
                actionIntent = new Intent(SplashActivity.this, GameDetailsLIActivity.class);
                gid = getIntent().getStringExtra("gid") == null ? "1" : getIntent().getStringExtra("gid");
                // Only an int extra equal to 1 gives true; for example, deal=2 or no extra gives
                // false.
                boolean isDeal = getIntent().getIntExtra("deal",0) == 1 ? true : false;
                actionIntent.putExtra("isDeal",isDeal);
                actionIntent.putExtra("gid",gid);
                break;
            case 5:
                // When not logged in, the second screen becomes LoginActivity, and a toast says a
                // login is needed to top up.
                if (MyApplication.isLogined) {
                    actionIntent = new Intent(SplashActivity.this, PtbActivity.class);
                } else {
                    actionIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    Toast.makeText(context, "只有登录后才能充值平台币", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                if (MyApplication.isLogined) {
                    actionIntent = new Intent(SplashActivity.this, RebateActivity.class);
                } else {
                    actionIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    Toast.makeText(context, "只有登录后才能申请返利", Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                actionIntent = new Intent(SplashActivity.this, EventActivity.class);
                break;
            // Only a toast; actionIntent stays null, so only MainActivity opens.
            case 8:
                Toast.makeText(context, "敬请期待", Toast.LENGTH_LONG).show();
                break;
        }
        setContentView(R.layout.activity_splish);

        activity_splish_simpledraweeview = findViewById(R.id.activity_splish_simpledraweeview);
        // Fetches the splash image after 1000 ms, leaving the placeholder layout visible until
        // then.
        TimerTask task = new TimerTask(){
            public void run() {
                getImageUrl();
            }
        };
        //先获取图片
        // One timer carries both tasks, so cancelling it stops whichever has not run yet.
        timer = new Timer();
        timer.schedule(task,1000);

        TimerTask task1 = new TimerTask() {
            @Override
            public void run() {
                startActivity(startActivityIntent);
                // Started after MainActivity so that the action screen sits on top of it.
                if (actionIntent != null){
                    startActivity(actionIntent);
                }
                finish();
            }
        };
        //4秒定时器跳转
        // After 4000 ms this opens main, then the action screen, then finishes; it runs on the
        // Timer thread, not the UI thread.
        timer.schedule(task1,4000);

        //极光推送 存tag
        registerMessageReceiver();
        // Initialised before setTags and getRegistrationID below use it.
        JPushInterface.init(getApplicationContext());
        // Three tags: the agent id, MyApplication.gameId and the constant "box". As a HashSet,
        // equal values collapse into one entry.
        Set<String> tags = new HashSet<>();
        tags.add(APPUtil.getAgentId(this));
        tags.add(MyApplication.gameId);
        tags.add("box");

        JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> set) {
                // Only a zero response code is logged; other codes pass without notice.
                if (responseCode == 0) {
                    LogUtils.e("设置成功");
                }
            }
        });
        LogUtils.e("极光推送参数=" + JPushInterface.getRegistrationID(getApplicationContext()));

        // Sends the registration ID with "android" and "box"; both callbacks are empty, so the
        // outcome never affects the splash.
        NetWork.getInstance().getJpushUrl(JPushInterface.getRegistrationID(getApplicationContext()), "android", "", "box", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });

        // Skip text: it opens the same screens at once and cancels the timer, so the 4000 ms task
        // cannot open them a second time.
        tv_jump = findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(startActivityIntent);
                if (actionIntent != null){
                    startActivity(actionIntent);
                }
                timer.cancel();
                finish();
            }
        });
    }

    /**
     * Requests the splash image for MyApplication.phoneType. An error, a null response or a getA()
     * other than "1" leaves the layout's image in place with no click handler.
     */
    private void getImageUrl() {
        NetWork.getInstance().requestImg(MyApplication.phoneType, new OkHttpClientManager.ResultCallback<ImgResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ImgResult response) {
                if (response == null) {
                    return;
                }
                if (response.getA().equals("1")) {
                    // Saved so that the image click opens this game's details.
                    gid = response.getC();
                    // The bundled splash drawable serves as both placeholder and error image, so a
                    // failed download still shows it.
                    RequestOptions options = new RequestOptions()
                            .placeholder(context.getResources().getDrawable(R.mipmap.wancms_splash))
                            .error(context.getResources().getDrawable(R.mipmap.wancms_splash));
                    // Exceptions thrown while starting the load are swallowed, leaving the current
                    // image.
                    try {
                        Glide.with(SplashActivity.this).load(response.getB()).apply(options).into(activity_splish_simpledraweeview);
                    }catch (Exception e){

                    }
                    // Clicking the image opens MainActivity and then GameDetailsLIActivity for
                    // gid, in place of any actionIntent.
                    activity_splish_simpledraweeview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timer.cancel();
                            startActivity(startActivityIntent);
                            Intent intent = new Intent(SplashActivity.this,GameDetailsLIActivity.class);
                            intent.putExtra("gid",gid);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        });
    }


    /**
     * Registers with the process-local LocalBroadcastManager, so only broadcasts sent through it
     * reach this receiver; onDestroy removes it again.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Toasts "message : <message>\n", plus "extras : <extras>\n" when extras is not empty. For
     * example, message "hi" with no extras shows "message : hi\n". Any exception is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append( "message : " + message + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append( "extras : " + extras + "\n");
                    }
                    setCustomMsg(showMsg.toString());
                }
            }catch (Exception e){

            }
        }
    }

    private void setCustomMsg(String msg){
        Toast.makeText(SplashActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver added in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // A splash closed before its timer fires opens nothing.
        timer.cancel();
        super.onDestroy();
    }
}
