/*
 * Generic list adapter base. Subclasses supply one layout id and implement bindData. This class
 * creates ViewHolder rows and adds a whole-row click that reports the holder's current position to
 * an optional listener. add and remove edit the shared list and notify RecyclerView.
 */
package com.evdevia.englishab.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter: inflates one row layout per item and hands each row to bindData. The list is kept
 * by reference, so callers may change it and notify.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    protected List<T> dataLists;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(RecyclerView recyclerView, List<T> dataLists, int layoutId) {
        // Rows are inflated with the RecyclerView's context, so they use its theme.
        this.context = recyclerView.getContext();
        this.dataLists = dataLists;
        this.layoutId = layoutId;
    }

    protected abstract void bindData(ViewHolder holder, T data, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from parent, while
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Set before bindData, so a row that sets its own click listener on itemView keeps it.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so it stays correct after inserts or removes
                // without a rebind. It can be NO_POSITION (-1) while a layout change is pending.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // position must lie between 0 and size minus 1 of dataLists.
        bindData(holder, dataLists.get(position), position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    public int getDataCount() {
        return dataLists.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * position may range from 0 to size inclusive. The range change rebinds every shifted row. For
     * example, inserting at 2 into 5 items gives 6 items and refreshes 4 rows starting at 2.
     */
    public void add(int position, T item) {
        dataLists.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, dataLists.size() - position);
    }

    /**
     * This is removal by index. For example, removing index 1 from 4 items leaves 3 and refreshes
     * 2 rows starting at 1.
     */
    public void remove(int position) {
        dataLists.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataLists.size() - position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
