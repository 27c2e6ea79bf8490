/*
 * Binds hot-game entries of SyGameResult into the rows of a BaseQuickAdapter list, one entry per
 * row, using whatever row layout the caller passes in.
 */
package com.beldavo.gamebox.adapter;

import android.widget.ImageView;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.SyGameResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Hot-game rows: icon, name, excerpt. */
public class AdvListAdapter extends BaseQuickAdapter<SyGameResult.ListsBean, BaseViewHolder> {

    public AdvListAdapter(int layoutResId, List<SyGameResult.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SyGameResult.ListsBean item) {
        helper.setText(R.id.game_name, item.getGamename());
        helper.setText(R.id.game_excerpt, item.getExcerpt());
        ImageView icon = helper.getView(R.id.game_icon);
        // Glide loads pic1 off the main thread and sets it when it is ready. The load is tied to
        // the icon's context, so it stops when that screen ends, and a recycled row's earlier load
        // is replaced.
        Glide.with(icon.getContext()).load(item.getPic1()).into(icon);
    }
}
