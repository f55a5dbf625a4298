/*
 * Represents one file on disk by its path, name, extension, size, modification time and category,
 * and can delete it, open it in another app, or be passed between components in a Parcel. openFile
 * looks up a MIME type from the extension, stores it in mimeType, builds a Uri suited to the
 * running platform version, and starts an intent that grants read access to that Uri. The Parcel
 * constructor and writeToParcel must handle the seven fields in the same order, and CREATOR
 * rebuilds instances through that constructor. mimeType is filled only by openFile or by
 * unparceling, so a copy carries whatever type was last resolved.
 */
package com.dravavel.booster.data.largefile.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.core.content.FileProvider
import com.dravavel.booster.StringDecoder
import java.io.File

/**
 * A large file entry that can be opened, deleted and passed through a Parcel.
 */
open class BaseLargeFile() : Parcelable {

    companion object {
        private val TAG: String = BaseLargeFile::class.java.simpleName

        @JvmField val CREATOR: Parcelable.Creator<BaseLargeFile> =
            object : Parcelable.Creator<BaseLargeFile> {
                override fun createFromParcel(parcel: Parcel): BaseLargeFile = BaseLargeFile(parcel)
                // Returns an array of nulls of the requested length, which the framework then
                // fills with createFromParcel results.
                override fun newArray(size: Int): Array<BaseLargeFile?> = arrayOfNulls(size)
            }

        val LEVELS: List<Int> = listOf(0, 1, 2, 3, 4)

        // extension -> MIME type used when opening a file
        val MIME_TYPES: Map<String, String> = mapOf(
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode(""), StringDecoder.decode("") to StringDecoder.decode(""),
            StringDecoder.decode("") to StringDecoder.decode("")
        )
    }

    /**
     * Both deleteFile and openFile build a File from this string, so it must be an absolute
     * filesystem path.
     */
    var path: String = ""
    var category: Int = 4
    var name: String = ""
    /**
     * Private and empty by default; only openFile and the Parcel constructor assign it.
     */
    private var mimeType: String = ""
    var extension: String = ""
    var size: Long = 0
    var lastModified: Long = 0

    /** Reconstructs from parcel (field order: path, category, name, size, lastModified, mimeType, extension). */
    constructor(parcel: Parcel) : this() {
        // Reads must follow writeToParcel exactly: size and lastModified are both read with
        // readLong, so swapping them would mix the two values silently instead of failing.
        path = parcel.readString()!!
        category = parcel.readInt()
        name = parcel.readString()!!
        size = parcel.readLong()
        lastModified = parcel.readLong()
        mimeType = parcel.readString()!!
        extension = parcel.readString()!!
    }

    private fun toShareableUri(file: File, context: Context): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + StringDecoder.decode(""), file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun deleteFile() {
        val file = File(path)
        // Missing paths and directories are skipped, and the Boolean returned by delete is
        // ignored, so callers get no signal whether removal happened.
        if (file.exists() && file.isFile) {
            file.delete()
        }
    }

    fun openFile(context: Context) {
        // The lookup is an exact, case-sensitive match on extension. Any extension not in
        // MIME_TYPES falls back to a single default type.
        mimeType = MIME_TYPES[extension] ?: StringDecoder.decode("")

        val file = File(path)
        val shareableUri = toShareableUri(file, context)

        val openIntent = Intent(StringDecoder.decode(""))
        // Without this flag the receiving app could not read the content Uri created by
        // FileProvider.
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        Log.d(TAG, StringDecoder.decode("") + mimeType + StringDecoder.decode("") + shareableUri.toString())
        openIntent.setDataAndType(shareableUri, mimeType)

        // startActivity throws ActivityNotFoundException when no installed app handles the intent;
        // it is logged here, so the open fails without notifying the caller.
        try {
            context.startActivity(openIntent)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    /**
     * The write order must mirror the Parcel constructor: path, category, name, size,
     * lastModified, mimeType, extension.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
        out.writeInt(category)
        out.writeString(name)
        out.writeLong(size)
        out.writeLong(lastModified)
        out.writeString(mimeType)
        out.writeString(extension)
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    override fun describeContents(): Int = 0
}
