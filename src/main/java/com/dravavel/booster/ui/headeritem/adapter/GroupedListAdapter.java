/*
 * Feeds a grouped recycler list from a list of GroupItem entries. The base adapter asks for group
 * and child counts and layout ids, then calls the three bind methods with a group index (and a
 * child index for children). This class uses those indices to look up the GroupItem and its
 * ChildItem. Every group has both a header and a footer, and headers, footers and children each
 * use one fixed layout. The list the caller passed is read on every call; it is not copied.
 */
package com.dravavel.booster.ui.headeritem.adapter;

import android.content.Context;

import com.dravavel.booster.ui.headeritem.ChildItem;
import app.grouped.GroupItem;

import com.dravavel.booster.ui.headeritem.BaseViewHolder;
import com.dravavel.booster.ui.headeritem.GroupedRecyclerViewAdapter;
import com.booster.powerful.tool.R;

import java.util.ArrayList;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<GroupItem> mGroups;

    /**
     * 构造函数
     *
     * @param context
     * @param groups
     */
    public GroupedListAdapter(Context context, ArrayList<GroupItem> groups) {
        super(context);
        mGroups = groups;
    }

    /**
     * 获取组内子项的数量
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Unlike getGroupCount, this does not guard against a null groups list and expects a valid
        // groupPosition. A group whose children list is null counts as having zero children.
        ArrayList<ChildItem> children = mGroups.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    /**
     * 获取组的数量
     *
     * @return
     */
    @Override
    public int getGroupCount()
    {
        return mGroups == null ? 0 : mGroups.size();
    }

    /**
     * 是否有头部
     *
     * @param groupPosition
     * @return
     */
    @Override
    public boolean hasHeader(int groupPosition)
    {
        // Returns true for every group, so each group shows a header whatever its contents.
        // hasFooter does the same for footers, so a group with 3 children needs 5 items in all.
        return true;
    }

    /**
     * 是否有脚部
     *
     * @param groupPosition
     * @return
     */
    @Override
    public boolean hasFooter(int groupPosition)
    {
        return true;
    }

    /**
     * 获取头部对应的布局资源id
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getHeaderLayout(int groupPosition)
    {
        return R.layout.bs;
    }

    /**
     * 获取脚部对应的布局资源id
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getFooterLayout(int groupPosition)
    {
        return R.layout.br;
    }

    /**
     * 获取组内子项对应的布局资源id
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildLayout(int groupPosition)
    {
        return R.layout.bp;
    }

    /**
     * 绑定头部的holder
     *
     * @param holder
     * @param groupPosition
     */
    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Header text comes straight from the GroupItem at that index; the footer bind below does
        // the same with the footer text.
        holder.setText(R.id.a00, mGroups.get(groupPosition).getHeaderText());
    }

    /**
     * 绑定脚部的viewHolder
     *
     * @param holder
     * @param groupPosition
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.a21, mGroups.get(groupPosition).getFooterText());
    }

    /**
     * 绑定子项的viewHolder
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // There is no null check on getChildren() here, so this relies on children being bound
        // only for positions that getChildrenCount counted. The int from getTextResId is passed to
        // setText unchanged.
        holder.setText(R.id.jb, mGroups.get(groupPosition).getChildren().get(childPosition).getTextResId());
    }
}
