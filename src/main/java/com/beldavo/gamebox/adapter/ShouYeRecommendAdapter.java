/*
 * Fills the home page's recommend strip from a list of RecommendResult, inflating item_recommend
 * rows with icon and name. Taps and long presses go to one listener set through
 * setOnItemClickListener. The listener receives only the view and position, so the page looks up
 * the game in its own list.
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
import com.beldavo.gamebox.domain.RecommendResult;
import com.bumptech.glide.Glide;

import java.util.List;

/** The home page's horizontal recommend row: icon and name. */
public class ShouYeRecommendAdapter extends RecyclerView.Adapter<ShouYeRecommendAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final List<RecommendResult> list;
    private final Context context;
    /**
     * Dereferenced on each tap or long press, so it has to be set before rows can be touched.
     */
    private OnItemClickListener listener;

    public ShouYeRecommendAdapter(List<RecommendResult> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        RecommendResult data = list.get(position);
        holder.name.setText(data.getGamename());
        Glide.with(context).load(data.getPic1()).into(holder.icon);
        // position is the one captured at bind time for this row.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, position));
        // Returning true consumes the long press, so the plain click does not also fire when the
        // finger lifts.
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(v, position);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // There is no cap: every recommended game gets a cell, and an empty list shows none.
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.recommend_icon);
            name = view.findViewById(R.id.recommend_name);
        }
    }
}
