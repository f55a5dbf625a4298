/*
 * Five subclasses of BaseLargeFile differ only in the category number that each sets in its
 * initializer, so a new instance's class and category field agree.
 */
package com.dravavel.booster.data.largefile

import com.dravavel.booster.data.largefile.base.BaseLargeFile

/** The large files of each category the scanner sorts by extension: 0 video, 1 image, 2 audio, 3 document, 4 other. */
class VideoLargeFile : BaseLargeFile() {
    init { category = 0 }
}

class ImageLargeFile : BaseLargeFile() {
    init { category = 1 }
}

class AudioLargeFile : BaseLargeFile() {
    init { category = 2 }
}

class DocLargeFile : BaseLargeFile() {
    init { category = 3 }
}

class OtherLargeFile : BaseLargeFile() {
    init { category = 4 }
}
