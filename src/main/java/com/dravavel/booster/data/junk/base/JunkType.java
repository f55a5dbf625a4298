/*
 * Declares one constant per junk kind, with no fields or behaviour of their own.
 */
package com.dravavel.booster.data.junk.base;

/** The kinds of junk that the junk scan finds. */
public enum JunkType {
    APP_CACHE, APP_RESIDUAL, AD_CACHE, OBSOLETE_APK, GALLERY_THUMB, TMP_LOG, MEMORY_JUNK
}
