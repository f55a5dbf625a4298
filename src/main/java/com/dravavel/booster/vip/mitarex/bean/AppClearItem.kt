/*
 * One clearable app entry with its package, path, cache size, last-used time and selection flag.
 */
package com.dravavel.booster.vip.mitarex.bean

data class AppClearItem(
    val packageName: String,
    val appName: String,
    val path: String,
    val cacheSize: Long,
    val lastUsedTime: Long,
    val label: String,
    var selected: Boolean
)
