/*
 * Shows new-game entries in a RecyclerView, inflating maingame_item rows and filling icon, name
 * and excerpt. Taps go to a listener that the page sets. The row count is capped by max, so the
 * list may hold more games than appear.
 */
package com.beldavo.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.AllGameResult;
import com.bumptech.glide.Glide;

import java.util.List;

/** New-game rows, at most max of them (the page has its own "more" link). */
public class NewGameAdapter extends RecyclerView.Adapter<NewGameAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, AllGameResult.ListsBean data);
    }

    private final Context context;
    private final List<AllGameResult.ListsBean> list;
    private final int max;
    /**
     * Read when a row is tapped, not when it is bound, so it must be set before the first tap.
     */
    private OnItemClickListener listener;

    public NewGameAdapter(Context context, List<AllGameResult.ListsBean> list, int max) {
        this.context = context;
        this.list = list;
        this.max = max;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.maingame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final AllGameResult.ListsBean data = list.get(position);
        holder.name.setText(data.getGamename());
        holder.excerpt.setText(data.getExcerpt());
        Glide.with(context).load(data.getPic1()).into(holder.icon);
        // position and data are captured when the row is bound, so a tap reports the row as it was
        // last bound.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, position, data));
    }

    @Override
    public int getItemCount() {
        // With 12 games and max 4, four rows appear; with 2 games and max 4, two appear. The
        // RecyclerView binds only positions below this count, so list.get stays in range.
        return Math.min(list.size(), max);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, excerpt;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.game_icon);
            name = view.findViewById(R.id.game_name);
            excerpt = view.findViewById(R.id.game_excerpt);
        }
    }
}
