package com.dravavel.booster.ui.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder to reference views for individual child items
 */

public class ChildViewHolder extends RecyclerView.ViewHolder
{
	public ChildViewHolder(View itemView)
	{
		super(itemView);
	}
}
