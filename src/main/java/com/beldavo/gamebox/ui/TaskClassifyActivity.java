/*
 * Lists the tasks of one category and lets the user act on each one. onCreate reads taskType,
 * which defaults to 1. initView sets the background, title and status bar colour for types 1 to 3
 * and calls getTasks, then initRV binds the adapter to the datas list that getTasks refills. A
 * child click branches on the task's getFinished() value: "-1" routes by task id to a screen or a
 * dialog, "0" calls achieve, and "1" warns against claiming twice. A successful achieve reloads
 * the list.
 */
package com.beldavo.gamebox.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.adapter.TaskAdapter;
import com.beldavo.gamebox.domain.ABCResult;
import com.beldavo.gamebox.domain.TaskResult;
import com.beldavo.gamebox.network.GetDataImpl;
import com.beldavo.gamebox.network.NetWork;
import com.beldavo.gamebox.network.OkHttpClientManager;
import com.beldavo.gamebox.view.TaskDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TaskClassifyActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView task_title;
    private ImageView background;
    private RecyclerView rv_task;

    /**
     * Cleared and refilled in place rather than replaced, then the adapter is notified.
     */
    private List<TaskResult.CBean> datas = new ArrayList<>();
    private TaskAdapter adapter;
    private int taskType;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_classify);
        context = this;
        // A missing extra defaults to 1, the daily list.
        taskType = getIntent().getIntExtra("taskType",1);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        background = findViewById(R.id.background);
        task_title = findViewById(R.id.navigation_title);
        // Any other type keeps the layout defaults and loads nothing, so the list stays empty.
        switch (taskType) {
            case 1:
                background.setImageResource(R.mipmap.task_bg_daily);
                task_title.setText("每日任务");

                ImmersionBar.with(this).statusBarColor(R.color.task_daily_color).statusBarDarkFont(false).init();
                getTasks(taskType);
                break;
            case 2:
                background.setImageResource(R.mipmap.task_bg_novice);
                task_title.setText("新手任务");

                getTasks(taskType);
                ImmersionBar.with(this).statusBarColor(R.color.task_novice_color).statusBarDarkFont(false).init();
                break;
            case 3:
                background.setImageResource(R.mipmap.task_bg_achievement);
                task_title.setText("成就任务");
                getTasks(taskType);
                ImmersionBar.with(this).statusBarColor(R.color.task_achievement_color).statusBarDarkFont(false).init();
                break;
            default:
                break;
        }

        initRV();
    }


    private void initRV() {
        rv_task = findViewById(R.id.rv_task);

        adapter = new TaskAdapter(datas);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task.setLayoutManager(manager);
        rv_task.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // "-1" opens the place to do the task, "0" calls achieve, and "1" warns against
                // claiming the reward twice; any other value does nothing.
                if (datas.get(position).getFinished().equals("-1")) {
                    // tid is compared as a string; ids without a case fall back to the explanation
                    // dialog.
                    switch (datas.get(position).getTid()) {
                        // Shows the explanation dialog, and finishes this screen once it is closed.
                        case "16":
                            showDetail(datas.get(position).getTitle(), datas.get(position).getExcerpt())
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            TaskClassifyActivity.this.finish();
                                        }
                                    });
                            break;
                        // These three ids share the SafeActivity destination.
                        case "15":
                        case "18":
                        case "17":
                            Intent intent = new Intent(context, SafeActivity.class);
                            startActivity(intent);
                            break;
                        case "21":
                            // A null gameid or "0" names no game, so the dialog is shown instead;
                            // for example, gameid "123" opens that game's details.
                            if (datas.get(position).getGameid() != null) {
                                String gameid = datas.get(position).getGameid();
                                if (!gameid.equals("0")){
                                    GameDetailsLIActivity.startSelf(context, gameid);
                                }else {
                                    showDetail(datas.get(position).getTitle(), datas.get(position).getExcerpt());
                                }
                            } else {
                                showDetail(datas.get(position).getTitle(), datas.get(position).getExcerpt());
                            }
                            break;
                        case "22":
                            Intent sIntent = new Intent(context, InvateActivity.class);
                            startActivity(sIntent);
                            break;
                        default:
                            showDetail(datas.get(position).getTitle(), datas.get(position).getExcerpt());
                            break;
                    }
                } else if (datas.get(position).getFinished().equals("0")) {
                    // The items show new state only after achieve succeeds and getTasks reloads
                    // them.
                    achieve(datas.get(position).getTid(), datas.get(position).getId());
                    adapter.notifyDataSetChanged();
                }else if(datas.get(position).getFinished().equals("1")){
                    Toast.makeText(context, "请不要重复领取任务奖励", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * An error, a null response, a getA() other than "1" or a null task list keeps the current
     * items; otherwise every item is replaced.
     */
    private void getTasks(int taskType) {
        NetWork.getInstance().requestNoviceTaskList(taskType, new OkHttpClientManager.ResultCallback<TaskResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(TaskResult response) {
                if (response == null) {
                    return;
                }
                if (response.getA().equals("1") && response.getC() != null) {
                    datas.clear();
                    datas.addAll(response.getC());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows the dialog, then sizes its window to wrap its content. Returns the dialog so callers
     * can attach listeners, as the "16" case does.
     */
    private TaskDialog showDetail(String title, String content) {
        final TaskDialog dialog = new TaskDialog(context, title, content);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        return dialog;
    }

    /**
     * Runs AchieveTask off the UI thread and handles the result in onPostExecute. A null result is
     * ignored; otherwise getB() is toasted whatever the outcome, and a getA() of "1" reloads the
     * current taskType.
     */
    private void achieve(final String tid, final String id) {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(TaskClassifyActivity.this.context).AchieveTask(tid, id);
            }

            @Override
            protected void onPostExecute(ABCResult abcResult) {
                super.onPostExecute(abcResult);
                if (abcResult == null) {
                    return;
                }

                // The "" prefix turns a null getB() into the text "null" instead of a null
                // argument.
                Toast.makeText(context, "" + abcResult.getB(), Toast.LENGTH_SHORT).show();
                if (abcResult.getA().equals("1")){
                    //重新获取一遍数据
                    getTasks(taskType);
                }
            }
        }.execute();
    }
}
