/*
 * Holds one row of the feature list: title and content text, an icon drawable id, a type that
 * picks the row's view holder, and an action code that picks its label and target screen. Values
 * are set only through the constructors.
 */
package com.dravavel.booster.ui.cleanresult;

public class FeatureInfo {

    private String title;
    private String content;
    private int iconRes;
    private int action;
    private int type;

    /**
     * Parameter order differs from field order: type comes second and content fourth.
     */
    public FeatureInfo(String title, int type, int iconRes, String content, int action) {
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
        this.action = action;
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public FeatureInfo() {
    }

    public FeatureInfo(int type) {
        this.type = type;
    }
}
