/*
 * Scans one fixed folder under external storage and reports it as gallery thumbnail junk. The work
 * runs on the RxJava io scheduler. If the folder exists and has content, one GalleryThumbJunk is
 * added to the group's items and emitted. Listeners are called on the Android main thread, with
 * one onItemScanned call per item and then onScanComplete.
 */
package app.junk.gallery;

import android.content.Context;
import android.os.Environment;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.junk.base.JunkGroup;
import com.dravavel.booster.data.junk.base.JunkItem;
import com.dravavel.booster.data.junk.base.JunkScanListener;
import com.dravavel.booster.data.junk.base.JunkType;
import com.dravavel.booster.utils.FileUtils;

import io.reactivex.disposables.Disposable;
import app.util3.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class GalleryThumbScanner extends JunkGroup {
    private static final String TAG = "";

    public GalleryThumbScanner(Context context, List<JunkItem> items) {
        super(context, items);
    }

    /**
     * Disposing the returned Disposable stops further listener callbacks; at most one item is ever
     * emitted.
     */
    public Disposable scan(final List<JunkScanListener> list) {

        return Observable.<JunkItem>create(emitter -> {
            File file = new File(Environment.getExternalStorageDirectory(), StringDecoder.decode(""));
            // A folder whose size is 0 yields no item, though completion is still reported.
            if (file.exists() && FileUtils.getFolderSize(file) > 0) {
                GalleryThumbJunk galleryThumbJunk = new GalleryThumbJunk(context, StringDecoder.decode(""), file.getAbsolutePath());
                // items is changed on the io thread, before listeners hear of the item on the main
                // thread.
                items.add(galleryThumbJunk);
                emitter.onNext(galleryThumbJunk);
            }
            // Set before onComplete so that the completion callback sees it; completion listeners
            // run whether or not an item was found.
            scanning = true;
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(junkItem -> {
                    // A null or empty listener list means the scan runs and fills items, but no
                    // one is notified.
                    if (list != null && list.size() > 0) {
                        for (JunkScanListener l : list) {
                            l.onItemScanned(junkItem);
                        }
                    }
                }, throwable -> Logger.log(TAG, throwable.getMessage()), () -> {
                    if (scanning && list != null && list.size() > 0) {
                        for (JunkScanListener l : list) {
                            l.onScanComplete(JunkType.GALLERY_THUMB);
                        }
                    }
                });
    }

}
