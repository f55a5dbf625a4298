/*
 * Builds the catalogue of feature entries for the app's screens. A single instance is created
 * eagerly in the static initializer, after every key has been assigned. createFeatureList pairs
 * each key with a localized title, a drawable and the activity classes that entry opens, then lets
 * MitaRexManager append more entries to the same list. hasFeatures and getScanFeatures only gather
 * MitaRexManager entries: the first reports whether any were added, the second returns them.
 */
package app.feature;

import android.content.Context;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.dravavel.booster.ui.applock.gui.LockMasterAct;
import com.dravavel.booster.ui.appmanager.AppManagerActivity;
import com.dravavel.booster.ui.clipboardmanager.ClipboardManagerActivity;
import com.dravavel.booster.ui.genscan.GenScanActivity;
import com.dravavel.booster.ui.largefile.LargeFileAct;
import com.dravavel.booster.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.dravavel.booster.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.dravavel.booster.ui.wifispeed.WSTActivity;
import com.dravavel.booster.vip.autoclean.VipCommonAutoCleanActivity;
import com.dravavel.booster.vip.autosecurity.activity.SecurityResultActivity;
import com.dravavel.booster.vip.similarphoto.SimilarActivity;
import com.booster.powerful.tool.R;

import mitarex.manager.MitaRexManager;
import app.model.FeatureItem;

import java.util.ArrayList;
import java.util.List;

public class FeatureRegistry {

    /**
     * Keys fixed once at class load; createFeatureList passes each one as the first FeatureItem
     * argument, so every list built shares the same key values.
     */
    public static final String PRIVACY_PHOTO_KEY;
    public static final String GENERAL_SCAN_KEY;
    public static final String CLIPBOARD_KEY;
    public static final String APP_LOCK_KEY;
    public static final String APP_MANAGER_KEY;
    public static final String NOTIFICATION_CLEAN_KEY;
    public static final String LARGE_FILE_KEY;
    public static final String WIFI_SPEED_KEY;
    public static final String SIMILAR_PHOTO_KEY;
    public static final String AUTO_CLEAN_KEY;
    public static final String AUTO_CLEAN_EXTRA_KEY;
    public static final String AUTO_SECURITY_KEY;

    /**
     * Assigned as the last step of the static block, so all keys are set before the singleton can
     * be reached.
     */
    private static final FeatureRegistry INSTANCE;

    static {
        StringDecoder.decode("");
        PRIVACY_PHOTO_KEY = StringDecoder.decode("");
        StringDecoder.decode("");
        GENERAL_SCAN_KEY = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        CLIPBOARD_KEY = StringDecoder.decode("");
        APP_LOCK_KEY = StringDecoder.decode("");
        APP_MANAGER_KEY = StringDecoder.decode("");
        NOTIFICATION_CLEAN_KEY = StringDecoder.decode("");
        LARGE_FILE_KEY = StringDecoder.decode("");
        WIFI_SPEED_KEY = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        SIMILAR_PHOTO_KEY = StringDecoder.decode("");
        StringDecoder.decode("");
        AUTO_CLEAN_KEY = StringDecoder.decode("");
        AUTO_CLEAN_EXTRA_KEY = StringDecoder.decode("");
        AUTO_SECURITY_KEY = StringDecoder.decode("");
        INSTANCE = new FeatureRegistry();
    }


    /**
     * Returns the instance built during class initialization, which the JVM runs once per class
     * loader, so no lazy check or locking is needed here.
     */
    public static FeatureRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Fills a throwaway list only to see whether addAppsWithIcon contributes at least one entry;
     * the list itself is discarded, so each call repeats the work.
     */
    public boolean hasFeatures(Context context) {
        List<FeatureItem> temp = new ArrayList<>();
        MitaRexManager.addAppsWithIcon(context, temp);
        return !temp.isEmpty();
    }

    /**
     * Uses addAppsWithAltIcon rather than addAppsWithIcon and returns a fresh list per call, which
     * is empty when nothing is added.
     */
    public List<FeatureItem> getScanFeatures(Context context){
        ArrayList<FeatureItem> temp = new ArrayList<>();
        MitaRexManager.addAppsWithAltIcon(context,temp);
        return temp;
    }

    /**
     * Builds the fixed feature entries, then appends the entries from MitaRexManager.
     */
    public List<FeatureItem> createFeatureList(Context context) {

        // The 12 fixed entries come first, so they keep indices 0 to 11 in the returned list. The
        // first three pass an extra true argument to the five-argument FeatureItem constructor;
        // the rest use the four-argument form.
        List<FeatureItem> featureItems = new ArrayList<>();
        featureItems.add(new FeatureItem(SIMILAR_PHOTO_KEY, context.getString(R.string.hn), R.drawable.kr, new Class[]{com.dravavel.booster.vip.similarphoto.SimilarActivity.class}, true));
        // This entry and the next both open VipCommonAutoCleanActivity, and differ only in key,
        // title and icon.
        featureItems.add(new FeatureItem(AUTO_CLEAN_KEY, context.getString(R.string.co), R.drawable.jy, new Class[]{VipCommonAutoCleanActivity.class}, true));
        featureItems.add(new FeatureItem(AUTO_CLEAN_EXTRA_KEY, context.getString(R.string.cs), R.drawable.k0, new Class[]{VipCommonAutoCleanActivity.class}, true));

        featureItems.add(new FeatureItem(AUTO_SECURITY_KEY, context.getString(R.string.pp), R.drawable.jf, new Class[]{SecurityResultActivity.class}));
        featureItems.add(new FeatureItem(GENERAL_SCAN_KEY, context.getString(R.string.r2), R.drawable.k2, new Class[]{GenScanActivity.class}));
        featureItems.add(new FeatureItem(LARGE_FILE_KEY, context.getString(R.string.sc), R.drawable.lk, new Class[]{LargeFileAct.class}));
        featureItems.add(new FeatureItem(PRIVACY_PHOTO_KEY, context.getString(R.string.sq), R.drawable.mq, new Class[]{PrivacyPhotoHomeActivity.class}));
        // The app lock entry is the only fixed one that lists two activity classes.
        featureItems.add(new FeatureItem(APP_LOCK_KEY, context.getString(R.string.qx), R.drawable.jl, new Class[]{LockMasterAct.class, LockDeleteSelfPasswordAct.class}));
        featureItems.add(new FeatureItem(APP_MANAGER_KEY, context.getString(R.string.qy), R.drawable.jn, new Class[]{AppManagerActivity.class}));
        featureItems.add(new FeatureItem(CLIPBOARD_KEY, context.getString(R.string.rw), R.drawable.kk, new Class[]{ClipboardManagerActivity.class}));
        featureItems.add(new FeatureItem(NOTIFICATION_CLEAN_KEY, context.getString(R.string.se), R.drawable.m9, new Class[]{NotificationCleanerActivity.class}));
        featureItems.add(new FeatureItem(WIFI_SPEED_KEY, context.getString(R.string.ax), R.drawable.nn, new Class[]{WSTActivity.class}));


        // MitaRexManager entries are appended after the fixed ones, on the same mutable list that
        // is returned to the caller.
        MitaRexManager.addAppsWithIcon(context, featureItems);
        return featureItems;
    }


}
