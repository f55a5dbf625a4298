/*
 * Holds the state of one row in a grouped list: a checked flag, an enabled flag and an int that
 * GroupedListAdapter passes straight to the row holder's setText. The constructor sets all three,
 * and each can be replaced later through its setter.
 */
package com.dravavel.booster.ui.headeritem;

public class ChildItem
{

    private boolean checked;

    private boolean enabled;

    /**
     * GroupedListAdapter.onBindChildViewHolder reads this on each bind, so a new value appears on
     * screen only when the row is bound again.
     */
    private int textResId;

    /**
     * constructor
     *
     * @param checked
     * @param enabled
     * @param textResId
     */
    public ChildItem(boolean checked, boolean enabled, int textResId)
    {
        this.checked = checked;
        this.enabled = enabled;
        this.textResId = textResId;
    }

    /**
     * getter
     *
     * @return
     */
    public int getTextResId()
    {
        return textResId;
    }

    /**
     * getter
     *
     * @return
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * getter
     *
     * @return
     */
    public boolean isChecked() { return checked; }

    /**
     * setter
     */
    public void setTextResId(int textResId)
    {
        this.textResId = textResId;
    }

    /**
     * setter
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * setter
     */
    public void setChecked(boolean checked) { this.checked = checked; }

}
