/*
 * Abstract base for one cleanable junk entry. Subclasses supply cleaning, a title and an icon,
 * while this class keeps the size and the selected and enabled flags.
 */
package com.dravavel.booster.data.junk.base;

import android.content.Context;
import android.widget.ImageView;

public abstract class JunkItem {

	/**
	 * Stays -1 until a subclass assigns a size; getSize ignores its refresh argument and returns
	 * this value.
	 */
	protected long size = -1;
	protected Context context;
	private boolean selected = false;
	private boolean enabled = true;

	public JunkItem() {
		JunkType type = JunkType.APP_CACHE;
	}

	public long getTotalSize() {
		return getSize(false);
	}

	public long getSize(boolean refresh) {
		return size;
	}

	public abstract void clean();

	public abstract String getTitle();

	public abstract void loadIcon(ImageView imageView);

	public boolean isSelected() {
		return selected;
	}

	public boolean isEnabled(){
		return enabled;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
