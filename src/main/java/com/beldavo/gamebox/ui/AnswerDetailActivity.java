/*
 * Shows one question with its answers and lets a user who has played the game add an answer. The
 * question arrives as a sticky EventBus event during registration in onCreate, so mData and the
 * header are set before initRV starts the single background request for the answer list. That
 * response fills the list, sets isEnd and isPlayed, and changes the bottom bar text for users who
 * have not played. Tapping the bottom bar opens AskDialog only when the user is logged in and
 * isPlayed is true.
 */
package com.beldavo.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.adapter.SecondCommentAdapter;
import com.beldavo.gamebox.domain.CommentsResult;
import com.beldavo.gamebox.network.GetDataImpl;
import com.beldavo.gamebox.util.APPUtil;
import com.beldavo.gamebox.util.MyApplication;
import com.beldavo.gamebox.view.AskDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**游戏问答对话详情*/
public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_answer;//问答显示列表
    /**
     * Filled once by getData's response and shared with the adapter, which receives the same list
     * object in initRV.
     */
    private List<CommentsResult.CBean.ListsBean> datas = new ArrayList<CommentsResult.CBean.ListsBean>();
    private SecondCommentAdapter adapter;
    private String gid;//游戏id
    /**
     * Compared with getA() of the response to decide whether it succeeded.
     */
    private String SUCCED = "1";//请求成功
    /**
     * Only one request is ever made, so this flag only decides whether load-more ends or
     * completes.
     */
    private boolean isEnd = false;//是否这是最后一页

    private CommentsResult.CBean.ListsBean mData;
    private ImageView user_icon;//头像
    private TextView username;//用户名
    private ImageView vip_logo;//vip
    private TextView ask_question;//提问问题详情
    private TextView ask_time;//提问时间
    private TextView answer_numbers;//回答数量
    private LinearLayout ll_bottom;//底部整个布局
    private TextView detail_page_do_comment;//我要回答
    private LinearLayout nobody;//空空如也
    /**
     * Becomes true only when the response's getIsgame() returns 1. Until the response arrives it
     * stays false, so an early tap on the bottom bar shows the not-played toast.
     */
    private boolean isPlayed = false;//是否玩
    /**
     * Static, so it is readable without an instance. Each time this screen receives a question
     * event, it is overwritten with that question's id.
     */
    public static String id;//要获取该回答的所有回答和问答的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        context = this;
        gid = getIntent().getStringExtra("gid");
        // Must come before initRV: the sticky question is delivered here and sets mData, which
        // both the header and getData's background request read.
        EventBus.getDefault().register(this);
        APPUtil.settoolbar(getWindow(), this);
        initTitle(R.id.navigation_title, R.id.tv_back, "问答详情");
        initRV();
    }

    /**
     * Looks up the header, placeholder and bottom bar views, wires the bottom bar click, and fills
     * the header through setData. onEventComments then calls setData a second time.
     */
    private void initView() {
        user_icon = findViewById(R.id.user_icon);
        username = findViewById(R.id.username);
        vip_logo = findViewById(R.id.vip_logo);
        ask_question = findViewById(R.id.ask_question);
        ask_time = findViewById(R.id.ask_time);
        answer_numbers = findViewById(R.id.answer_number);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(this);
        nobody = findViewById(R.id.nobody);
        detail_page_do_comment = findViewById(R.id.detail_page_do_comment);
        setData();
    }

    private void initRV() {
        rv_answer = findViewById(R.id.rv_answer);
        getData();
        adapter = new SecondCommentAdapter(datas, gid);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_answer.setLayoutManager(manager);
        rv_answer.setAdapter(adapter);
        // Load-more fetches nothing new. It only ends or completes the footer according to isEnd
        // from the single response.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isEnd) {//加载更多结束
                    adapter.loadMoreEnd();
                } else {//加载更多完成
                    adapter.loadMoreComplete();
                }
            }
        }, rv_answer);
    }

    private void setData() {
        // The answer count from getNumber_reply is inserted into the answer_number string resource
        // and rendered as HTML. The remaining lines copy the name, question text, time and avatar
        // from the same sticky question.
        answer_numbers.setText(Html.fromHtml(getResources().getString(R.string.answer_number,""+mData.getNumber_reply())));//回答数量
        username.setText(mData.getFull_name());//用户名
        ask_question.setText(mData.getContent());//提问问题详情
        ask_time.setText(mData.getCreatetime());//提问时间
        Glide.with(context).load(mData.getAvatar()).into(user_icon);//提问者头像
    }

    private void getData() {
        new AsyncTask<Void, Void, CommentsResult>() {
            @Override
            protected CommentsResult doInBackground(Void... voids) {
                // Runs off the main thread and passes the game id from the intent together with
                // the question id from mData. No page number is sent.
                return GetDataImpl.getInstance(context).getAnswerList(gid,mData.getId());
            }

            @Override
            protected void onPostExecute(CommentsResult result) {
                super.onPostExecute(result);
                // A null result shows the placeholder and leaves the list empty. A non-null result
                // whose getA() is not "1" changes nothing on screen.
                if (result == null) {//请求失败
                    nobody.setVisibility(View.VISIBLE);
                    return;
                } else if (result.getA().equals(SUCCED)) {//请求成功
                    if (result.getC().getNow_page() == result.getC().getTotal_page()) {//如果当前页等于总页数，说明请求结束
                        isEnd = true;
                    }
                    // The placeholder is hidden only for a non-null, non-empty list. An empty or
                    // null list leaves it as it was.
                    if (result.getC().getLists() != null && result.getC().getLists().size() != 0) nobody.setVisibility(View.GONE);
                    // Example: getIsgame() returning 1 sets isPlayed and keeps the bottom text.
                    // Any other value leaves isPlayed false and replaces the text with the
                    // not-played message.
                    if (result.getC().getIsgame() == 1) isPlayed = true;
                    if (!isPlayed){//没玩不能回答
                        detail_page_do_comment.setText("这个游戏你还没玩过，暂时无法回答");
                    }
                    if (result.getC().getLists() != null) datas.addAll(result.getC().getLists());
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //我要回答
            case R.id.ll_bottom:
                if (MyApplication.isLogined) {
                    if (isPlayed) {
                        // Uses the String constructor of AskDialog with "2", whereas the question
                        // list screen passes an int download count.
                        AskDialog dialog = new AskDialog(context, R.style.style_dialog, "2");
                        dialog.show();//显示弹出框
                        Window window = dialog.getWindow();//弹出框的ui
                        window.setGravity(Gravity.BOTTOM);//设置弹框对齐显示的位置：底部
                        window.setWindowAnimations(R.style.BottomDialog_Animation);//设置弹框动画效果：底部弹出框
                        window.getDecorView().setPadding(0, 0, 0, 0);//设置宽出大于内容宽度的支持
                        WindowManager.LayoutParams lp = window.getAttributes();//获取window属性
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度为充满全屏
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置窗口高度为包裹内容
                        window.setAttributes(lp);//将属性设置给window
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//设置软键盘
                    } else {
                        // Logged in but not marked as having played the game: a toast is shown and
                        // no dialog opens.
                        Toast.makeText(context, "这个游戏你还没玩过，暂时无法回答", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "登录之后才能回答", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }

    //获取传过来的值
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventComments(CommentsResult.CBean.ListsBean data){
        mData = data;
        id = mData.getId();
        initView();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first so that unregister is only called on a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
