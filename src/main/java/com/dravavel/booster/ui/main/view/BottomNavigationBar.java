/*
 * A navigation bar whose items are inflated from parallel resource tables and can follow a
 * ViewPager. setupItems must run first, because it rebuilds the item views and the per-item icon,
 * title, item and red-dot arrays, all sized by the icon table. Either a tap on an item or a page
 * change moves the selection: the old item gets its normal icon back, the new item gets its
 * selected icon and selected state, and the new index is reported to the listener.
 */
package com.dravavel.booster.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

/**
 * 底部导航栏
 */
public class BottomNavigationBar extends LinearLayout
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Holds -1 until setupItems stores the caller's starting index.
     */
    protected int selectedIndex = -1;
    protected int[] iconResTable;
    protected int[] iconSelectedResTable;
    protected int[] titleResTable;
    /**
     * Parallel arrays indexed by item position; setupItems allocates them all at the icon table's
     * length.
     */
    protected ImageView[] imageViews;
    protected TextView[] titleViews;
    protected View[] itemViews;
    protected View[] retDots;
    protected OnItemSelectedListener onItemSelectedListener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedItemIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        // Finds the tapped item by comparing view identity with the stored item views; tapping the
        // item that is already selected changes nothing.
        if (itemViews != null && imageViews.length > 0) {
            for (int index = 0; index < imageViews.length; index++) {
                if (itemViews[index] == view) {
                    if (selectedIndex != index) {
                        // Only restores the previous icon when the old index lies inside the
                        // array.
                        if (selectedIndex >= 0 && selectedIndex < imageViews.length) {
                            imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
                        }
                        imageViews[index].setImageResource(iconSelectedResTable[index]);

                        itemViews[selectedIndex].setSelected(false);
                        itemViews[index].setSelected(true);
                        selectedIndex = index;
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(index);
                        }
                    }
                    // Stops at the first match, since each view is stored once.
                    return;
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Lets the bar be registered as a ViewPager page listener, so swiping to another page
        // moves the selection and notifies the listener through setSelectedItem.
        setSelectedItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Out-of-range indexes are ignored, and setupItems must have run so that retDots exists.
     */
    public void setRedDotVisibility(int index, boolean isVisible) {
        if (index >= 0 && index < retDots.length) {
            retDots[index].setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ignores indexes that are out of range or equal to the current one. Unlike onClick, it also
     * sets both titles again from titleResTable.
     */
    public void setSelectedItem(int index) {
        if (itemViews != null && imageViews.length > 0) {
            if (index >= 0 && index < imageViews.length && selectedIndex != index) {
                itemViews[selectedIndex].setSelected(false);
                itemViews[index].setSelected(true);

                imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
                titleViews[selectedIndex].setText(titleResTable[selectedIndex]);

                imageViews[index].setImageResource(iconSelectedResTable[index]);
                titleViews[index].setText(titleResTable[index]);
                selectedIndex = index;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
            }
        }
    }

    /**
     * Replaces all existing items: the views are removed and the arrays reallocated with one slot
     * per iconResTable entry, so the title, selected-icon and red-dot arrays need at least that
     * many entries. A listener that is already set is told the starting index even though nothing
     * was tapped.
     */
    public void setupItems(int[] titleResTable, int[] iconResTable, int[] selectedIconResTable, boolean[] isShowRedDot, int selectedIndex) {
        this.iconResTable = iconResTable;
        this.iconSelectedResTable = selectedIconResTable;
        this.titleResTable = titleResTable;
        this.selectedIndex = selectedIndex;

        removeAllViews();
        imageViews = null;
        titleViews = null;
        itemViews = null;
        retDots = null;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        imageViews = new ImageView[iconResTable.length];
        titleViews = new TextView[iconResTable.length];
        itemViews = new View[iconResTable.length];
        retDots = new View[iconResTable.length];

        for (int index = 0; index < iconResTable.length; index++) {
            View view = inflater.inflate(R.layout.ho, this, false);
            view.setOnClickListener(this);
            itemViews[index] = view;
            imageViews[index] = view.findViewById(butterknife.R.id.icon);
            titleViews[index] = view.findViewById(R.id.pn);
            retDots[index] = view.findViewById(R.id.s8);
            retDots[index].setVisibility(isShowRedDot[index] ? View.VISIBLE : View.GONE);

            // For example, with selectedIndex 1 and three items, item 1 gets
            // selectedIconResTable[1] and the selected state, while items 0 and 2 keep their
            // normal icons.
            imageViews[index].setImageResource(this.selectedIndex != index ? iconResTable[index] : selectedIconResTable[index]);
            titleViews[index].setText(titleResTable[index]);

            itemViews[index].setSelected(this.selectedIndex == index);
            addView(view);
        }

        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this.selectedIndex);
        }
    }

    public void setupItems(int[] titleResTable, int[] iconResTable, int[] selectedIconResTable) {
        // Defaults to three hidden red dots, with item 0 selected.
        setupItems(titleResTable, iconResTable, selectedIconResTable, new boolean[]{false, false, false}, 0);
    }

    public void setupItems(int[] titleResTable, int[] iconResTable, int[] selectedIconResTable, boolean[] isShowRedDot) {
        setupItems(titleResTable, iconResTable, selectedIconResTable, isShowRedDot, 0);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedItemIndex);
    }
}
