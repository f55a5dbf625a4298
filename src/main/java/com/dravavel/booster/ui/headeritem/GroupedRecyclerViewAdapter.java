/*
 * Lays a RecyclerView out as consecutive groups, each a block of an optional header, its children
 * and an optional footer; every count and layout comes from the subclass. Positions are found by
 * walking the groups from the start and adding up their sizes, so no per-position table is kept.
 * mShownChildren remembers how many children each group last showed. That lets removeChildren
 * notify the right range even after the subclass already reports fewer. Subclasses change rows
 * only through changeDataSet, insertChildren and removeChildren.
 */
package com.dravavel.booster.ui.headeritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;

/**
 * A list of groups: each group shows an optional header, its children and an optional footer. Subclasses give
 * the counts, the layouts and the bindings. The item view types are the type tags R.integer.type_header,
 * R.integer.type_footer and R.integer.a2 (a child).
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    /** The children count of each group as last told to the RecyclerView. */
    private int[] mShownChildren = new int[0];
    /**
     * Set by getItemViewType so that onCreateViewHolder, which receives only the type, can find
     * the group whose layout to inflate.
     */
    private int mTempPosition;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int groupPosition);

    public abstract int getFooterLayout(int groupPosition);

    public abstract int getChildLayout(int groupPosition);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int groups = getGroupCount();
        // Every count refreshes the remembered children counts, so they match what the
        // RecyclerView has just been told.
        mShownChildren = new int[groups];
        int count = 0;
        for (int g = 0; g < groups; g++) {
            mShownChildren[g] = getChildrenCount(g);
            // Example: two groups with a header and no footer, holding 3 and 0 children, give 4 +
            // 1 = 5 items.
            count += sizeOfGroup(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        mTempPosition = position;
        return judgeType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView asks for a position's view type before it creates a holder for it, so the
        // last position seen belongs to the row being created.
        int groupPosition = getGroupPositionForPosition(mTempPosition);
        int layout = viewType == R.integer.type_header ? getHeaderLayout(groupPosition)
                : viewType == R.integer.type_footer ? getFooterLayout(groupPosition) : getChildLayout(groupPosition);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int type = judgeType(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (type == R.integer.type_header) {
            // The group is looked up again at click time from the holder's current adapter
            // position, because rows may have moved since binding.
            holder.itemView.setOnClickListener(v -> {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(this, holder,
                            getGroupPositionForPosition(holder.getAdapterPosition()));
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == R.integer.type_footer) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    /** The type tag of the item at an adapter position: R.integer.type_header, type_footer or a2 (a child). */
    public int judgeType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int inGroup = position - positionOfGroup(groupPosition);
        // Example: with blocks of 4 (header and 3 children) and 1 (header only), position 2 is
        // offset 2 in group 0, a child, and position 4 is offset 0 in group 1, a header.
        if (hasHeader(groupPosition) && inGroup == 0) {
            return R.integer.type_header;
        }
        if (hasFooter(groupPosition) && inGroup == sizeOfGroup(groupPosition) - 1) {
            return R.integer.type_footer;
        }
        return R.integer.a2;
    }

    public int getGroupPositionForPosition(int position) {
        int end = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            end += sizeOfGroup(g);
            if (position < end) {
                return g;
            }
        }
        // A position past the last item matches no group and gets -1.
        return -1;
    }

    public int getChildPositionForPosition(int groupPosition, int position) {
        // Example: if group 1 starts at position 4 and has a header, position 6 is its child 1.
        return position - positionOfGroup(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
    }

    /** Everything changed. */
    public void changeDataSet() {
        notifyDataSetChanged();
    }

    /** The children of a group were added (the group expanded). */
    public void insertChildren(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (groupPosition < mShownChildren.length) {
            mShownChildren[groupPosition] = count;
        }
        // The subclass must already report the new children when this runs; they are inserted
        // right after the header.
        notifyItemRangeInserted(firstChildPosition(groupPosition), count);
    }

    /** The children of a group were taken away (the group collapsed). */
    public void removeChildren(int groupPosition) {
        // The count removed is the one last shown, read before it is overwritten. For example, a
        // group that showed 3 children and now reports 0 removes 3 rows after its header, then
        // remembers 0.
        int count = groupPosition < mShownChildren.length ? mShownChildren[groupPosition] : 0;
        if (groupPosition < mShownChildren.length) {
            mShownChildren[groupPosition] = getChildrenCount(groupPosition);
        }
        notifyItemRangeRemoved(firstChildPosition(groupPosition), count);
    }

    private int firstChildPosition(int groupPosition) {
        return positionOfGroup(groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
    }

    private int sizeOfGroup(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    private int positionOfGroup(int groupPosition) {
        int start = 0;
        for (int g = 0; g < groupPosition; g++) {
            start += sizeOfGroup(g);
        }
        return start;
    }
}
