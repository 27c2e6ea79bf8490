/*
 * Lists tasks in item_task rows with title, excerpt and a button whose text comes from the task's
 * finished state.
 */
package com.beldavo.gamebox.adapter;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.TaskResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Task rows; the button's word shows the state and its click reaches OnItemChildClickListener. */
public class TaskAdapter extends BaseQuickAdapter<TaskResult.CBean, BaseViewHolder> {

    public TaskAdapter(List<TaskResult.CBean> data) {
        super(R.layout.item_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskResult.CBean item) {
        String finished = item.getFinished();
        helper.setText(R.id.task_title, item.getTitle());
        helper.setText(R.id.task_excerpt, item.getExcerpt());
        // Calling equals on the literal keeps a null finished from throwing. "0" gives 领取, "1"
        // gives 已领取, and "-1", null or any other value gives 去完成.
        helper.setText(R.id.task_btn, "0".equals(finished) ? "领取" : "1".equals(finished) ? "已领取" : "去完成");
        // Registers the button as a child view, so its taps are reported with the row position
        // rather than as a row click.
        helper.addOnClickListener(R.id.task_btn);
    }
}
