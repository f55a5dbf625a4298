/*
 * A checkable group that only passes its title and items on; it adds no checking rule of its own.
 */
package com.dravavel.booster.ui.expandablecheckrecyclerview.models;

import java.util.List;

/**
 * A checkable group in which any number of children can be checked at once.
 */
public class MultiCheckExpandableGroup extends CheckedExpandableGroup {

	public MultiCheckExpandableGroup(String title, List items) {
		super(title, items);
	}
}
