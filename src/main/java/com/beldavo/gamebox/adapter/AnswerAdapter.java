/*
 * Shows a game's questions in item_answer rows. The shared fields are filled through
 * SecondCommentAdapter.bind, and this adapter adds the answer count.
 */
package com.beldavo.gamebox.adapter;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.CommentsResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Question rows of a game: asker, question, time and number of answers. */
public class AnswerAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {

    public AnswerAdapter(List<CommentsResult.CBean.ListsBean> data) {
        super(R.layout.item_answer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsResult.CBean.ListsBean item) {
        SecondCommentAdapter.bind(helper, item);
        // number_reply is a string and is shown as sent, so "3" reads "3个回答"; a null count prints
        // "null个回答".
        helper.setText(R.id.answer_count, item.getNumber_reply() + "个回答");
    }
}
