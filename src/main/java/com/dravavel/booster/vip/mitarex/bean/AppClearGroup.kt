/*
 * Named group of clearable items, with its total size and expand and select flags.
 */
package com.dravavel.booster.vip.mitarex.bean

data class AppClearGroup(
    val name: String,
    val totalSize: Long,
    val items: List<AppClearItem>,
    var expanded: Boolean,
    var selected: Boolean
)
