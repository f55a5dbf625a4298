package com.dravavel.booster.ui.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravavel.booster.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the title of a group and the list of its child items.
 */

public class ExpandableGroup<T extends Parcelable> implements Parcelable
{

	private String title;
	private List<T> items;


	/**
	 * @param title the title of the group.
	 * @param items the {@link Parcelable} child items of the group.
	 */
	public ExpandableGroup(String title, List<T> items)
	{
		this.title = title;
		this.items = items;
	}


	/**
	 * @return number of items held by this group, 0 if the list is null.
	 */
	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}


	/**
	 * @return items held by this ExpandableGroup
	 */
	public List<T> getItems()
	{
		return items;
	}


	/**
	 * @return title Title assigned to this group's constructor
	 */
	public String getTitle()
	{
		return title;
	}


	@Override
	public String toString()
	{
		return StringDecoder.decode("") + title + "'" + StringDecoder.decode("") + items + "}";
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.title);
		if (items == null)
		{
			dest.writeByte((byte) 0);
			dest.writeInt(0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeInt(this.items.size());
			if (this.items.size() > 0)
			{
				dest.writeSerializable(this.items.get(0).getClass());
			}
			dest.writeList(this.items);
		}
	}


	public static final Parcelable.Creator<ExpandableGroup> CREATOR =
		new Parcelable.Creator<ExpandableGroup>()
		{
			@Override
			public ExpandableGroup createFromParcel(Parcel source)
			{
				return new ExpandableGroup(source);
			}


			@Override
			public ExpandableGroup[] newArray(int size)
			{
				return new ExpandableGroup[size];
			}
		};


	protected ExpandableGroup(Parcel in)
	{
		this.title = in.readString();
		byte isList = in.readByte();
		int size = in.readInt();
		if (isList == 1)
		{
			this.items = new ArrayList<>(size);
			// the item class is only written for a non-empty list
			if (size > 0)
			{
				in.readList(this.items, ((Class<?>) in.readSerializable()).getClassLoader());
			}
			else
			{
				in.readList(this.items, null);
			}
		}
		else
		{
			this.items = null;
		}
	}
}
