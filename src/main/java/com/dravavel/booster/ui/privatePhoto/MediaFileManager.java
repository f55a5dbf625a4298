/*
 * Singleton that lists media folders and hides, restores or deletes media files. Images are hidden
 * by moving them under a private directory that mirrors their original path. Videos are renamed
 * where they are and their new paths are kept in a JSON array index file. Both kinds are removed
 * from MediaStore when hidden, and restored files are announced with a broadcast. Four cached
 * folder lists are filled lazily by the load methods and refreshed after hide and restore. init
 * must be called before the first getInstance, because the constructor reads the static context.
 */
package com.dravavel.booster.ui.privatePhoto;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.dravavel.booster.utils.FileUtils;

import com.dravavel.booster.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MediaFileManager {
    private static final String TAG = "";
    private static MediaFileManager instance;
    /**
     * Application context stored by init; it is used by the constructor, the MediaStore queries
     * and the broadcasts.
     */
    private static Context context;

    private String privateDir = null;
    private String indexPath = null;

    private List<MediaFolder> privateFolders = null;
    private List<MediaFolder> indexedFolders = null;
    private List<MediaFolder> imageFolders = null;
    private List<MediaFolder> videoFolders = null;

    /**
     * Picks a data directory on external storage when its state matches the expected value,
     * otherwise the app's internal files directory, then creates the private and index directories
     * under it.
     */
    private MediaFileManager() {
        String dataDir = null;
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode("") + context.getPackageName();
        } else {
            dataDir = context.getFilesDir().getAbsolutePath();
        }
        FileUtils.createDirectory(dataDir);

        privateDir = dataDir + StringDecoder.decode("");
        FileUtils.createDirectory(privateDir);
        indexPath = dataDir + StringDecoder.decode("");
        FileUtils.createDirectory(indexPath);
    }

    public static MediaFileManager getInstance() {
        // Double-checked locking, so only the first call builds the instance.
        if (null == instance) {
            synchronized (MediaFileManager.class) {
                if (null == instance) {
                    instance = new MediaFileManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        MediaFileManager.context = context.getApplicationContext();
    }

    /**
     * Rescans the private directory on each call and replaces the cached list, so it reflects
     * files added or removed since the last load.
     */
    public final List<MediaFolder> loadPrivateFolders() {
        File dir = new File(privateDir);
        List<File> mediaFiles = FileUtils.listFilesRecursive(dir);

        List<MediaFileInfo> fileInfos = new ArrayList<>();
        for (File mediaFile : mediaFiles) {
            MediaFileInfo fileInfo = new MediaFileInfo(mediaFile.getAbsolutePath(), StringDecoder.decode(""), mediaFile.lastModified());
            fileInfos.add(fileInfo);
        }

        privateFolders = groupByFolder(fileInfos);
        return privateFolders;
    }

    /**
     * Returns null without touching the cache when the index file is missing or unreadable. Index
     * entries carry no modification time, so 0 is stored.
     */
    public final List<MediaFolder> loadIndexedFolders() {
        JSONArray indexArray = readIndex();
        if (indexArray == null) {
            return null;
        }

        List<MediaFileInfo> fileInfos = new ArrayList<>();
        for (int i = 0; i < indexArray.length(); ++i) {
            MediaFileInfo fileInfo = new MediaFileInfo(indexArray.optString(i), StringDecoder.decode(""), 0);
            fileInfos.add(fileInfo);
        }

        indexedFolders = groupByFolder(fileInfos);
        return indexedFolders;
    }

    public final List<MediaFolder> loadImageFolders() {
        List<MediaFileInfo> fileInfos = new ArrayList<>();
        try {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    StringDecoder.decode(""));

            // A null cursor returns null and leaves imageFolders unchanged.
            if (cursor == null) {
                return null;
            }

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                long modifiedTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                MediaFileInfo fileInfo = new MediaFileInfo(path, StringDecoder.decode(""), modifiedTime);
                fileInfos.add(fileInfo);
            }
            cursor.close();

        } catch (Exception e) {
            // ignore
        }

        imageFolders = groupByFolder(fileInfos);
        return imageFolders;
    }

    /**
     * Unlike loadImageFolders, the cache is assigned only after the cursor is read without error;
     * otherwise the earlier videoFolders value is returned.
     */
    public final List<MediaFolder> loadVideoFolders() {
        try {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    StringDecoder.decode(""));

            if (cursor == null) {
                return null;
            }

            List<MediaFileInfo> fileInfos = new ArrayList<>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                long modifiedTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                MediaFileInfo fileInfo = new MediaFileInfo(path, StringDecoder.decode(""), modifiedTime);
                fileInfos.add(fileInfo);
            }
            cursor.close();

            videoFolders = groupByFolder(fileInfos);

        } catch (Exception e) {
            // ignore
        }

        return videoFolders;
    }

    /**
     * The getters below load only while their cache is null. Because a load can return null and
     * leave it null, such a getter tries the load again on every call.
     */
    public final List<MediaFolder> getPrivateFolders() {
        if (privateFolders == null) {
            loadPrivateFolders();
        }

        return privateFolders;
    }

    public final List<MediaFolder> getIndexedFolders() {
        if (indexedFolders == null) {
            loadIndexedFolders();
        }

        return indexedFolders;
    }

    public final List<MediaFolder> getImageFolders() {
        if (imageFolders == null) {
            loadImageFolders();
        }

        return imageFolders;
    }

    public final List<MediaFolder> getVideoFolders() {
        if (videoFolders == null) {
            loadVideoFolders();
        }

        return videoFolders;
    }


    /**
     * Broadcasts an intent built from a decoded action and a URI formed from a decoded prefix plus
     * the file path, so the media scanner can pick the restored file up again.
     */
    private static void notifyMediaScanned(String filePath) {
        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("") + filePath));
        context.sendBroadcast(intent);
    }

    /**
     * Builds a selection with one '?' placeholder per path, separated once the builder holds more
     * than one character. The paths are bound to the placeholders in order, so three paths give
     * three placeholders and three arguments in one delete call.
     */
    private static void deleteFromMediaStore(Uri uri, List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }

        StringBuilder pathsBuilder = new StringBuilder();
        pathsBuilder.append(StringDecoder.decode(""));
        for (String path : paths) {
            if (pathsBuilder.length() > 1) {
                pathsBuilder.append(StringDecoder.decode(""));
            }
            pathsBuilder.append('?');
        }
        pathsBuilder.append(StringDecoder.decode(""));

        Log.e(TAG, StringDecoder.decode("") + pathsBuilder.toString());
        context.getContentResolver().delete(uri, StringDecoder.decode("") + pathsBuilder.toString(), paths.toArray(new String[0]));
    }

    /**
     * Returns how many files were hidden; a file whose move fails is skipped and not counted.
     * Paths queued for MediaStore removal are the original paths, which match the rows MediaStore
     * knows.
     */
    public final int hideFiles(List<MediaFileInfo> files) {
        int imageCount = 0;
        int videoCount = 0;
        List<String> deleteImages = new ArrayList<>();
        List<String> deleteVideos = new ArrayList<>();
        List<String> addToIndexList = new ArrayList<>();
        for (MediaFileInfo file : files) {
            if (TextUtils.equals(file.type, StringDecoder.decode(""))) {
                // The destination mirrors the file's absolute path under privateDir, e.g.
                // privateDir + "/sdcard/DCIM/a.jpg" + suffix, which restoreFiles reverses by
                // cutting off the privateDir prefix.
                String destPath = privateDir + file.path + StringDecoder.decode("");
                String destDir = new File(destPath).getParentFile().getAbsolutePath();
                FileUtils.createDirectory(destDir);
                // A rename is tried first. It fails, for example, across file systems, and then
                // the file is copied instead; the copy path still queues the original for
                // MediaStore removal.
                if (new File(file.path).renameTo(new File(destPath))) {
                    deleteImages.add(file.path);
                } else {
                    try {
                        FileUtils.copyFile(new File(file.path), new File(destPath));
                        deleteImages.add(file.path);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                ++imageCount;
            } else if (TextUtils.equals(file.type, StringDecoder.decode(""))) {
                // Videos stay in their folder and only get a suffix, so the index file is the only
                // record that lets loadIndexedFolders find them.
                String destVideoPath = file.path + StringDecoder.decode("");
                String destVideoDir = new File(destVideoPath).getParentFile().getAbsolutePath();
                FileUtils.createDirectory(destVideoDir);
                if (new File(file.path).renameTo(new File(destVideoPath))) {
                    deleteVideos.add(file.path);
                    addToIndexList.add(destVideoPath);
                } else {
                    // A failed rename skips this video: it is not counted, indexed or removed from
                    // MediaStore.
                    continue;
                }
                ++videoCount;
            }
        }

        // The caches are refreshed before the new video paths are appended below, so
        // indexedFolders is read from the index as it was before this call.
        reloadFolders();
        appendToIndex(addToIndexList);

        deleteFromMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, deleteImages);
        deleteFromMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, deleteVideos);

        return imageCount + videoCount;
    }

    /**
     * Deletes files from disk without counting them; only deleted video paths are removed from the
     * index, because images are not listed there.
     */
    public final void deleteFiles(List<MediaFileInfo> files) {
        List<String> removedVideos = new ArrayList<>();
        for (MediaFileInfo file : files) {
            if (TextUtils.equals(file.type, StringDecoder.decode(""))) {
                FileUtils.deleteFile(new File(file.path));
            } else if (TextUtils.equals(file.type, StringDecoder.decode(""))) {
                FileUtils.deleteFile(new File(file.path));
                removedVideos.add(file.path);
            }
        }

        removeFromIndex(removedVideos);
    }

    /**
     * Reverses hideFiles and returns how many files were restored. The image branch expects
     * file.path to be a hidden path under privateDir.
     */
    public final int restoreFiles(List<MediaFileInfo> files) {
        int imageCount = 0;
        int videoCount = 0;
        List<String> resumeVideos = new ArrayList<>();
        for (MediaFileInfo file : files) {
            if (TextUtils.equals(file.type, StringDecoder.decode(""))) {
                // Strips the privateDir prefix and the last five characters, e.g. a hidden path of
                // privateDir + "/x/a.jpg" + a five-character suffix gives "/x/a.jpg".
                String path = file.path.substring(privateDir.length(), file.path.length() - 5);
                File f1 = new File(file.path);
                File f2 = new File(path);
                FileUtils.createDirectory(f2.getParent());
                if (f1.renameTo(f2)) {
                    notifyMediaScanned(path);
                } else {
                    try {
                        FileUtils.copyFile(f1, f2);
                        FileUtils.deleteFile(f1);
                        notifyMediaScanned(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                ++imageCount;
            } else if (TextUtils.equals(file.type, StringDecoder.decode(""))) {
                // Only the last five characters are removed, because hidden videos were renamed in
                // their own folder.
                String path = file.path.substring(0, file.path.length() - 5);
                if (new File(file.path).renameTo(new File(path))) {
                    // The hidden path is recorded because that is the form stored in the index, so
                    // removeFromIndex can match it.
                    resumeVideos.add(file.path);
                    notifyMediaScanned(path);
                } else {
                    continue;
                }
                ++videoCount;
            }
        }

        reloadFolders();
        removeFromIndex(resumeVideos);

        return imageCount + videoCount;
    }

    public final void reloadFolders() {
        loadPrivateFolders();
        loadIndexedFolders();
    }

    /**
     * Returns null both when the index file is missing and when its content is not a valid JSON
     * array; callers treat both cases as having no index.
     */
    private JSONArray readIndex() {
        String indexPath = this.indexPath + StringDecoder.decode("");
        File file = new File(indexPath);
        if (!file.exists()) {
            return null;
        }
        String content = FileUtils.readFileToString(file);
        JSONArray indexArray;
        try {
            indexArray = new JSONArray(content);
        } catch (JSONException e) {
            indexArray = null;
        }
        return indexArray;
    }

    private void writeIndex(JSONArray indexArray) {
        String indexPath = this.indexPath + StringDecoder.decode("");
        FileUtils.writeStringToFile(indexArray.toString(), indexPath, false);
    }

    /**
     * New paths go first and existing entries follow them; duplicates are not filtered, so a path
     * appended twice is listed twice.
     */
    private void appendToIndex(List<String> paths) {
        JSONArray newPaths = new JSONArray();
        for (String path : paths) {
            newPaths.put(path);
        }
        JSONArray indexPaths = readIndex();
        if (indexPaths != null && indexPaths.length() > 0) {
            for (int i = 0; i < indexPaths.length(); ++i) {
                newPaths.put(indexPaths.optString(i));
            }
        }
        writeIndex(newPaths);
    }

    /**
     * Rewrites the index without the given paths. If there is no readable index, nothing is
     * written, so no empty file is created.
     */
    private void removeFromIndex(List<String> paths) {
        JSONArray indexPaths = readIndex();
        if (indexPaths == null) {
            return;
        }
        JSONArray newPaths = new JSONArray();
        for (int i = 0; i < indexPaths.length(); ++i) {
            String path = indexPaths.optString(i);
            if (!paths.contains(path)) {
                newPaths.put(path);
            }
        }
        writeIndex(newPaths);
    }

    /**
     * LinkedHashMap keeps folders in the order their first file appears, and files keep their
     * input order inside each folder. Files with a null folderPath all share one group under the
     * null key.
     */
    private static List<MediaFolder> groupByFolder(List<MediaFileInfo> fileInfos) {
        Map<String, MediaFolder> groups = new LinkedHashMap<>();
        for (MediaFileInfo fileInfo : fileInfos) {
            MediaFolder folder = groups.get(fileInfo.folderPath);
            if (folder == null) {
                folder = new MediaFolder();
                groups.put(fileInfo.folderPath, folder);
                folder.path = fileInfo.folderPath;
            }
            folder.files.add(fileInfo);
        }

        return new ArrayList<>(groups.values());
    }
}
