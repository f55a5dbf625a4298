/*
 * One captured notification stored by LitePal: target package, tag, title, text and post time. It
 * also carries an in-memory PendingIntent that is not persisted because its field is marked
 * ignore. The full constructor fills everything but the intent, which callers assign directly to
 * the public field.
 */
package com.dravavel.booster.data.db.model.notificationcleaner;

import android.app.PendingIntent;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class NotificationInfo extends DataSupport {

    private String contentText;
    private long id;
    private String notificationTag;
    private String notificationTitle;
    private long postTime;
    private String targetPackage;
    /**
     * Excluded from the table, so a row read back from the database has a null pendingIntent.
     */
    @Column(ignore = true)
    public PendingIntent pendingIntent;

    public String getContentText() {
        return this.contentText;
    }

    public long getId() {
        return this.id;
    }

    public String getNotificationTag() {
        return this.notificationTag;
    }

    public String getNotificationTitle() {
        return this.notificationTitle;
    }

    public long getPostTime() {
        return this.postTime;
    }

    public String getTargetPackage() {
        return this.targetPackage;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNotificationTag(String notificationTag) {
        this.notificationTag = notificationTag;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public NotificationInfo() {}

    /**
     * The int id is widened to long; the other values are stored as given, with no null or range
     * checks.
     */
    public NotificationInfo(int id, String targetPackage, String notificationTag, long postTime,
            String notificationTitle, String contentText) {
        this.id = (long) id;
        this.targetPackage = targetPackage;
        this.notificationTag = notificationTag;
        this.postTime = postTime;
        this.notificationTitle = notificationTitle;
        this.contentText = contentText;
    }
}
