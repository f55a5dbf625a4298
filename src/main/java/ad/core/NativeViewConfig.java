/*
 * Holds plain int settings for laying out an ad. These are the layout options a screen sets and
 * the view ids a loader binds the ad's parts to. Every field stays 0 until its setter runs. A
 * setter and the getter that reads the same field can carry different names, so a caller must pair
 * them by field, not by name.
 */
package ad.core;

/**
 * How an ad is laid out where it shows: the options a screen gives (ad.report.AdConfig) and the
 * view ids a loader binds. The loaders set the ids under the names of their template views
 * (social, detail, action button, image cover, ad choices, media cover) and read them under the
 * names of the ad's parts (body, advertiser, call to action, main image, options, media): each pair
 * is one value.
 */
public class NativeViewConfig {

    private int position;
    private int orientation;
    /**
     * The banner size that AdController passes to loadBanner. It is 0 when never set.
     */
    private int size;
    private int layoutId;
    private int style;
    private int theme;
    private int density;
    private int timeout;
    private int refreshRate;

    private int titleId;
    private int bodyId;
    private int advertiserId;
    private int iconId;
    private int callToActionId;
    private int mainImageId;
    private int optionsId;
    private int mediaId;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Stores a layout resource id, which getLayoutId reads back.
     */
    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getBodyId() {
        return bodyId;
    }

    /**
     * Writes bodyId, so getBodyId returns this id.
     */
    public void setSocialId(int id) {
        this.bodyId = id;
    }

    public int getAdvertiserId() {
        return advertiserId;
    }

    /**
     * Writes advertiserId, so getAdvertiserId returns this id.
     */
    public void setDetailId(int id) {
        this.advertiserId = id;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getCallToActionId() {
        return callToActionId;
    }

    /**
     * Writes callToActionId, so getCallToActionId returns this id.
     */
    public void setActionButtonId(int id) {
        this.callToActionId = id;
    }

    public void setImageCoverId(int id) {
        this.mainImageId = id;
    }

    public int getOptionsId() {
        return optionsId;
    }

    /**
     * Writes optionsId, so getOptionsId returns this id.
     */
    public void setAdChoicesContainerId(int id) {
        this.optionsId = id;
    }

    public int getMediaId() {
        return mediaId;
    }

    /**
     * Writes mediaId, so getMediaId returns this id.
     */
    public void setMediaCoverId(int id) {
        this.mediaId = id;
    }
}
