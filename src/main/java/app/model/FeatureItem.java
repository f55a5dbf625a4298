/*
 * Describes a feature entry with values fixed at construction. The four-argument constructor marks
 * the entry as not VIP. getActivityClasses returns the stored array itself, so changes to that
 * array show up here.
 */
package app.model;

/** One entry of the Tools grid and of the per-app cleaning list: its key, title, icon and the screens it opens. */
public class FeatureItem {

    private final String action;
    private final String title;
    private final int iconRes;
    private final Class<?>[] activityClasses;
    /**
     * False unless the five-argument constructor sets it.
     */
    private final boolean vip;

    public FeatureItem(String action, String title, int iconRes, Class<?>[] activityClasses) {
        this(action, title, iconRes, activityClasses, false);
    }

    public FeatureItem(String action, String title, int iconRes, Class<?>[] activityClasses, boolean vip) {
        this.action = action;
        this.title = title;
        this.iconRes = iconRes;
        this.activityClasses = activityClasses;
        this.vip = vip;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<?>[] getActivityClasses() {
        return activityClasses;
    }

    public boolean isVip() {
        return vip;
    }
}
