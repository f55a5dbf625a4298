/*
 * Opens one hidden media file full screen in a zoomable PhotoView loaded with Glide, titled with
 * the last segment of its path. The file comes from the list and position in the launching
 * intent's extras. When no list is sent, it comes from the files of the given type's folders in
 * MediaFileManager.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.booster.powerful.tool.R;
import com.bumptech.glide.Glide;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.ui.privatePhoto.MediaFileInfo;
import com.dravavel.booster.ui.privatePhoto.MediaFileManager;
import com.dravavel.booster.ui.privatePhoto.MediaFolder;
import com.dravavel.booster.utils.FileUtils;
import com.dravavel.booster.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/** One hidden file full screen, zoomable. */
public class PrivacyPhotoDetailActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd);
        // Top padding of the status bar's height keeps the content below the bar in the immersive
        // layout.
        findViewById(R.id.t5).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // the callers' extras, under the names that they hide: the type, the files and the position
        Intent intent = getIntent();
        String type = intent.getStringExtra(StringDecoder.decode(""));
        List<MediaFileInfo> files = intent.getParcelableArrayListExtra(StringDecoder.decode(""));
        // A missing position means the first file; a position outside the list makes get fail.
        int position = intent.getIntExtra(StringDecoder.decode(""), 0);
        if (files == null) {
            files = hiddenFiles(type);
        }
        MediaFileInfo file = files.get(position);

        initActionBar(findViewById(R.id.us), FileUtils.getLastSegment(file.path));
        PhotoView photoView = new PhotoView(this);
        Glide.with(this).load(file.path).into(photoView);
        ((ViewGroup) findViewById(R.id.a37)).addView(photoView);
    }

    /** The files of the type's tab, in its order, for a caller that sends no list. */
    private static List<MediaFileInfo> hiddenFiles(String type) {
        if (TextUtils.isEmpty(type)) {
            // An empty type falls back to a default type before the folders are chosen.
            type = StringDecoder.decode("");
        }
        // One type reads the private folders and every other type reads the indexed folders; their
        // files are joined folder by folder, in folder order.
        List<MediaFolder> folders = TextUtils.equals(type, StringDecoder.decode(""))
                ? MediaFileManager.getInstance().getPrivateFolders()
                : MediaFileManager.getInstance().getIndexedFolders();
        List<MediaFileInfo> files = new ArrayList<>();
        for (MediaFolder folder : folders) {
            files.addAll(folder.files);
        }
        return files;
    }
}
