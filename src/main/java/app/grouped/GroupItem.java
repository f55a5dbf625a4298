/*
 * Holds one group's header text, footer text and child list, all fixed at construction.
 * getChildren returns the same list the constructor received, so changes to that list show up in
 * the group.
 */
package app.grouped;

import com.dravavel.booster.ui.headeritem.ChildItem;

import java.util.ArrayList;

/** A group of the grouped list: a header text, its children and a footer text. */
public class GroupItem {

    private final String headerText;
    private final String footerText;
    private final ArrayList<ChildItem> children;

    public GroupItem(String headerText, String footerText, ArrayList<ChildItem> children) {
        this.headerText = headerText;
        this.footerText = footerText;
        this.children = children;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public ArrayList<ChildItem> getChildren() {
        return children;
    }
}
