/*
 * Shows groups of checkable children in a RecyclerView, and a click on a group's header shows or
 * hides its children. An ExpandableItemIndexer built from the groups maps each flat adapter
 * position to a group position, a child position and a type. It also holds the per-group expanded
 * flags that both binding and clicks read and write. Group holders get this adapter as their click
 * listener when created, so a header click comes back to onGroupClick, which flips the flag and
 * tells the RecyclerView which rows appeared or went away. Subclasses create and bind the holders.
 */
package com.dravavel.booster.ui.expandablecheckrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bs.expandable.GroupExpandCollapseListener;
import bs.expandable.OnGroupClickListener;

import com.dravavel.booster.ui.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.dravavel.booster.ui.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.dravavel.booster.ui.expandablerecyclerview.models.ExpandableGroup;
import com.dravavel.booster.ui.expandablerecyclerview.models.ExpandableItemIndexer;
import com.dravavel.booster.ui.expandablerecyclerview.models.ExpandableListPosition;
import com.dravavel.booster.ui.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * A list of groups that open and close on a click of their header, with checkable children.
 */
public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
	extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

	// the type of ExpandableListPosition for a group header
	private static final int GROUP = 2;

	/**
	 * Shared with subclasses; its expanded array, indexed by group position, is the only open or
	 * closed state this adapter reads.
	 */
	protected final ExpandableItemIndexer expandableList;
	private GroupExpandCollapseListener expandCollapseListener;

	public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
		expandableList = new ExpandableItemIndexer(groups);
	}

	public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
		expandCollapseListener = listener;
	}

	@Override
	public int getItemCount() {
		return expandableList.getTotalCount();
	}

	@Override
	public int getItemViewType(int position) {
		// Header rows report GROUP; every other type is treated as a checkable child, so any type
		// that is not GROUP reaches onCreateCheckChildViewHolder.
		return expandableList.getExpandableListPosition(position).type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == GROUP) {
			GVH holder = onCreateGroupViewHolder(parent, viewType);
			// Without this, the header's clicks would never reach onGroupClick.
			holder.setOnGroupClickListener(this);
			return holder;
		}
		return onCreateCheckChildViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ExpandableListPosition pos = expandableList.getExpandableListPosition(position);
		ExpandableGroup group = expandableList.getExpandableGroup(pos);
		if (pos.type == GROUP) {
			GVH groupHolder = (GVH) holder;
			onBindGroupViewHolder(groupHolder, position, group);
			// The open or closed look is set again from the stored flag on every bind, because a
			// recycled holder may still show another group's state.
			if (expandableList.expanded[pos.groupPos]) {
				groupHolder.expand();
			} else {
				groupHolder.collapse();
			}
		} else {
			onBindCheckChildViewHolder((CCVH) holder, position, (CheckedExpandableGroup) group, pos.childPos);
		}
	}

	/**
	 * Opens the clicked group, or closes it when it is open.
	 *
	 * @return true when the group is now open
	 */
	@Override
	public boolean onGroupClick(int flatPos) {
		// A click on a holder that has already left the adapter changes nothing and reports the
		// group as closed.
		if (flatPos == RecyclerView.NO_POSITION) {
			return false;
		}
		ExpandableListPosition pos = expandableList.getExpandableListPosition(flatPos);
		ExpandableGroup group = expandableList.getExpandableGroup(pos);
		boolean expand = !expandableList.expanded[pos.groupPos];
		expandableList.expanded[pos.groupPos] = expand;
		notifyItemChanged(flatPos);
		// Example: a header at flat position 3 whose group has 4 items inserts rows 4 to 7 when it
		// opens; closing it removes the same range.
		if (expand) {
			notifyItemRangeInserted(flatPos + 1, group.getItemCount());
			if (expandCollapseListener != null) expandCollapseListener.onGroupExpanded(group);
		} else {
			notifyItemRangeRemoved(flatPos + 1, group.getItemCount());
			if (expandCollapseListener != null) expandCollapseListener.onGroupCollapsed(group);
		}
		return expand;
	}

	public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

	public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

	public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group,
													int childIndex);

	public abstract void updateChildrenCheckState(int firstChildFlatPosition, int groupItemCount);
}
