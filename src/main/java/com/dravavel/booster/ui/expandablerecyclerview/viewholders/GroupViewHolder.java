package com.dravavel.booster.ui.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bs.expandable.OnGroupClickListener;

import com.bytedance.applog.tracker.Tracker;

/**
 * A view holder for the header of an expandable group; reports clicks to its listener
 */

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{

	private OnGroupClickListener listener;


	public GroupViewHolder(View itemView)
	{
		super(itemView);

		this.itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Tracker.onClick(v);
		if (listener != null)
		{
			listener.onGroupClick(getAdapterPosition());
		}
	}


	/**
	 * Override this method to react to the group expanding.
	 */
	public void expand()
	{
	}


	/**
	 * Override this method to react to the group collapsing.
	 */
	public void collapse()
	{
	}


	/**
	 * @param listener this viewholder will notify when it is clicked via this listener
	 */
	public void setOnGroupClickListener(OnGroupClickListener listener)
	{
		this.listener = listener;
	}
}
