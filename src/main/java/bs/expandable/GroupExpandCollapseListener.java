/*
 * A callback pair for expandable lists, called with the group object each time a group opens or
 * closes.
 */
package bs.expandable;

import com.dravavel.booster.ui.expandablerecyclerview.models.ExpandableGroup;

/** Told when an expandable group opens or closes. */
public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
