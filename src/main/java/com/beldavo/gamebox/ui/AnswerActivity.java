/*
 * Shows the question-and-answer list for one game under a header about that game, loading more
 * questions as the user scrolls. Setup is split in two: onCreate only sets the layout and title
 * and registers with EventBus. The sticky GameDetail handler then builds the views, sends the
 * first page request and fills the header. Each page response appends to list and may set isEnd,
 * and the load-more listener keeps requesting pages while isEnd is false. Tapping a question posts
 * it as a sticky event and opens AnswerDetailActivity, and the ask button opens AskDialog for
 * logged-in users.
 */
package com.beldavo.gamebox.ui;

import android.content.Intent;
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
import com.beldavo.gamebox.adapter.AnswerAdapter;
import com.beldavo.gamebox.domain.CommentsResult;
import com.beldavo.gamebox.domain.GameDetail;
import com.beldavo.gamebox.network.NetWork;
import com.beldavo.gamebox.network.OkHttpClientManager;
import com.beldavo.gamebox.util.APPUtil;
import com.beldavo.gamebox.util.MyApplication;
import com.beldavo.gamebox.view.AskDialog;
import com.beldavo.gamebox.view.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**游戏问答*/
public class AnswerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tv_back;
    private RecyclerView rv_answer;
    private AnswerAdapter adapter;
    /**
     * Rows shown by the adapter. Each successful page response appends to it, and the item click
     * reads from it by position, so row order matches the order in which pages arrived.
     */
    private List<CommentsResult.CBean.ListsBean> list = new ArrayList<>();
    /**
     * This screen's game, set in onCreate from the "gid" extra; a second screen keeps its own.
     */
    public String gid = "";
    /**
     * Next page to request. It starts at 1 and is incremented right after each request is sent, so
     * after the first load it is 2; a failed request sets it back to that page.
     */
    private int pagecode = 1;
    /**
     * Set to true when a response reports now_page equal to total_page, when the response is null,
     * or when getA() is not "1". Nothing sets it back to false, so from then on load-more only
     * shows the end footer.
     */
    private boolean isEnd = false;
    private LinearLayout nobody;//空空如也
    private RoundTextView ask_btn;//提出问题button
    private ImageView game_details_iv;//游戏图标
    private TextView answer_game_name;//游戏名字
    private TextView answer_number_player;//下载人数
    private TextView answer_number;//提问和回答数量
    /**
     * Set by the sticky GameDetail handler. The ask button reads the download count from it.
     */
    private GameDetail mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        context = this;
        gid = getIntent().getStringExtra("gid");
        APPUtil.settoolbar(getWindow(), this);
        initTitle(R.id.navigation_title, R.id.tv_back, "游戏问答");
        // Registering delivers any sticky GameDetail at once on this thread (POSTING mode), so
        // getData(GameDetail) runs inside this call. The views are looked up and the first page is
        // requested there, not here.
        EventBus.getDefault().register(context);
    }

    /**
     * Called from the sticky event handler. It looks up the list, the empty placeholder, the ask
     * button and the header views, wires the click listeners, and then hands off to initRV.
     */
    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        rv_answer = findViewById(R.id.rv_answer);
        nobody = findViewById(R.id.nobody);
        ask_btn = findViewById(R.id.ask_btn);
        ask_btn.setOnClickListener(this);
        // header
        game_details_iv = findViewById(R.id.game_details_iv);
        answer_game_name = findViewById(R.id.answer_game_name);
        answer_number_player = findViewById(R.id.answer_number_player);
        answer_number = findViewById(R.id.answer_number);

        initRV();
    }

    private void initRV() {
        // The request is sent before the adapter below exists. onResponse calls
        // adapter.notifyDataSetChanged, so the adapter must be set before the response is
        // delivered.
        getData(pagecode++);
        adapter = new AnswerAdapter(list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_answer.setLayoutManager(manager);
        rv_answer.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked question is posted sticky so that AnswerDetailActivity receives it
                // as soon as it registers. The game id goes along as the "gid" extra.
                EventBus.getDefault().postSticky(list.get(position));
                Intent intent = new Intent(AnswerActivity.this, AnswerDetailActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The decision is delayed by 1000 ms. When more pages remain, loadMoreComplete is
                // called right after the request is sent, so the footer clears before the data
                // arrives and the rows are appended later by onResponse.
                rv_answer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isEnd) {
                            adapter.loadMoreEnd();
                        } else {
                            // Example: after page 1 has loaded, the first load-more requests page
                            // 2 and pagecode becomes 3. If page 2 fails, onError puts pagecode
                            // back to 2 so the next load-more asks for page 2 again.
                            getData(pagecode++);
                            adapter.loadMoreComplete();
                        }
                    }
                }, 1000);
            }
        }, rv_answer);
    }

    //设置游戏显示信息
    private void setData(GameDetail mInfo) {
        // Fills the header from getC() of the GameDetail: the icon via Glide, the name, and the
        // player_number and number_ask_answer string resources rendered as HTML. The counts are
        // turned into strings with ""+.
        Glide.with(context).load(mInfo.getC().getPic1()).into(game_details_iv);
        answer_game_name.setText(mInfo.getC().getGamename());
        answer_number_player.setText(Html.fromHtml(getResources().getString(R.string.player_number,""+mInfo.getC().getDownloadnum())));//下载人数
        answer_number.setText(Html.fromHtml(getResources().getString(R.string.number_ask_answer,""+mInfo.getC().getAsknum(),""+mInfo.getC().getAnswernum())));//问答数
    }

    /**
     * 获取游戏问答列表
     *
     * @param pagecode
     */
    private void getData(final int pagecode) {
        // The final parameter pagecode shadows the field, which is why the error branch writes the
        // field through AnswerActivity.this.
        NetWork.getInstance().requestAskList(gid, pagecode, new OkHttpClientManager.ResultCallback<CommentsResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again at the next load-more.
                AnswerActivity.this.pagecode = pagecode;
                Toast.makeText(context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(CommentsResult response) {
                if (response != null) {
                    if (response.getA() != null) {
                        if (response.getA().equals("1")) {
                            // Only the first page decides between the list and the empty
                            // placeholder. Later pages, even empty ones, leave visibility
                            // unchanged.
                            if (pagecode == 1) {//如果是第一次初始化，要判空
                                if (response.getC().getLists().size() == 0) {
                                    rv_answer.setVisibility(View.GONE);
                                    nobody.setVisibility(View.VISIBLE);
                                } else {
                                    rv_answer.setVisibility(View.VISIBLE);
                                    nobody.setVisibility(View.GONE);
                                }
                            }
                            // Example: with now_page 3 and total_page 3, isEnd becomes true, so
                            // the next load-more shows the end footer instead of requesting page
                            // 4. This page's rows are still appended below.
                            if (response.getC().getNow_page() == response.getC().getTotal_page()) {//如果当前页等于总页数，说明请求结束
                                isEnd = true;
                            }
                            list.addAll(response.getC().getLists());
                            adapter.notifyDataSetChanged();
                        } else {//成功设置为false或者请求失败，加载更多设为end状态
                            isEnd = true;
                        }
                    }
                } else {//没有获取到网络数据，加载更多设为end状态
                    isEnd = true;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提出问题
            case R.id.ask_btn:
                if (MyApplication.isLogined) {
                    // Requires the sticky GameDetail to have arrived, because the third argument
                    // is mInfo's download count parsed with Integer.parseInt. The window settings
                    // that follow are applied after show().
                    AskDialog dialog = new AskDialog(context, R.style.style_dialog, Integer.parseInt(mInfo.getC().getDownloadnum()));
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
                    Toast.makeText(context, "登录之后才能提问", Toast.LENGTH_SHORT).show();
                    // When not logged in, the user only gets a toast and the login screen. The
                    // question dialog is not opened afterwards.
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    //获取传过来的值
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void getData(GameDetail info){
        initView();
        mInfo = info;
        setData(mInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters context, which onCreate set to this same activity and registered.
        EventBus.getDefault().unregister(context);
    }
}
