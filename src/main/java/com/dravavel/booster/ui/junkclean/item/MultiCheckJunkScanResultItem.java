/*
 * Groups the junk items of one category as an expandable multi-check group, and derives the
 * group's selection state and total size from those items.
 */
package com.dravavel.booster.ui.junkclean.item;

import com.dravavel.booster.data.junk.base.JunkItem;
import com.dravavel.booster.ui.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;

import java.util.List;

public class MultiCheckJunkScanResultItem extends MultiCheckExpandableGroup {
    public final List<JunkItem> junkInfos;

    /**
     * Stored flag that callers set; it is not derived from the children, unlike
     * isAllChildrenChecked.
     */
    public boolean checked = false;

    public MultiCheckJunkScanResultItem(String title, List<JunkItem> items) {
        super(title, items);
        junkInfos = items;
    }

    //是否全部是选择的
    public boolean isAllChildrenChecked() {
        // Starts true, so an empty list or one holding only nulls counts as all checked; the loop
        // stops at the first unselected item.
        boolean allChecked = true;

        for (JunkItem pathInfo : junkInfos) {
            if (pathInfo == null) {
                continue;
            }
            if (!pathInfo.isSelected()) {
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }

    //获得全部的大小
    public long getTotalSize() {
        // Null entries are skipped; items with sizes 100 and 250 give 350, and an empty list gives
        // 0.
        long result = 0L;

        for (JunkItem pathInfo : junkInfos) {
            if (pathInfo == null) {
                continue;
            }
           //获取所有的总的文件的大小
            result += pathInfo.getTotalSize();
        }
        return result;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
