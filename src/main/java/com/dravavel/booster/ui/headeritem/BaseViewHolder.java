/*
 * Holder for every row of GroupedRecyclerViewAdapter; it caches each view it looks up by id, so
 * rebinding skips repeated findViewById searches.
 */
package com.dravavel.booster.ui.headeritem;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A view holder of {@link GroupedRecyclerViewAdapter} that finds its views by id once. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        // An id that has no view is cached as null, and the null check sends it to findViewById
        // again on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        // The view under the id must be a TextView, or the unchecked cast fails here.
        TextView textView = get(viewId);
        textView.setText(text);
    }

    public void setText(int viewId, int resId) {
        TextView textView = get(viewId);
        textView.setText(resId);
    }
}
