/*
 * Immutable pair of a size and a count of items.
 */
package com.dravavel.booster.vip.mitarex.bean

data class SizeAndCount(
    val size: Long,
    val count: Int
)
