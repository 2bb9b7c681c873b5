/*
 * Row holder that caches child views by id in a SparseArray, so each lookup usually calls
 * findViewById once per holder. Every setter helper goes through getView.
 */
package com.evdevia.englishab.util.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so the caller's expected type must match the view or a
     * ClassCastException appears at the call site. An id missing from the row yields null on every
     * call.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they take no layout space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
