/*
 * Base for groups whose children can be checked; it passes the title and the raw item list
 * unchanged to ExpandableGroup and adds no state.
 */
package com.dravavel.booster.ui.expandablecheckrecyclerview.models;

import com.dravavel.booster.ui.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * An expandable group whose children can be checked; the children keep their own checked state.
 */
public abstract class CheckedExpandableGroup extends ExpandableGroup {

	public CheckedExpandableGroup(String title, List items) {
		super(title, items);
	}
}
