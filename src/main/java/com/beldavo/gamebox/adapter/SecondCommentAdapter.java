/*
 * Shows a question's answers in item_answer rows. bind holds the view filling that these rows
 * share with AnswerAdapter, which inflates the same layout, so every id that bind sets exists in
 * both.
 */
package com.beldavo.gamebox.adapter;

import android.widget.ImageView;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.CommentsResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Answer rows of a question: avatar, name, text, time. */
public class SecondCommentAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {

    public SecondCommentAdapter(List<CommentsResult.CBean.ListsBean> data, String gid) {
        super(R.layout.item_answer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsResult.CBean.ListsBean item) {
        bind(helper, item);
    }

    /** Fills the views that question and answer rows share. */
    static void bind(BaseViewHolder helper, CommentsResult.CBean.ListsBean item) {
        // Texts are set exactly as given, so createtime appears in whatever format the server
        // sends.
        helper.setText(R.id.answer_name, item.getFull_name());
        helper.setText(R.id.answer_content, item.getContent());
        helper.setText(R.id.answer_time, item.getCreatetime());
        ImageView avatar = helper.getView(R.id.answer_avatar);
        // The avatar loads through Glide with the view's own context, so this static helper needs
        // no adapter or activity reference.
        Glide.with(avatar.getContext()).load(item.getAvatar()).into(avatar);
    }
}
