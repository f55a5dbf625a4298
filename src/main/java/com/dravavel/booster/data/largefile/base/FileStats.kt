package com.dravavel.booster.data.largefile.base

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Thread-safe total size and file count.
 */
class FileStats(size: Int) {
    val totalSize = AtomicLong(0)
    val fileCount = AtomicInteger(0)
}
