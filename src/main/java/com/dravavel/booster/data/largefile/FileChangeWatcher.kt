/*
 * addPath walks a folder tree depth-first and registers one FolderObserver per folder in
 * observers, keyed by absolute path, so each folder is watched once. Each observer turns raw
 * events into calls on the single listener, building the full path from its folder and the event's
 * name. An observer whose own folder is deleted or moved removes itself through forget. Both
 * addPath and forget lock the watcher, so only one thread at a time changes the map.
 */
package com.dravavel.booster.data.largefile

import android.os.FileObserver
import java.io.File

/**
 * Watches folder trees for the scanner: one [FileObserver] for each folder under a path given to [addPath],
 * reporting the files deleted, moved out (expired), moved in and written (created) there.
 */
class FileChangeWatcher(rootPath: String, private val mask: Int) {

    interface FileChangeListener {
        fun onFileDeleted(path: String)
        fun onFileExpired(path: String)
        fun onFileMovedIn(path: String)
        fun onFileCreated(path: String)
    }

    private var listener: FileChangeListener? = null
    private val observers = HashMap<String, FileObserver>()

    fun setListener(listener: FileChangeListener) {
        this.listener = listener
    }

    /** Starts watching the folder and each folder under it. */
    @Synchronized
    fun addPath(path: String) {
        val dir = File(path)
        // Skipping folders that are already known keeps a repeated addPath on the same tree from
        // starting duplicate observers.
        if (!dir.isDirectory || observers.containsKey(dir.absolutePath)) return
        val observer = FolderObserver(dir.absolutePath)
        observers[dir.absolutePath] = observer
        observer.startWatching()
        // listFiles returns null for an unreadable folder, and the ?. chain then skips the
        // recursion.
        dir.listFiles()?.filter { it.isDirectory }?.forEach { addPath(it.absolutePath) }
    }

    @Synchronized
    private fun forget(dir: String) {
        observers.remove(dir)?.stopWatching()
    }

    private inner class FolderObserver(private val dir: String) : FileObserver(dir, mask) {
        override fun onEvent(event: Int, name: String?) {
            val l = listener ?: return
            val path = if (name.isNullOrEmpty()) dir else dir + File.separator + name
            // Masking with ALL_EVENTS strips extra flag bits, such as the directory flag, so the
            // cases below match the plain event code.
            when (event and ALL_EVENTS) {
                DELETE -> l.onFileDeleted(path)
                MOVED_FROM -> l.onFileExpired(path)
                MOVED_TO -> l.onFileMovedIn(path)
                CLOSE_WRITE -> l.onFileCreated(path)
                // A new plain file is reported only on CLOSE_WRITE, once it has been written. A
                // new folder gets no write, so it is reported here instead.
                CREATE -> if (File(path).isDirectory) l.onFileCreated(path)
                DELETE_SELF, MOVE_SELF -> forget(dir)
            }
        }
    }
}
