/*
 * Checks that GroupedGridLayoutManager gives each group header and footer the full row and each
 * child a single cell. It also checks that GroupedListAdapter maps flat positions to groups and
 * children. There are two groups: the first has two children and the second has none. That gives
 * six flat positions: header, child, child, footer, header, footer. The list is then laid out in a
 * 1080 × 1920 area to check that the rows appear in that order.
 */
package com.dravavel.booster.ui.headeritem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.headeritem.adapter.GroupedListAdapter;
import com.dravavel.booster.ui.headeritem.layoutmanager.GroupedGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.grouped.GroupItem;

@RunWith(RobolectricTestRunner.class)
public class GroupedGridLayoutManagerTest {

    @Test
    public void headersAndFootersTakeTheWholeRowAndChildrenOneCell() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ChildItem> children = new ArrayList<>(Arrays.asList(
                new ChildItem(false, true, R.string.jt), new ChildItem(false, true, R.string.jp)));
        GroupedListAdapter adapter = new GroupedListAdapter(context, new ArrayList<>(Arrays.asList(
                new GroupItem("First", "end of first", children), new GroupItem("Second", "end of second", new ArrayList<>()))));
        // Four columns, with the adapter telling the span lookup what kind of item sits at each
        // position.
        GroupedGridLayoutManager grid = new GroupedGridLayoutManager(context, 4, adapter);

        int[] spans = new int[adapter.getItemCount()];
        for (int position = 0; position < spans.length; position++) {
            spans[position] = grid.getSpanSizeLookup().getSpanSize(position);
        }
        // Positions 0 and 3 are the first group's header and footer, and 4 and 5 are the second
        // group's. Each of them spans all 4 columns, while the children at 1 and 2 take 1 column
        // each.
        assertArrayEquals(new int[]{4, 1, 1, 4, 4, 4}, spans);
        // Flat position 4 is the second group's header, so its group index is 1.
        assertEquals(1, adapter.getGroupPositionForPosition(4));
        // In group 0, flat position 2 is the second child, so its index is 1.
        assertEquals(1, adapter.getChildPositionForPosition(0, 2));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String[] shown = new String[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            // Every row view here is a TextView, so the cast reads its shown text.
            shown[i] = ((TextView) list.getChildAt(i)).getText().toString();
        }
        assertArrayEquals(new String[]{"First", context.getString(R.string.jt), context.getString(R.string.jp),
                "end of first", "Second", "end of second"}, shown);
    }
}
