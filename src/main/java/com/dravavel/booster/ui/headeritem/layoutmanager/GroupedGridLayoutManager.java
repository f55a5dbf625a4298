/*
 * Grid layout manager for the grouped adapter. Every non-child item spans the full row, while each
 * child item takes the span returned by getChildSpanSize, which is one column by default. Each
 * constructor stores the adapter and installs its own span lookup through the superclass. The
 * public setSpanSizeLookup override does nothing, so callers cannot replace that lookup. For each
 * flat position, the lookup asks the adapter for the item type and, for child items, turns the
 * position into group and child indices.
 */
package com.dravavel.booster.ui.headeritem.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dravavel.booster.ui.headeritem.GroupedRecyclerViewAdapter;
import com.booster.powerful.tool.R;

public class GroupedGridLayoutManager extends GridLayoutManager {
    private GroupedRecyclerViewAdapter mAdapter;

    /**
     * Called by the span lookup for each child item. Returning 1 puts each child in one cell, so
     * with spanCount 3, three children share a row. A subclass can override this to give certain
     * children a wider span.
     */
    public int getChildSpanSize(int groupPosition, int childPosition){
        return 1;
    }

    /**
     * Ignores its argument so the lookup installed by the private helper stays in effect; the
     * helper calls super.setSpanSizeLookup to get past this override.
     */
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup){
        //防止外部更改SpanSizeLookup
    }

    /**
     * @param context
     * @param spanCount
     * @param adapter   adapter
     */
    public GroupedGridLayoutManager(Context context, int spanCount,GroupedRecyclerViewAdapter adapter){
        super(context,spanCount);
        this.mAdapter = adapter;
        setSpanSizeLookup();
    }

    /**
     * @param context
     * @param orientation
     * @param reverseLayout
     * @param adapter
     */
    public GroupedGridLayoutManager(Context context,int spanCount,int orientation,boolean reverseLayout,GroupedRecyclerViewAdapter adapter){
        super(context,spanCount,orientation,reverseLayout);
        this.mAdapter = adapter;
        setSpanSizeLookup();
    }

    /**
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     * @param adapter
     */
    public GroupedGridLayoutManager(Context context, AttributeSet attrs,int defStyleAttr,int defStyleRes,GroupedRecyclerViewAdapter adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mAdapter = adapter;
        setSpanSizeLookup();
    }

    private void setSpanSizeLookup() {
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = getSpanCount();
                if (mAdapter != null){
                    int groupType = mAdapter.judgeType(position);
                    // Only the type equal to R.integer.a2 is treated as a child and gets a custom
                    // span. Every other type returned by judgeType takes the whole row.
                    if (groupType == R.integer.a2){
                        int groupPosition = mAdapter.getGroupPositionForPosition(position);
                        int childPosition = mAdapter.getChildPositionForPosition(groupPosition,position);
                        return getChildSpanSize(groupPosition,childPosition);
                    }else {
                        return spanCount;
                    }
                }else {
                    // With no adapter, every item spans the full row, so the grid lays items out
                    // one per row.
                    return spanCount;
                }
            }
        });
    }
}
