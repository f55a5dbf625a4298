/*
 * Receives the paths that were deleted and the total bytes they freed.
 */
package com.dravavel.booster.vip.similarphoto;

import java.util.List;

public interface DeleteCallback {
    void onCompleted(List<String> deletedPaths, long freedSize);
}
