/*
 * Finds files on shared storage that belong to a chosen supported app, sorts them into app, photo,
 * video, audio and other groups, and offers helpers to size, open and delete them. addAppsWithIcon
 * and addAppsWithAltIcon build the feature entries, adding one only for a supported app whose
 * package is installed. A scan runs from startScan to buildCandidatePaths, then recursively
 * through scanDirectory to classifyFile, and every step fills one HashMap keyed by the category
 * names declared here. getCategorySize reads that map afterwards, and openFile and deleteFile act
 * on single files from it. The lookup tables are never modified in this code after the object is
 * initialized.
 */
package mitarex.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.model.FeatureItem
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.data.largefile.base.BaseLargeFile
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.vip.mitarex.activity.MitaRexActivity
import com.dravavel.booster.vip.mitarex.bean.AppClearItem
import com.dravavel.booster.vip.mitarex.bean.SizeAndCount
import com.dravavel.booster.vip.similarphoto.SimilarPhotoDetailActivity
import com.booster.powerful.tool.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MitaRexManager {

    init {
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
    }

    // Returns the part of the path after the last separator, or an empty string when there is none
    private fun afterLastSeparator(input: String?): String {
        if (input == null) return ""
        return input.substringAfterLast(StringDecoder.decode(""), "")
    }

    @JvmField
    val primaryKey = StringDecoder.decode("")

    /**
     * Like primaryKey, this is a static field for Java callers. A key equal to it gets its own
     * extra search path in buildCandidatePaths.
     */
    @JvmField
    val secondaryKey = StringDecoder.decode("")

    /**
     * The category names are the keys of the scan result map, and classifyFile and getCategorySize
     * both use them. Changing a value changes which list a file lands in and what callers must
     * pass to read it back.
     */
    val otherCategory = StringDecoder.decode("")
    val photoCategory = StringDecoder.decode("")

    val appCategory = StringDecoder.decode("")
    val audioCategory = StringDecoder.decode("")
    val videoCategory = StringDecoder.decode("")

    // Key of each supported app mapped to the package name that must be installed
    private val packageToLabel = hashMapOf(
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode("")
    )

    /**
     * Maps each key of packageToLabel to its title resource. A key missing here makes the !! in
     * the add methods throw, and that app is then skipped.
     */
    private val labelResIds = hashMapOf(

        StringDecoder.decode("") to R.string.ud,
        StringDecoder.decode("") to R.string.i0,
        StringDecoder.decode("") to R.string.j6,
        StringDecoder.decode("") to R.string.uq,
        StringDecoder.decode("") to R.string.l0,
        StringDecoder.decode("") to R.string.qq,
        StringDecoder.decode("") to R.string.u2,
        StringDecoder.decode("") to R.string.tr,
        StringDecoder.decode("") to R.string.k1,
        StringDecoder.decode("") to R.string.ue
    )

    /**
     * Icon resources used only by addAppsWithIcon, looked up by the same keys as packageToLabel.
     */
    private val iconResIds = hashMapOf(
        StringDecoder.decode("") to R.drawable.nf,
        StringDecoder.decode("") to R.drawable.kv,
        StringDecoder.decode("") to R.drawable.l6,
        StringDecoder.decode("") to R.drawable.nt,
        StringDecoder.decode("") to R.drawable.ls,
        StringDecoder.decode("") to R.drawable.n6,
        StringDecoder.decode("") to R.drawable.n_,
        StringDecoder.decode("") to R.drawable.n9,
        StringDecoder.decode("") to R.drawable.lo,
        StringDecoder.decode("") to R.drawable.ng,
    )

    /**
     * Icon resources used only by addAppsWithAltIcon. Keep these in step with iconResIds when an
     * app is added.
     */
    private val altIconResIds = hashMapOf(
        StringDecoder.decode("") to R.drawable.le,
        StringDecoder.decode("") to R.drawable.l7,
        StringDecoder.decode("") to R.drawable.l8,
        StringDecoder.decode("") to R.drawable.lg,
        StringDecoder.decode("") to R.drawable.l_,
        StringDecoder.decode("") to R.drawable.lb,
        StringDecoder.decode("") to R.drawable.ld,
        StringDecoder.decode("") to R.drawable.lc,
        StringDecoder.decode("") to R.drawable.l9,
        StringDecoder.decode("") to R.drawable.lf,
    )

    /**
     * For each entry whose package check passes, appends a FeatureItem with the key, localized
     * title, icon and MitaRexActivity as its target. It returns the same list it was given. An
     * exception for one app, from a missing map entry hitting !! or an unknown string resource, is
     * swallowed so the other apps are still added. Iteration runs over a HashMap, so the added
     * items follow hash order, not the order written above.
     */
    @JvmStatic
    fun addAppsWithIcon(context: Context, items: MutableList<FeatureItem>): List<FeatureItem> {
        val pm = context.packageManager
        packageToLabel.forEach { (key, label) ->
            if (PackageUtils.isPackageInstalled(label, pm)) {
                try {
                    val title = context.getString(labelResIds[key]!!)
                    val iconRes = iconResIds[key]!!
                    items.add(
                        FeatureItem(
                            key,
                            title,
                            iconRes,
                            arrayOf(MitaRexActivity::class.java),
                            true
                        )
                    )
                } catch (ignored: Exception) {
                }
            }
        }
        return items
    }

    /**
     * Works the same way as addAppsWithIcon, except that the icon comes from altIconResIds.
     */
    @JvmStatic
    fun addAppsWithAltIcon(context: Context, items: MutableList<FeatureItem>): List<FeatureItem> {
        val pm = context.packageManager
        packageToLabel.forEach { (key, label) ->
            if (PackageUtils.isPackageInstalled(label, pm)) {
                try {
                    val title = context.getString(labelResIds[key]!!)
                    val iconRes = altIconResIds[key]!!
                    items.add(
                        FeatureItem(
                            key,
                            title,
                            iconRes,
                            arrayOf(MitaRexActivity::class.java),
                            true
                        )
                    )
                } catch (ignored: Exception) {
                }
            }
        }
        return items
    }

    /**
     * Does a depth-first walk that hands every regular file to classifyFile, with the candidate
     * root at depth 0. With MAX_DEPTH at 6, a folder six levels below the root is still listed,
     * but its subfolders at depth 7 return at once.
     */
    private fun scanDirectory(
        file: File,
        depth: Int,
        results: HashMap<String, MutableList<AppClearItem>>
    ) {
        if (!file.exists() || depth > MAX_DEPTH) return
        // listFiles returns null when the path is not a directory or cannot be read, and this
        // branch then ends quietly.
        val children = file.listFiles() ?: return
        if (children.isEmpty()) return
        for (child in children) {
            // Anything that is not a regular file is recursed into. A non-directory stops at the
            // null listFiles check one level down.
            if (child.isFile) {
                classifyFile(child, results)
            } else {
                scanDirectory(child, depth + 1, results)
            }
        }
    }

    private fun getFileUri(file: File, context: Context): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + StringDecoder.decode(""), file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * Returns no paths for a key that is not in packageToLabel, so startScan then returns an empty
     * map. Otherwise it builds six roots under external storage: the first uses the mapped value
     * as its folder and the rest use the key itself. One more path is added when the key equals
     * secondaryKey, and one more when it equals primaryKey. Paths are not checked here, and
     * scanDirectory's exists check drops any that are missing.
     */
    private fun buildCandidatePaths(packageName: String): List<String> {
        val folder = packageToLabel[packageName] ?: return emptyList()
        val root = Environment.getExternalStorageDirectory().absoluteFile
        val paths = mutableListOf<String>()
        paths += root.toString() + StringDecoder.decode("") + folder
        paths += root.toString() + "/" + packageName
        paths += root.toString() + StringDecoder.decode("") + packageName
        paths += root.toString() + StringDecoder.decode("") + packageName
        paths += root.toString() + StringDecoder.decode("") + packageName
        paths += root.toString() + StringDecoder.decode("") + packageName
        if (TextUtils.equals(packageName, secondaryKey)) {
            paths += root.toString() + StringDecoder.decode("")
        }
        if (TextUtils.equals(packageName, primaryKey)) {
            paths += root.toString() + StringDecoder.decode("")
        }
        return paths
    }

    /**
     * These are the final path segments that classifyFile files under appCategory. The next three
     * lists do the same for photoCategory, videoCategory and audioCategory.
     */
    private val firstPackageList = listOf(

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),
    )

    private val secondPackageList = listOf(

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),

        StringDecoder.decode(""),
    )

    private val thirdPackageList = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
    )

    private val fourthPackageList = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
    )

    /**
     * The sets copy the lists so that each classification check is a constant-time lookup.
     * Duplicate entries in a list collapse here.
     */
    private val firstPackageSet = HashSet(firstPackageList)
    private val secondPackageSet = HashSet(secondPackageList)
    private val thirdPackageSet = HashSet(thirdPackageList)
    private val fourthPackageSet = HashSet(fourthPackageList)

    private val nameMapping = mapOf(
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode(""),
        StringDecoder.decode("") to StringDecoder.decode("")
    )

    /**
     * Takes the path's final segment as the category and picks the first set that contains it,
     * checking app, photo, video and audio in that order, so a segment found in two sets lands in
     * the earlier group. An unmatched file goes to otherCategory unless its name starts with the
     * decoded prefix; in that case the key is empty and the file is dropped. Each kept file
     * becomes an AppClearItem carrying its path, name, length, modification time and segment.
     */
    private fun classifyFile(file: File, results: HashMap<String, MutableList<AppClearItem>>) {
        val category = afterLastSeparator(file.absolutePath)
        val key = when {
            firstPackageSet.contains(category) -> appCategory
            secondPackageSet.contains(category) -> photoCategory
            thirdPackageSet.contains(category) -> videoCategory
            fourthPackageSet.contains(category) -> audioCategory
            else -> if (file.name.startsWith(StringDecoder.decode(""))) "" else otherCategory
        }
        if (TextUtils.isEmpty(key)) return

        // Fetches or creates the list for the key and stores it back, so the first file of a
        // category creates its entry.
        val existing = results[key] ?: mutableListOf()
        existing.add(
            AppClearItem(
                key, file.absolutePath, file.name, file.length(),
                file.lastModified(), category, false
            )
        )
        results[key] = existing
    }

    /**
     * Deletes only existing regular files. Directories and missing paths return false without an
     * attempt, and the result is also false when delete fails.
     */
    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists() && file.isFile && file.delete()
    }

    /**
     * Sums cacheSize over the list stored under the category and counts its items. Null data or a
     * missing key yields SizeAndCount(0, 0). Map keys are unique, so at most one entry matches and
     * the running total never mixes categories. Example: items of sizes 100 and 250 under the key
     * give SizeAndCount(350, 2).
     */
    fun getCategorySize(
        category: String,
        data: HashMap<String, MutableList<AppClearItem>>?
    ): SizeAndCount {
        // This map is local to the call, so nothing is kept between calls.
        val cache = HashMap<String, SizeAndCount>()

        if (data != null) {
            var totalSize = 0L
            data.forEach { (key, items) ->
                if (TextUtils.equals(key, category)) {
                    items.forEach {
                        totalSize += it.cacheSize
                    }
                    cache[category] = SizeAndCount(totalSize, items.size)
                }
            }
        }
        return cache[category] ?: SizeAndCount(0, 0)
    }

    /**
     * Picks a MIME type from BaseLargeFile.MIME_TYPES by the item's label, falling back to a
     * default string, and treats appName as the file path for the Uri. The read grant flag lets
     * the receiving app open the content Uri. When no activity can handle the intent, the
     * exception from startActivity is swallowed and nothing happens.
     */
    fun openFile(context: Context, item: AppClearItem) {
        val mimeType = BaseLargeFile.MIME_TYPES[item.label] ?: StringDecoder.decode("")
        val fileUri = getFileUri(File(item.appName), context)
        val intent = Intent(StringDecoder.decode("")).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(fileUri, mimeType)
        }
        try {
            context.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Starts SimilarPhotoDetailActivity with the category as an extra. Unlike openFile, this does
     * not catch exceptions from startActivity.
     */
    fun openPhotoDetail(context: Context, category: String) {
        val intent = Intent(context, SimilarPhotoDetailActivity::class.java).apply {
            putExtra(StringDecoder.decode(""), category)
        }
        context.startActivity(intent)
    }

    /**
     * Walks every candidate path for the given key on the IO dispatcher, so it can be called from
     * a main-thread coroutine. The map is filled only inside withContext and is returned after
     * that block completes. All paths share one results map, so files found under different roots
     * merge into the same category lists.
     */
    suspend fun startScan(category: String): HashMap<String, MutableList<AppClearItem>> {
        val results = HashMap<String, MutableList<AppClearItem>>()
        withContext(Dispatchers.IO) {
            for (path in buildCandidatePaths(category)) {
                scanDirectory(File(path), 0, results)
            }
        }
        return results
    }

    /**
     * Being const, this is inlined at its use in scanDirectory even though it is declared below
     * it. The root counts as depth 0, so folders down to depth 6 are listed.
     */
    private const val MAX_DEPTH = 6

    init {
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
    }

    val defaultLabel = StringDecoder.decode("")
}
