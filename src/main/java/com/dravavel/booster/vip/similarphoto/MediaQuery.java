/*
 * Reads every image row from the Android MediaStore into PhotoItem objects, which the rest of the
 * package then groups and selects.
 */
package com.dravavel.booster.vip.similarphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import photo.model.PhotoItem;

import com.dravavel.booster.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class MediaQuery {
    private static final String TAG = "";
    /**
     * The columns are read back by position 0 to 4 as id, path, name, date and size, so this order
     * must match those reads.
     */
    private static final String[] PROJECTION = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };


    /**
     * A null cursor yields an empty list. Every item starts unselected, and the cursor is closed
     * once all rows are read.
     */
    public static List<PhotoItem> queryImages(Context context) {
        Uri contentUri = MediaStore.Images.Media.getContentUri(StringDecoder.decode(""));
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(contentUri, PROJECTION, null, null, StringDecoder.decode(""));
        List<PhotoItem> photoItems = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.setId(cursor.getLong(0));
            photoItem.setPath(cursor.getString(1));
            photoItem.setName(cursor.getString(2));
            photoItem.setDate(cursor.getString(3));
            photoItem.setSize(cursor.getLong(4));
            photoItem.setSelected(false);
            photoItems.add(photoItem);
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d(TAG, StringDecoder.decode("") + photoItems.size());
        return photoItems;
    }

}
