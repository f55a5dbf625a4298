/*
 * Groups media files that share a parent directory, as built by MediaFileManager.groupByFolder.
 */
package com.dravavel.booster.ui.privatePhoto;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder {

    public String path;

    public List<MediaFileInfo> files = new ArrayList<>();

}
