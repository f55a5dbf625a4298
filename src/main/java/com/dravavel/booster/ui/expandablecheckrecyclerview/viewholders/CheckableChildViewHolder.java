/*
 * Base holder for child rows that can be checked: subclasses supply the Checkable view that shows
 * each child's state, and the item view goes on to ChildViewHolder.
 */
package com.dravavel.booster.ui.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.dravavel.booster.ui.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * A view holder for a child item that carries a check box.
 */
public abstract class CheckableChildViewHolder extends ChildViewHolder {

	public CheckableChildViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * @return the view that shows the child's checked state
	 */
	public abstract Checkable getCheckable();
}
