/*
 * Binds junk scan results to a two-level checkable list: each group row is a junk category and
 * each child row is a single JunkItem. The checkboxes at both levels write the selection straight
 * into the items. Group rows show the title, item count and total size, and child rows show the
 * icon, title and size. After a checkbox click the adapter refreshes the affected rows and calls
 * the Callback so the owner can recompute the selected size. For that reason setCallback must be
 * called before any click reaches a handler.
 */
package com.dravavel.booster.ui.junkclean.junkscanresult;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bs.expandable.GroupExpandCollapseListener;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.junk.base.JunkItem;
import com.dravavel.booster.ui.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.dravavel.booster.ui.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.dravavel.booster.ui.expandablerecyclerview.models.ExpandableGroup;
import com.dravavel.booster.ui.junkclean.holder.JunkScanResultChildViewHolder;
import com.dravavel.booster.ui.junkclean.holder.JunkScanResultGroupViewHolder;
import com.dravavel.booster.ui.junkclean.item.MultiCheckJunkScanResultItem;
import com.dravavel.booster.utils.SizeFormatter;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.List;

import org.litepal.LitePalApplication;

public class JunkScanResultAdapter
    extends CheckableChildRecyclerViewAdapter<JunkScanResultGroupViewHolder, JunkScanResultChildViewHolder> {

  private static final String TAG = JunkScanResultAdapter.class.getSimpleName();
  private Callback mCallback;

  public void setCallback(
      Callback callback) {
    mCallback = callback;
  }

  /**
   * Notified after each checkbox click at either level, once the items' selected flags have been
   * updated.
   */
  public interface Callback {

    void onSelectItemChanged();
  }

  public JunkScanResultAdapter(List<MultiCheckJunkScanResultItem> groups) {
    super(groups);
    // Expanding a group marks it checked and collapsing it unmarks it, so the group's checked flag
    // mirrors whether it is expanded. onBindGroupViewHolder relies on this to decide whether there
    // are child rows on screen to refresh.
    setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
      @Override public void onGroupExpanded(ExpandableGroup group) { //展开
        MultiCheckJunkScanResultItem item = (MultiCheckJunkScanResultItem) group;
        item.setChecked(true);
      }

      @Override public void onGroupCollapsed(ExpandableGroup group) {
        MultiCheckJunkScanResultItem item = (MultiCheckJunkScanResultItem) group;
        item.setChecked(false);
      }
    });
  }

  @Override
  public void onBindCheckChildViewHolder(JunkScanResultChildViewHolder holder, int flatPosition,
      CheckedExpandableGroup group, int childIndex) {
    JunkItem junkItem = (JunkItem) group.getItems().get(childIndex);
    junkItem.loadIcon(holder.mJunkIcon);
    holder.mJunkName.setText(junkItem.getTitle());
    holder.mJunkSize.setText(SizeFormatter.formatSizeWithUnit(LitePalApplication.getContext(), junkItem.getTotalSize()));
    holder.mCheckBox.setChecked(junkItem.isSelected());
    // The checkbox has already toggled when this listener runs, so its new state is copied into
    // the item.
    holder.mCheckBox.setOnClickListener(v -> {
      Tracker.onClick(v);
      Log.d(TAG, StringDecoder.decode("") + flatPosition + StringDecoder.decode("") + childIndex);
      junkItem.setSelected(holder.mCheckBox.isChecked());
      // Refreshes the parent group row, whose flat position is the child's position minus its
      // index minus one. For example, the child at index 2 with flat position 7 has its group at
      // position 4. The payload asks for a partial rebind, which lets the group's all-checked box
      // follow the change.
      notifyItemChanged(flatPosition - childIndex - 1, new Object());
      mCallback.onSelectItemChanged();
    });
  }

  @Override
  public void onBindGroupViewHolder(JunkScanResultGroupViewHolder holder, int flatPosition,
      ExpandableGroup group) {
    MultiCheckJunkScanResultItem item = (MultiCheckJunkScanResultItem) group;

    holder.mJunkTypeName.setText(item.getTitle());
    String fmt = holder.itemView.getContext().getResources().getString(R.string.iq);
    holder.mJunkItemCount.setText(String.format(fmt, item.getItemCount()));
    holder.mTotalSize.setText(SizeFormatter.formatSizeWithUnit(holder.itemView.getContext(), item.getTotalSize()));
    // The group box is ticked only when isAllChildrenChecked reports that every child is selected.
    holder.mCheckBox.setChecked(item.isAllChildrenChecked());
    holder.mCheckBox.setOnClickListener(v -> {
      Tracker.onClick(v);
      // Writes the group box's new state into every JunkItem in junkInfos.
      for (JunkItem ji :
        item.junkInfos) {
        ji.setSelected(holder.mCheckBox.isChecked());
      }
      // Children sit right after their group, so flat positions flatPosition+1 through
      // flatPosition+itemCount are refreshed. This only happens while the group is checked, which
      // the expand listener ties to the group being expanded.
      if (item.isChecked())  notifyItemRangeChanged(flatPosition + 1, item.getItemCount(), new Object());

      mCallback.onSelectItemChanged();
    });
  }

  @Override
  public void updateChildrenCheckState(int groupPosition, int childIndex) {

  }

  @Override public JunkScanResultChildViewHolder onCreateCheckChildViewHolder(
      ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.ee, parent, false);

    return new JunkScanResultChildViewHolder(view);
  }

  @Override public JunkScanResultGroupViewHolder onCreateGroupViewHolder(ViewGroup parent,
      int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.ef, parent, false);
    return new JunkScanResultGroupViewHolder(view);
  }
}
