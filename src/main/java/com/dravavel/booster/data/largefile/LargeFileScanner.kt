/*
 * Finds files of at least two mebibytes on external storage, sorts them into categories and keeps
 * running totals, then watches the storage root for changes. startScan runs runInitialScan on its
 * own thread, which walks the directory tree to a fixed depth and hands each regular file to
 * mainPool, where FileScanTask calls onFileIndexed. Each indexed file goes into fileMap under its
 * absolute path and adds its size and count to the matching FileStats in statsMap. Once the walk
 * has returned and every submitted task has finished, scanState becomes 2 and the root is watched
 * once. Watcher events are then applied one at a time on callbackPool, and getSnapshot gives
 * callers shallow copies of both outer maps.
 */
package com.dravavel.booster.data.largefile

import android.os.Environment
import android.os.FileObserver
import android.util.Log
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.data.largefile.base.BaseLargeFile
import com.dravavel.booster.data.largefile.base.FileStats
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object LargeFileScanner {

        private val TAG  = LargeFileScanner::class.java.simpleName
        private val threadCount = Runtime.getRuntime().availableProcessors()
        /**
         * Sized to the processor count, so that many files can be indexed at the same time.
         */
        private val mainPool  = Executors.newFixedThreadPool(threadCount)
        /**
         * A single thread, so watcher events are applied one at a time, in the order they were
         * queued.
         */
        private val callbackPool  = Executors.newSingleThreadExecutor()
        /**
         * 0 before any scan, 1 once runInitialScan starts, and 2 after the walk has returned and
         * every submitted file task has finished.
         */
        public  val scanState = AtomicInteger(0)
        private val statsMap  = HashMap<Int, FileStats>()
        /**
         * Both maps get one entry for each value of BaseLargeFile.LEVELS in init. Inner maps are
         * keyed by absolute path, so indexing the same path again replaces its entry.
         */
        private val fileMap = HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>>()
        private val videoExtensions  = mutableListOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
        )
        private val videoExtSet = HashSet(videoExtensions )

        private val imageExtensions = mutableListOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        )
        private val imageExtSet = HashSet(imageExtensions)


        private val audioExtensions = mutableListOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        private val audioExtSet = HashSet(audioExtensions)


        private val docExtensions = mutableListOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        )
        private val docExtSet = HashSet(docExtensions)


        /**
         * 2 shl 20 is 2 × 1,048,576 = 2,097,152 bytes; indexFile skips any file shorter than this.
         */
        private const val MIN_FILE_SIZE: Long = 2L shl 20 //2097152L
        /**
         * The root is depth 0. Directories at depth 5 are still listed, but their subdirectories
         * are not entered.
         */
        private const val MAX_WALK_DEPTH = 5
        private val watcher = FileChangeWatcher(Environment.getExternalStorageDirectory().absolutePath,
            FileObserver.ALL_EVENTS)
        /**
         * Counts files submitted to mainPool during the walk. Completion is detected when taskDone
         * reaches this count.
         */
        private var tasks: Int = 0
        private var taskDone =  AtomicInteger(0)
        /**
         * Stays false while the walk is still submitting tasks. Otherwise taskDone could briefly
         * equal tasks mid-walk (for example 3 submitted and 3 finished) and end the scan too
         * early.
         */
        private var scanWalking: Boolean = false
        private var rootWatchStarted: Boolean = false




         class FileScanTask(private val f: File) : Runnable {

            override fun run() {
                onFileIndexed(f)
            }
        }

        init {

            // the fileMap is the mem cache for the disk


            for(lvl in BaseLargeFile.LEVELS){
                // LEVELS holds nullable values, so each one is unwrapped before it builds a
                // FileStats.
                statsMap.set(lvl, FileStats(lvl!!))
                fileMap.set(lvl, ConcurrentHashMap())
            }


            watcher.setListener(object : FileChangeWatcher.FileChangeListener {

                // Delete and expire events share the removal path, while created and moved-in
                // events share the add path.
                override fun onFileDeleted(path: String) {
                    callbackPool.execute {
                       taskDeleteOrExpire(path)
                    }
                }

                override fun onFileExpired(path: String) {
                    callbackPool.execute {
                        taskDeleteOrExpire(path)
                    }
                }

                override fun onFileMovedIn(path: String) {
                    callbackPool.execute {
                        taskAddsNew(path)
                    }
                }

                override fun onFileCreated(path: String) {
                    callbackPool.execute {
                        taskAddsNew(path)
                    }
                }
            })
        }

        private fun taskAddsNew(path: String) {
            val f = File(path)

            // A path that is gone by the time the queued callback runs is ignored.
            if (!f.exists()) return

            // A new directory is handed to the watcher instead of being walked, so files already
            // inside it are not indexed here.
            if (f.isFile) indexFile(f)
            else watcher.addPath(path) // 整个目录加入
        }

        /**
         * The category is worked out again from the name alone, because the file may already be
         * gone from disk. For example, an extension found in audioExtSet selects map 2.
         */
        private fun taskDeleteOrExpire(path: String) {
            // 移除统计 + map
            val ext: String = getExtension(File(path).name)
            // 分类：0 视频，1 图片，2 音频，3 文档，4 其他
            var category: Int = 4
            if (videoExtSet.contains(ext))category= 0
            else if (imageExtSet.contains(ext))category= 1
            else if (audioExtSet.contains(ext)) category= 2
            else if (docExtSet.contains(ext)) category= 3

            val inMap: MutableMap<String, BaseLargeFile>? = fileMap.get(category)
            // Paths that were never indexed, such as files under the size limit, return here
            // without taking the lock.
            if (inMap?.get(path) == null) return

            // Locks the object monitor, the same one that getSnapshot and invalidateRoot use, so
            // the stats update and the removal happen together with respect to them.
            synchronized(this){
                inMap?.get(path)?.let {
                    statsMap?.get(it.category)?.let { st ->
                        st.totalSize.addAndGet(-it.size)
                        st.fileCount.decrementAndGet()
                    }
                }
                inMap?.remove(path)
            }


        }

        private fun onFileIndexed(f: File) {
              indexFile(f)
              taskDone.incrementAndGet()

              // This check and the one in runInitialScan cover both orders of finishing, whether
              // the last task ends after the walk or before it. invalidateRoot makes a double
              // trigger harmless.
              if (scanWalking && taskDone.get() == tasks){
                  Log.d(TAG, StringDecoder.decode(""))
                  scanState.set(2)
                  invalidateRoot()
              }

        }

        private fun indexFile(f: File) {
            // File.length() returns 0 for a file that no longer exists, so such files are skipped
            // here.
            if (f.length() < MIN_FILE_SIZE) return  //「跳过」

            val lFile : BaseLargeFile
            val extensionOf = getExtension(f.name)
            // The first set that contains the extension wins, checked in the order video, image,
            // audio, document. Anything else becomes OtherLargeFile.
            if (videoExtSet.contains(extensionOf)) lFile = VideoLargeFile()
            else if (imageExtSet.contains(extensionOf))lFile = ImageLargeFile()
            else if (audioExtSet.contains(extensionOf)) lFile = AudioLargeFile()
            else if (docExtSet.contains(extensionOf)) lFile = DocLargeFile()
            else  lFile = OtherLargeFile()

            lFile?.name = f.name
            lFile?.extension = extensionOf
            lFile?.size = f.length()
            lFile?.lastModified = f.lastModified()
            lFile?.path =  f.absolutePath

            // The subclass's category picks both the inner map and the stats entry.
            fileMap?.get(lFile?.category)?.put(lFile.path ,lFile)
            statsMap?.get(lFile?.category)?.let {
                it.totalSize.addAndGet(lFile.size)
                it.fileCount.incrementAndGet()
            }
        }

        private fun getExtension(s: String?): String {
            // If the name has no separator, the default "" is returned. A null name also gives "",
            // so such files fall into the other category.
            return s?.substringAfterLast(StringDecoder.decode(""), "") ?: ""
        }

        @Synchronized
        private fun invalidateRoot() {
            // 扫描完成后只开始监视根目录一次
            if (!rootWatchStarted) {
                watcher.addPath(Environment.getExternalStorageDirectory().absolutePath)
                rootWatchStarted = true
            }
        }

         /**
          * Resets the counters and the walking flag before the walk, so completion is measured
          * against this walk only.
          */
         private fun runInitialScan() {
             // 1) 切到 SCANNING
             Log.d(TAG, StringDecoder.decode(""))
             tasks = 0
             taskDone = AtomicInteger(0)
             scanWalking = false
             scanState.set(1)

             var sdcardRoot = Environment.getExternalStorageDirectory()
             if (sdcardRoot != null ) scanDirectory(sdcardRoot, 0)

             Log.d(TAG, StringDecoder.decode("") + tasks)

             scanWalking = true  // 外层遍历完成
             // Covers the case where every task finished during the walk, including a walk with no
             // files at all, where 0 equals 0.
             if (taskDone.get() == tasks){
                 // 全部处理完 → IDLE
                 Log.d(TAG, StringDecoder.decode(""))
                 scanState.set(2)
                 // 开始监视根目录
                 invalidateRoot()
             }

        }


        /**
         * Recurses on the calling thread and only submits files, so tasks is changed only by that
         * thread.
         */
        private fun scanDirectory(dir: File, depth: Int) {

            if (!dir.exists()) return
            if (depth > MAX_WALK_DEPTH ) return

            var files = dir?.listFiles()
            // listFiles returns null when the directory cannot be listed. Empty directories also
            // stop here.
            if (files == null ||files.size < 1) return

            for (ff in files){
                if (ff.isFile){
                    tasks++
                    mainPool.execute(FileScanTask(ff))
                }else{
                    if (depth < MAX_WALK_DEPTH)   scanDirectory(ff, depth + 1)
                }
            }

        }


        /**
         * The HashMap copy constructor copies only the outer maps. The inner ConcurrentHashMaps
         * and FileStats objects are shared, so indexing done later still shows through the
         * snapshot.
         */
        @Synchronized
        fun getSnapshot(): LargeFileSnapshot {

            return LargeFileSnapshot(
                HashMap(statsMap),
               HashMap(fileMap)
            )
        }

         /**
          * Returns the maps it was given as they are, without copying them again.
          */
         class LargeFileSnapshot(
            private val statsMap:HashMap<Int, FileStats> ,
            private val fileMap: HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>>
        ) {

            fun getStatsByType(): HashMap<Int, FileStats> {
                return statsMap
            }

            fun getFilesByType(): HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>> {
                return fileMap
            }
        }

        /**
         * Returns at once, because the walk runs on a newly created single-thread executor.
         */
        public fun startScan() {
            var singleExeSetup= Executors.newSingleThreadExecutor()
            singleExeSetup.execute {
                runInitialScan()
            }

        }

}
