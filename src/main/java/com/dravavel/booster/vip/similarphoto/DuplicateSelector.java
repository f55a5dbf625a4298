/*
 * Picks which photos in groups of similar photos to delete and then deletes them. In each group
 * the largest file, found by indexOfLargest, is kept and every other item is selected.
 * markKeepBest and markDuplicates set those selection flags, and markKeepBest and excludePaths
 * also record, per group position, the indexes to delete in a CleanResult. collectSelectedPaths
 * reads the flags back into a path list, which deleteFiles hands to FileUtils.deleteFile before
 * reporting the outcome through DeleteCallback. Every selection method calls indexOfLargest, so no
 * group may be empty.
 */
package com.dravavel.booster.vip.similarphoto;

import android.content.Context;
import android.text.TextUtils;

import photo.model.CleanResult;
import photo.model.PhotoGroup;
import photo.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuplicateSelector {
    /**
     * Deletes each path and calls the callback exactly once, on the calling thread, even when
     * nothing was deleted (an empty list and 0 bytes).
     */
    public static void deleteFiles(List<String> delPaths, Context context, DeleteCallback deleteCallback) {
        List<String> deletedPaths = new ArrayList<>();
        long freedSize = 0;
        // Walks from the last path to the first, so deletedPaths comes out in reverse input order.
        for (int i = delPaths.size(); i > 0; i--) {
            File deletedFile = new File(delPaths.get(i - 1));
            // The length is read before deleting because a file that no longer exists reports a
            // length of 0.
            final long fileLen = deletedFile.length();
            String deletedPath = FileUtils.deleteFile(delPaths.get(i - 1), context);
            // deleteFile returns an empty string on failure, so only files that were actually
            // removed count toward freedSize.
            if (!TextUtils.isEmpty(deletedPath)) {
                deletedPaths.add(deletedPath);
                freedSize += fileLen;
            }
        }
        deleteCallback.onCompleted(deletedPaths, freedSize);
    }

    /**
     * Returns the index of the biggest item. The strict comparison keeps the first of equal sizes:
     * sizes [5, 9, 9] give 1. An empty list throws on get(0).
     */
    public static int indexOfLargest(List<PhotoItem> photoItem) {
        int index = 0;
        long maxValue = photoItem.get(0).getSize();
        for (int j = 0; j < photoItem.size(); j++) {
            if (photoItem.get(j).getSize() > maxValue) {
                maxValue = photoItem.get(j).getSize();
                index = j;
            }
        }
        return index;
    }

    /**
     * Gathers the paths of selected items, group by group, in list order; unselected items are
     * skipped.
     */
    public static List<String> collectSelectedPaths(List<PhotoGroup> simlilarPhotos) {
        List<String> delPaths = new ArrayList<>();
        for (int i = 0; i < simlilarPhotos.size(); i++) {
            PhotoGroup photoGroup = simlilarPhotos.get(i);
            List<PhotoItem> photoItem = photoGroup.getPhotos();
            for (int j = 0; j < photoItem.size(); j++) {
                PhotoItem PhotoItem = photoItem.get(j);
                if (PhotoItem.isSelected()) {
                    delPaths.add(PhotoItem.getPath());
                }
            }
        }
        return delPaths;
    }

    /**
     * For each group it selects every item except the largest, adds their sizes to the total and
     * maps the group's position to the selected indexes. For sizes [3, 7, 2], item 1 is kept,
     * indexes [0, 2] are stored and 5 is added to the total. The kept item's flag is not cleared
     * here.
     */
    public static CleanResult markKeepBest(CleanResult cleanResult, List<PhotoGroup> groupPhotos) {
        HashMap<Integer, List<Integer>> delMap = new HashMap<>();
        long chooseCount = 0;
        for (int i = 0; i < groupPhotos.size(); i++) {
            PhotoGroup group = groupPhotos.get(i);
            List<PhotoItem> photoItem = group.getPhotos();
            int index = DuplicateSelector.indexOfLargest(photoItem);
            List<Integer> selectedIndex = new ArrayList<>();
            for (int k = 0; k < photoItem.size(); k++) {
                PhotoItem PhotoItem = photoItem.get(k);
                if (k != index) {
                    PhotoItem.setSelected(true);
                    selectedIndex.add(k);
                    chooseCount = chooseCount + PhotoItem.getSize();
                }
            }
            delMap.put(i, selectedIndex);
        }
        cleanResult.setSelectedIndexes(delMap);
        cleanResult.setGroups(groupPhotos);
        cleanResult.setSelectedSize(chooseCount);
        return cleanResult;
    }

    /**
     * Removes items whose path is in exceptPaths and recomputes, against the shrunken lists, which
     * indexes to delete. It changes the shown PhotoGroup objects in place through setPhotos and
     * leaves item flags and the selected size as they were.
     */
    public static CleanResult excludePaths(List<String> exceptPaths, List<PhotoGroup> groupPhotos, CleanResult cleanResult) {
        // With nothing to exclude, the earlier result is returned as it is.
        if (exceptPaths.size() == 0) {
            return cleanResult;
        }
        HashMap<Integer, List<Integer>> delMap = new HashMap<>();
        List<PhotoGroup> filterGroup = new ArrayList<>();
        for (int i = 0; i < groupPhotos.size(); i++) {
            List<PhotoItem> PhotoItems = new ArrayList<>();
            PhotoGroup group = groupPhotos.get(i);
            List<PhotoItem> photoItems = group.getPhotos();
            List<Integer> selectIndex = new ArrayList<>();
            for (int k = 0; k < photoItems.size(); k++) {
                PhotoItem PhotoItem = photoItems.get(k);
                if (!exceptPaths.contains(PhotoItem.getPath())) {
                    PhotoItems.add(PhotoItem);
                }
            }
            // A group that loses all its items is dropped, because indexOfLargest cannot take an
            // empty list.
            if (PhotoItems.size() > 0) {
                int indexOfKeep = DuplicateSelector.indexOfLargest(PhotoItems);
                for (int k = 0; k < PhotoItems.size(); k++) {
                    if (k != indexOfKeep) {
                        selectIndex.add(k);
                    }
                }
                group.setPhotos(PhotoItems);
                // Keys follow the filtered list: if group 0 is dropped, the old group 1 is stored
                // under key 0.
                delMap.put(filterGroup.size(), selectIndex);
                filterGroup.add(group);
            }
        }
        cleanResult.setSelectedIndexes(delMap);
        cleanResult.setGroups(filterGroup);
        return cleanResult;
    }

    /**
     * Unlike markKeepBest, this sets every flag, clearing the kept item's flag too, and returns
     * the same list it was given.
     */
    public static List<PhotoGroup> markDuplicates(List<PhotoGroup> groupPhotos) {
        for (int i = 0; i < groupPhotos.size(); i++) {
            PhotoGroup group = groupPhotos.get(i);
            List<PhotoItem> photoItems = group.getPhotos();
            int index = DuplicateSelector.indexOfLargest(photoItems);
            for (int j = 0; j < photoItems.size(); j++) {
                PhotoItem PhotoItem = photoItems.get(j);
                boolean isDuplicate = j != index;
                PhotoItem.setSelected(isDuplicate);
            }
        }
        return groupPhotos;
    }
}
