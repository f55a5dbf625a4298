package com.dravavel.booster.ui.expandablerecyclerview.models;

import android.widget.ExpandableListView;

import com.dravavel.booster.StringDecoder;

import java.util.ArrayList;

/***
 * 可扩展列表的位置
 */
public class ExpandableListPosition
{

	/**
	 * 可复用的ExpandableListPosition实例
	 * The object that instantiations of this class get recycled to
	 */
	private static ArrayList<ExpandableListPosition> pool = new ArrayList<ExpandableListPosition>(5);


	private ExpandableListPosition()
	{
	}


	/**
	 * 从pool中回收实例
	 * Instead of instantiating through new, we recycle
	 */
	private static ExpandableListPosition obtainInstance()
	{
		ExpandableListPosition pos = null;
		synchronized (pool)
		{
			int size = pool.size();
			if (size > 0)
			{
				pos = pool.remove(0);
			}
			else
			{
				return new ExpandableListPosition();
			}
		}
		pos.reset();
		return pos;
	}


	/**
	 * Get a ExpandableListPosition. Recycle exsting ExpandableListPosition if possible
	 *
	 * @param type      组或子项
	 * @param groupPos  组位置
	 * @param childPos  子项位置
	 * @param flatListConsistent 平列表中的位置
	 */
	public static ExpandableListPosition obtain(int type, int groupPos, int childPos,
												int flatListConsistent)
	{
		ExpandableListPosition pos = obtainInstance();
		pos.type = type;
		pos.groupPos = groupPos;
		pos.childPos = childPos;
		pos.flatIndex = flatListConsistent;
		return pos;
	}


	/***
	 * 根据打包位置获取相应的分组位置
     */
	static ExpandableListPosition fromPackedPosition(long packedPosition)
	{
		if(packedPosition==ExpandableListView.PACKED_POSITION_VALUE_NULL)
			return null;

		ExpandableListPosition pos = ExpandableListPosition.obtainInstance();
		pos.groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
		if(ExpandableListView.getPackedPositionType(packedPosition)== ExpandableListView.PACKED_POSITION_TYPE_CHILD){
			pos.type = 1;
			pos.childPos = ExpandableListView.getPackedPositionChild(packedPosition);
		}else
			pos.type=2;
		return pos;
	}




	/***
	 * 位置
	 * Which Group this position refers to
	 */
	public int groupPos;

	/***
	 * 该项对应分组的子序列
	 * If this refers to a child, the position of it (otherwise undefined)
	 */
	public int childPos;

	/***
	 * If best represented as a flat position, the flat position of this ExpandableListPosition
	 */
	int flatIndex;

	/***
	 * The type of this position: 1 for a child, 2 for a group
	 */
	public int type;


	/**
	 * Resets back to 0
	 */
	private void reset()
	{
		groupPos = childPos = flatIndex = type = 0;
	}


	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ExpandableListPosition that = (ExpandableListPosition) o;

		if (groupPos != that.groupPos) return false;
		if (childPos != that.childPos) return false;
		if (flatIndex != that.flatIndex) return false;
		return type == that.type;

	}


	@Override
	public int hashCode()
	{
		int result = groupPos;
		result = 31 * result + childPos;
		result = 31 * result + flatIndex;
		result = 31 * result + type;
		return result;
	}


	@Override
	public String toString()
	{
		return StringDecoder.decode("") + groupPos
				+ StringDecoder.decode("") + childPos
				+ StringDecoder.decode("") + flatIndex
				+ StringDecoder.decode("") + type
				+ "}";
	}
}
