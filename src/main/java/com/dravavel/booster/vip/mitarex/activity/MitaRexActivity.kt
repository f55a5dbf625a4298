/*
 * Scans items for the name passed in the launching intent and shows per-category totals once both
 * the scan and a minimum loading animation have finished. Results travel through the shared
 * MitaRexViewModel.mitaRexTotalData LiveData: loadFinishRefresh posts a map, and the observer
 * registered in initData redraws the screen through refreshLayout. The clean button deletes the
 * "other" category files, posts the reduced map and opens the result screen with the freed total.
 * initView must run before initData because it sets mName, which the scan uses. Any RefreshEvent
 * closes the screen.
 */
package com.dravavel.booster.vip.mitarex.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import app.analytics.AppLogHelper
import com.dravavel.booster.ui.settings.RefreshEvent
import mitarex.manager.MitaRexManager
import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.base.ToolBarActivity
import com.dravavel.booster.ui.cleanresult.CleanResultActivity
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.utils.SizeFormatter
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.vip.mitarex.bean.AppClearItem
import com.dravavel.booster.vip.mitarex.bean.MitaRexViewModel
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.bytedance.applog.tracker.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MitaRexActivity : ToolBarActivity() {
    /**
     * Owned by this activity and cancelled in onDestroy, so pending scans, deletions and delays
     * stop with the screen.
     */
    private val mainScope = MainScope()

    /**
     * Running total of cacheSize for every item whose deletion succeeded; it is added to by each
     * clean and never reset here.
     */
    var mJunkCleanSize = 0L
    private var mName: String = ""

    private fun initData() {
        // A fresh LiveData replaces any earlier one in the shared holder, so this screen never
        // sees a previous screen's result; it has to exist before the observer below is attached
        // and before loadFinishRefresh sets a value.
        MitaRexViewModel.mitaRexTotalData = MutableLiveData()
        mainScope.launch {
            // The animation delay and the scan run side by side, so the scan result is shown no
            // sooner than the 4-second delay and no sooner than the scan finishes.
            val animFinish = async { defaultAnim() }
            val appClearData = async { startScan() }
            if (!animFinish.await()) return@launch
            loadFinishRefresh(appClearData.await())
        }
        MitaRexViewModel.mitaRexTotalData.observe(this) { refreshLayout(it) }
    }

    private fun initView() {
        // mName falls back to a decoded default when the extra is missing, so it is never null.
        intent?.let { mName = it.getStringExtra(StringDecoder.decode("")) ?: StringDecoder.decode("") }
        // Top padding equal to the status bar height keeps the content below the status bar in
        // immersive mode.
        findViewById<ViewGroup>(com.booster.powerful.tool.R.id.t5).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initActionBar(findViewById<Toolbar>(R.id.toolbar), mName)
        startLoadingAnim(StringDecoder.decode(""), getString(com.booster.powerful.tool.R.string.pg))
        findViewById<TextView>(R.id.af_scan_clean).setOnClickListener {
            Tracker.onClick(it)
            startLoadingAnim(StringDecoder.decode(""), getString(com.booster.powerful.tool.R.string.fo))
            // Same pattern as the first scan, but the work is the deletion, and loadFinishRefresh
            // is told it came from a clean so it opens the result screen.
            mainScope.launch {
                val animFinish = async { defaultAnim() }
                val appClearData = async { deleteAppClearFileData() }
                if (!animFinish.await()) return@launch
                loadFinishRefresh(appClearData.await(), true)
            }
            AppLogHelper.sendEventWithValue(this, StringDecoder.decode(""), StringDecoder.decode(""))
        }
        findViewById<ConstraintLayout>(R.id.af_file_image_ll).setOnClickListener {
            Tracker.onClick(it)
            goAppClearDetailActivity(MitaRexManager.photoCategory, AppClearDetailGridActivity::class.java)
        }
        findViewById<ConstraintLayout>(R.id.af_file_videos_ll).setOnClickListener {
            Tracker.onClick(it)
            goAppClearDetailActivity(MitaRexManager.appCategory, AppClearDetailGridActivity::class.java)
        }
        findViewById<ConstraintLayout>(R.id.af_file_audios_ll).setOnClickListener {
            Tracker.onClick(it)
            goAppClearDetailActivity(MitaRexManager.videoCategory, AppClearDetailLongItemActivity::class.java)
        }
        findViewById<ConstraintLayout>(R.id.af_file_files_ll).setOnClickListener {
            Tracker.onClick(it)
            goAppClearDetailActivity(MitaRexManager.audioCategory, AppClearDetailLongItemActivity::class.java)
        }
        if (!TextUtils.isEmpty(mName)) {
            AppLogHelper.sendEventWithValue(this, StringDecoder.decode(""), mName)
        }
    }

    /**
     * When fromClean is true, the result screen opens at once with the formatted mJunkCleanSize.
     * Otherwise an event is logged only for a non-empty map. Both paths then wait a further
     * second, swap the loading panel for the scan info panel and post data, which triggers
     * refreshLayout through the observer.
     */
    private suspend fun loadFinishRefresh(data: HashMap<String, MutableList<AppClearItem>>?, fromClean: Boolean = false) {
        if (fromClean) {
            val intent = Intent(this, CleanResultActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), SizeFormatter.formatSize(mJunkCleanSize))
            startActivity(intent)
        } else if (data != null && data.size > 0) {
            AppLogHelper.sendEventWithValue(this, StringDecoder.decode(""), mName)
        }
        // The one-second wait runs on the default dispatcher; the code after it resumes in
        // mainScope's context for the view changes.
        withContext(Dispatchers.Default) {
            delay(1_000)
        }
        findViewById<LinearLayout>(R.id.scan_info_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.load_layout).visibility = View.GONE
        MitaRexViewModel.mitaRexTotalData.value = data
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
    }

    /**
     * Works from the map last posted to the LiveData. Only the "other" category is deleted; every
     * other category keeps its existing list object. Example: other holds A (50) and B (30), and
     * deleteFile succeeds only for A. mJunkCleanSize grows by 50 and the new other list is [B].
     */
    private suspend fun deleteAppClearFileData(): HashMap<String, MutableList<AppClearItem>> {
        val map = MitaRexViewModel.mitaRexTotalData.value
        val result = HashMap<String, MutableList<AppClearItem>>()
        withContext(Dispatchers.Default) {
            val otherFileList = map?.get(MitaRexManager.otherCategory)
            val deleteOtherFileList = ArrayList<String>()
            val modifiedOtherFileList = ArrayList<AppClearItem>()
            // Items are matched by appName, which is also the value passed to deleteFile, so a
            // failed deletion leaves the item in the list.
            otherFileList?.forEach {
                if (MitaRexManager.deleteFile(it.appName)) {
                    deleteOtherFileList.add(it.appName)
                    mJunkCleanSize += it.cacheSize
                }
            }
            map?.forEach { (s, list) ->
                if (TextUtils.equals(s, MitaRexManager.otherCategory)) {
                    list.forEach {
                        if (!deleteOtherFileList.contains(it.appName))
                            modifiedOtherFileList.add(it)
                    }
                    result[s] = modifiedOtherFileList
                } else {
                    result[s] = list
                }
            }
        }
        return result
    }

    /**
     * Sets the minimum loading time; it always returns true.
     */
    private suspend fun defaultAnim(): Boolean {
        delay(4_000)
        return true
    }

    private suspend fun startScan(): HashMap<String, MutableList<AppClearItem>> {
        return MitaRexManager.startScan(mName)
    }

    /**
     * The category travels under MitaRexManager.defaultLabel, next to mName; the detail screen is
     * started for a result with request code 12345.
     */
    private fun goAppClearDetailActivity(category: String, clazz: Class<*>) {
        val intent = Intent(this, clazz)
        intent.putExtra(MitaRexManager.defaultLabel, category)
        intent.putExtra(StringDecoder.decode(""), mName)
        startActivityForResult(intent, 12345)
    }

    /**
     * Expects getCategorySize to return a summary for each of the five categories, since the sizes
     * are unwrapped with !!.
     */
    private fun refreshLayout(data: HashMap<String, MutableList<AppClearItem>>) {
        val otherCategory = MitaRexManager.getCategorySize(MitaRexManager.otherCategory, data)
        val photoSize = MitaRexManager.getCategorySize(MitaRexManager.photoCategory, data)
        val appSize = MitaRexManager.getCategorySize(MitaRexManager.appCategory, data)
        val videoSize = MitaRexManager.getCategorySize(MitaRexManager.videoCategory, data)
        val audioSize = MitaRexManager.getCategorySize(MitaRexManager.audioCategory, data)

        // Example: other 300, photo 200, app 0, video 100, audio 0 gives allSize 600 and
        // scanFreeUpSize 300. The cache card stays, and the rows for app and audio are hidden.
        var allSize = otherCategory?.size!!
        allSize += photoSize?.size!!
        allSize += appSize?.size!!
        allSize += videoSize?.size!!
        allSize += audioSize?.size!!
        findViewById<TextView>(R.id.memory_des).text = Html.fromHtml(getString(com.booster.powerful.tool.R.string.ih, SizeFormatter.formatSize(allSize)))
        // The free-up figure leaves out the "other" category, which has its own cache row and is
        // the only category the clean button deletes.
        val scanFreeUpSize = allSize - otherCategory.size
        findViewById<TextView>(R.id.af_scan_free_up_size).text = SizeFormatter.formatSize(scanFreeUpSize)
        findViewById<TextView>(R.id.af_cache_items).text = "${String.format(getString(com.booster.powerful.tool.R.string.j8), otherCategory.count)}${StringDecoder.decode("")}${SizeFormatter.formatSize(otherCategory.size)}"
        findViewById<RelativeLayout>(R.id.load_layout).visibility = View.GONE
        // With nothing found, the empty layout replaces the info panel and the per-row texts below
        // are not updated.
        if (allSize <= 0L) {
            findViewById<ScrollView>(R.id.appclear_info_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
            return
        } else {
            findViewById<ScrollView>(R.id.appclear_info_layout).visibility = View.VISIBLE
        }
        // Rows are only ever hidden here, never made visible again, so a row hidden by an earlier
        // refresh stays hidden after later ones.
        if (otherCategory.size <= 0L) {
            findViewById<LinearLayout>(R.id.af_cache_files_ll).visibility = View.GONE
        }
        // When only "other" holds data, the whole category block is hidden rather than each row.
        if (scanFreeUpSize <= 0L) {
            findViewById<ConstraintLayout>(R.id.af_work_scan).visibility = View.GONE
        } else {
            if (photoSize.size <= 0L) {
                findViewById<ConstraintLayout>(R.id.af_file_image_ll).visibility = View.GONE
            }
            if (appSize.size <= 0L) {
                findViewById<ConstraintLayout>(R.id.af_file_videos_ll).visibility = View.GONE
            }
            if (videoSize.size <= 0L) {
                findViewById<ConstraintLayout>(R.id.af_file_audios_ll).visibility = View.GONE
            }
            if (audioSize.size <= 0L) {
                findViewById<ConstraintLayout>(R.id.af_file_files_ll).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.junk_size).text = SizeFormatter.formatSize(otherCategory.size)
        findViewById<TextView>(R.id.af_image_sum).text = String.format(getString(com.booster.powerful.tool.R.string.j8), photoSize.count)
        findViewById<TextView>(R.id.af_image_size).text = SizeFormatter.formatSize(photoSize.size)
        findViewById<TextView>(R.id.af_video_sum).text = String.format(getString(com.booster.powerful.tool.R.string.j8), appSize.count)
        findViewById<TextView>(R.id.af_video_size).text = SizeFormatter.formatSize(appSize.size)
        findViewById<TextView>(R.id.af_audio_sum).text = String.format(getString(com.booster.powerful.tool.R.string.j8), videoSize.count)
        findViewById<TextView>(R.id.af_audio_size).text = SizeFormatter.formatSize(videoSize.size)
        findViewById<TextView>(R.id.af_file_sum).text = String.format(getString(com.booster.powerful.tool.R.string.j8), audioSize.count)
        findViewById<TextView>(R.id.af_file_size).text = SizeFormatter.formatSize(audioSize.size)
    }

    /**
     * Loads the composition synchronously on the calling thread. If it returns null, no animation
     * plays, but the loading panel still replaces the scan info and the list panel, and the search
     * text is still set.
     */
    private fun startLoadingAnim(animName: String, searchText: String) {
        val composition = LottieComposition.Factory.fromFileSync(this, animName)
        if (composition != null) {
            findViewById<LottieAnimationView>(R.id.anim_view).setComposition(composition)
            findViewById<LottieAnimationView>(R.id.anim_view).repeatCount = LottieDrawable.INFINITE
            findViewById<LottieAnimationView>(R.id.anim_view).playAnimation()
        }
        findViewById<RelativeLayout>(R.id.load_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.scan_info_layout).visibility = View.GONE
        findViewById<ScrollView>(R.id.appclear_info_layout).visibility = View.GONE
        findViewById<TextView>(R.id.search_tv).text = searchText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as ToolBarActivity's immersive setting is applied here.
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(com.booster.powerful.tool.R.layout.b0)
        initView()
        initData()
        // Registration matches the unregister in onDestroy; without that unregister, the bus would
        // keep a reference to the destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a scan or clean that is still running from calling startActivity
        // or touching views after destruction.
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: RefreshEvent) {
        if (!PackageUtils.isActivityGone(this)) {
            finish()
        }
    }
}
