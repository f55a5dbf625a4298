/*
 * Converts between group/child positions and a single flat row index for a list whose groups can
 * be expanded or collapsed. Each group takes one row for its header, plus one row per child item
 * when its flag in expanded is set. Every conversion therefore sums those row counts over the
 * groups that come before the one in question.
 */
package com.dravavel.booster.ui.expandablerecyclerview.models;

import com.dravavel.booster.StringDecoder;

import java.util.List;

/**
 * 在分组列表与平列表位置之间换算
 */
public class ExpandableItemIndexer
{

	/**
	 * expanded[i] belongs to groups.get(i) and is sized from groups once, in the constructor.
	 */
	public List<? extends ExpandableGroup> groups;
	// 用于每组展开状态的信息纪录
	public boolean[] expanded;


    /**
     * 构造函数
     * 初始化信息
     * @param groups 分组列表
     */
	public ExpandableItemIndexer(List<? extends ExpandableGroup> groups)
	{
		super();
        // 赋值ExpandableGroup数组
		this.groups = groups;
        // 每组的展开状态
		expanded = new boolean[groups.size()];
        // 每组都初始化为false
		for (int i = 0; i < groups.size(); i++)
			expanded[i] = false;
	}


	/***
	 * 计算分组在平列表中占用的项数（1个是分组头，展开时加上子项个数）
	 *
	 * @param groupPos：代表分组的位置
	 */
	private int getVisibleChildCount(int groupPos)
	{
		// A collapsed group takes one row; an expanded group with 3 items takes 4.
		return expanded[groupPos] ? (groups.get(groupPos).getItemCount() + 1) : 1;
	}


	public ExpandableGroup getExpandableGroup(ExpandableListPosition pos)
	{
		return groups.get(pos.groupPos);
	}


	/**
	 * Get the count of the child items of the group at pos
	 */
	public int getChildCount(ExpandableListPosition pos)
	{
		return groups.get(pos.groupPos).getItemCount();
	}


	/**
	 * Get flat item position based on packed position
	 */
	public int getFlatPositionFromPacked(long packedPosition)
	{
		// Decodes the packed ExpandableListView value into group, child and type, then converts it
		// the same way getFlatPosition does.
		return getFlatPosition(ExpandableListPosition.fromPackedPosition(packedPosition));
	}


	/**
	 * 获取平列表中的位置
	 * Get flat position based on ExpandableListPosition
	 */
	public int getFlatPosition(ExpandableListPosition pos)
	{
		int groupPos = pos.groupPos;
		int childPos = pos.childPos;
		int offset = 0;
		for (int i = 0; i < groupPos; i++)
			offset += getVisibleChildCount(i);
		// Type 2 is a group header, so it sits at the offset; a child sits after its header. With
		// group 0 expanded over 3 items, child 0 of group 1 is at 4 + 0 + 1 = 5.
		return pos.type == 2 ? offset : offset + childPos + 1;
	}


	/***
	 * 分组头之后一项在平列表中的位置
	 * @param groupPos 分组的位置
     */
	public int getFlatPositionForGroup(int groupPos)
	{
		// Adds one for the header row, giving the flat index of the group's first child.
		return 1 + getFlatGroupOffset(groupPos);
	}


	/***
	 * pos所在分组的分组头之后一项在平列表中的位置
     */
	public int getFlatPositionForChild(ExpandableListPosition pos)
	{
		return 1 + getFlatGroupOffsetFor(pos);
	}


	/***
	 * 分组头在平列表中的偏移
	 * @param groupPos 分组的位置
     */
	public int getFlatGroupOffset(int groupPos)
	{
		int offset = 0;
		for (int i = 0; i < groupPos; i++)
			offset += getVisibleChildCount(i);
		return offset;
	}

	/***
	 * 分组头在平列表中的偏移
     */
	public int getFlatOffsetOfGroup(ExpandableGroup g)
	{
		int offset = 0;
		// indexOf matches with equals; if g is not in the list it returns -1, the loop does not
		// run and the offset is 0.
		int i = groups.indexOf(g);
		for (int j = 0; j < i; j++)
			offset += getVisibleChildCount(j);
		return offset;
	}

	/***
	 * pos所在分组的分组头在平列表中的偏移
     */
	public int getFlatGroupOffsetFor(ExpandableListPosition pos)
	{
		int groupPos = pos.groupPos;
		int offset = 0;
		for (int i = 0; i < groupPos; i++)
			offset += getVisibleChildCount(i);
		return offset;
	}

    /***
     * 把平列表位置换算为分组位置
     */
	public ExpandableListPosition getExpandableListPosition(int flatPos)
	{
		// Walks the groups, subtracting each one's row count until the remainder lands inside a
		// group: 0 means its header, and anything below its row count means child remaining - 1.
		// With row counts 4 and 1, flat 2 gives child 1 of group 0 and flat 4 gives group 1.
		int remaining = flatPos;
		for (int i = 0; i < groups.size(); i++)
		{
			int itemCount = getVisibleChildCount(i);
			if (remaining == 0)
			{
				// 2: 分组
				return ExpandableListPosition.obtain(2, i, -1, flatPos);
			}
			else if (remaining < itemCount)
			{
				// 1: 子项
				return ExpandableListPosition.obtain(1, i, remaining - 1, flatPos);
			}
			remaining -= itemCount;
		}
		// Reached when flatPos is at or past getTotalCount, for example 5 in the case above.
		throw new RuntimeException(StringDecoder.decode(""));
	}

	/***
	 * 平列表中所有可见项的总数
     */
	public int getTotalCount(){
		// Sum of all row counts, which is the length of the flat list.
		int offset = 0;
		for (int i = 0; i < groups.size(); i++)
			offset += getVisibleChildCount(i);
		return offset;
	}
}
