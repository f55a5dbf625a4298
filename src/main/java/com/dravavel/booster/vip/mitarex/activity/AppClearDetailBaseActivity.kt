/*
 * Shows one category of cleanable items as an expandable grouped list, lets the user select items,
 * and deletes the selected ones after confirmation. The data comes from the shared map in
 * MitaRexViewModel.mitaRexTotalData, keyed by category, and initData builds groups from the
 * current category's list. The adapter's selection callback keeps totalCleanSize and
 * mSelectDeleteAppList up to date. Cleaning runs a loading animation alongside deletion, opens
 * CleanResultActivity, rebuilds the list and writes the shrunk category list back into the shared
 * map, while subclasses supply only the adapter and layout manager.
 */
package com.dravavel.booster.vip.mitarex.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers as RxSchedulers
import com.dravavel.booster.ui.settings.RefreshEvent
import app.settings2.ConfigUtil
import app.settings2.PushHelper
import app.analytics.AppLogHelper
import mitarex.manager.MitaRexManager
import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.base.ToolBarActivity
import com.dravavel.booster.ui.cleanresult.CleanResultActivity
import com.dravavel.booster.utils.ToastUtils
import com.dravavel.booster.utils.SizeFormatter
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.vip.mitarex.adapter.AppClearDetailAdapter
import com.dravavel.booster.vip.mitarex.bean.MitaRexListModel
import com.dravavel.booster.vip.mitarex.bean.MitaRexViewModel
import com.dravavel.booster.vip.mitarex.bean.AppClearGroup
import com.dravavel.booster.vip.mitarex.bean.AppClearItem
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import io.reactivex.Completable
import java.util.HashMap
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

/**
 * Subclasses decide how groups are drawn and laid out; data loading, selection totals, deletion
 * and result navigation all live here.
 */
abstract class AppClearDetailBaseActivity : ToolBarActivity() {

    /**
     * Sum of cacheSize over the selected items, recomputed from scratch on each selection change
     * and reset to zero after a clean; the clean button refuses to act while it is zero or below.
     */
    private var totalCleanSize = 0L
    private val mainScope = MainScope()
    /**
     * Category key used to pick the list out of the shared map; it falls back to the photo
     * category when the intent carries none.
     */
    private var mType = MitaRexManager.photoCategory
    private var mName = ""
    /**
     * Items picked in the last selection callback; deleteChooseFile walks this list on a
     * background dispatcher.
     */
    private var mSelectDeleteAppList = mutableListOf<AppClearItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the immersive status bar setting is in place before the
        // base class sets up the window.
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.az)
        EventBus.getDefault().register(this)
        // initView must run first, because it reads mType and mName from the intent, which
        // initData and the log event below depend on.
        initView()
        initData()
        AppLogHelper.sendEventWithValue(
            this, StringDecoder.decode(""), mName
        )
        loadCleanResultAd()
    }

    abstract fun getAppClearDetailAdapter(list: MutableList<AppClearGroup>): AppClearDetailAdapter

    abstract fun getLayoutManager(appClearDetailAdapter: AppClearDetailAdapter): RecyclerView.LayoutManager

    private fun initView() {
        intent?.apply {
            mType = getStringExtra(MitaRexManager.defaultLabel)
                ?: MitaRexManager.photoCategory
            mName = getStringExtra(StringDecoder.decode("")) ?: ""
        }

        // Top padding equal to the status bar height keeps the content below the status bar in
        // immersive mode.
        findViewById<ViewGroup>(R.id.t5).setPadding(
            0, StatusBarUtils.getStatusBarHeight(this), 0, 0
        )

        // An unknown category key gives an empty title rather than failing.
        val title = when (mType) {
            MitaRexManager.photoCategory -> getString(R.string.j4)
            MitaRexManager.appCategory -> getString(R.string.u8)
            MitaRexManager.audioCategory -> getString(R.string.ib)
            MitaRexManager.videoCategory -> getString(R.string.cm)
            else -> ""
        }
        initActionBar(findViewById(R.id.toolbar), title)

        findViewById<TextView>(R.id.clean_btn).setOnClickListener {
            // With nothing selected only a toast is shown and no dialog opens.
            if (totalCleanSize <= 0L) {
                ToastUtils.showToast(this, getString(R.string.nv))
                return@setOnClickListener
            }

            AlertDialog.Builder(this)
                .setTitle(R.string.h2)
                .setMessage(R.string.tg)
                .setPositiveButton(getString(R.string.h1)) { _, _ ->
                    Completable.create {
                        cleanSelectedFiles()
                    }.subscribeOn(RxSchedulers.mainThread())
                    .subscribe()
                }.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Runs on create and again when CleanResultActivity returns with request code 12345. When the
     * tag named by ConfigUtil.fetchRemoteValue is already present it returns at once; otherwise it
     * calls deleteTag with that same value.
     */
    private fun loadCleanResultAd() {
        if (PushHelper.hasTag(
                applicationContext, ConfigUtil.fetchRemoteValue()
            )
        ) {
            return
        }
        PushHelper.deleteTag(
            applicationContext, ConfigUtil.fetchRemoteValue()
        )
    }

    private fun initData() {
        // Runs on the main dispatcher, so building the groups and showList both happen on the UI
        // thread; a missing map or category yields a null dataList, which is passed to
        // getMitaRexDataList unchanged.
        mainScope.launch {
            val mitaRexInfoHashMap =
                MitaRexViewModel.mitaRexTotalData.value
            val dataList = mitaRexInfoHashMap?.get(mType)
            val list = MitaRexListModel.getMitaRexDataList(
                this@AppClearDetailBaseActivity, dataList
            ).toMutableList()
            showList(list)
        }
    }

    /**
     * Also called after a clean with the rebuilt groups, replacing the adapter and attaching a
     * fresh selection listener to it.
     */
    private fun showList(groupList: MutableList<AppClearGroup>) {
        val adapter = getAppClearDetailAdapter(groupList)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = getLayoutManager(adapter)
            // Clicking a group header toggles it: an expanded group collapses and a collapsed one
            // expands.
            adapter?.setOnHeaderClickListener { groupedAdapter, _, groupPosition ->
                (groupedAdapter as AppClearDetailAdapter).run {
                    if (isExpand(groupPosition)) {
                        collapseGroup(groupPosition)
                    } else {
                        expandGroup(groupPosition)
                    }
                }
            }
            setAdapter(adapter)
        }

        // Each callback rebuilds both the total and the item list from the whole selection instead
        // of adjusting by the change. Within each group only items with selected set count. For
        // example, selected items of 3 MB and 5 MB give a total of 8 MB in the button label.
        adapter?.setItemSelectListener(object : AppClearDetailAdapter.ItemSelectListener {
            override fun onSelectionChanged(selectedItems: List<AppClearGroup>) {
                totalCleanSize = 0L
                mSelectDeleteAppList = mutableListOf<com.dravavel.booster.vip.mitarex.bean.AppClearItem>()
                for (appClearGroup in selectedItems) {
                    for (item in appClearGroup.items) {
                        if (item.selected) {
                            totalCleanSize += item.cacheSize

                            val subItem = item
                            mSelectDeleteAppList?.add(subItem)
                        }
                    }
                }

                findViewById<TextView>(R.id.clean_btn).text =
                    "${getString(R.string.hf)} ${SizeFormatter.formatSize(totalCleanSize)}"
            }

        })
    }

    private fun cleanSelectedFiles() {
        startLoadingAnim()
        // Both asyncs are children of this launch and start together; cancelling mainScope on
        // destroy stops them both.
        mainScope.launch {
            val mitaRexInfoHashMap =
                MitaRexViewModel.mitaRexTotalData.value
            val dataList = mitaRexInfoHashMap?.get(mType)

            // The animation delay and the deletion run side by side
            val animDeferred = async { delay() }
            val deleteFilesDeferred = async { deleteChooseFile(dataList) }

            // The result screen opens only after both the four-second wait and the deletion
            // finish, whichever takes longer.
            if (!animDeferred.await()) return@launch

            val groupList = deleteFilesDeferred.await()
            startDeleteResult(groupList, dataList)
        }
    }

    /**
     * Pads the loading animation to four seconds. The inner call resolves to
     * kotlinx.coroutines.delay because it takes an argument. It always returns true.
     */
    private suspend fun delay(): Boolean {
        delay(4 * 1000L)
        return true
    }

    /**
     * Runs on Dispatchers.Default. An item leaves dataList only when MitaRexManager.deleteFile
     * reports success for its appName, so failed deletions stay listed. The groups are then
     * rebuilt from the trimmed list, which is the list object taken from the shared map.
     */
    private suspend fun deleteChooseFile(dataList: MutableList<AppClearItem>?) =
        withContext(Dispatchers.Default) {
            mSelectDeleteAppList?.forEach {
                if (MitaRexManager.deleteFile(it.appName)) {
                    if (dataList!!.contains(it)) {
                        dataList.remove(it)
                    }
                }
            }

            MitaRexListModel.getMitaRexDataList(
                this@AppClearDetailBaseActivity, dataList
            ).toMutableList()
        }

    /**
     * The result screen is launched first. The one-second wait lets it cover this screen before
     * the list is swapped and the animation views are hidden.
     */
    private suspend fun startDeleteResult(groupList: MutableList<AppClearGroup>, dataList: MutableList<AppClearItem>?) {
        startActivityForResult(Intent(this, CleanResultActivity::class.java).apply {
            putExtra(StringDecoder.decode(""), SizeFormatter.formatSize(totalCleanSize))
            putExtra(
                StringDecoder.decode(""),
                "$mName ${
                    getString(R.string.hh)
                }"
            )
        }, 12345)

        withContext(Dispatchers.Default) {
            delay(1 * 1000)
        }

        findViewById<RelativeLayout>(R.id.content_layout).setVisibility(View.VISIBLE)
        findViewById<LottieAnimationView>(R.id.anim_view)?.setVisibility(View.GONE)
        findViewById<TextView>(R.id.clean_tv)?.setVisibility(View.GONE)
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()


        // New map in which every other category keeps its list and the current category gets the
        // trimmed dataList; setting it as the LiveData value notifies observers of
        // mitaRexTotalData.
        val target = HashMap<String, MutableList<AppClearItem>>()
        // 找出被精简的数据，并替换
        val mitaRexInfoHashMap =
            MitaRexViewModel.mitaRexTotalData.value

        showList(groupList)
        // The new adapter starts with nothing selected, so the total and the button label go back
        // to zero.
        totalCleanSize = 0
        findViewById<TextView>(R.id.clean_btn).text = "${getString(R.string.hf)} ${
            SizeFormatter.formatSize(
                totalCleanSize
            )
        }"

        mitaRexInfoHashMap?.entries?.forEach {
            if (!TextUtils.equals(it.key, mType)) {
                target[it.key] = it.value
            } else {
                target[mType] = dataList!!
            }
        }

        (MitaRexViewModel.mitaRexTotalData as MutableLiveData<HashMap<String, MutableList<AppClearItem>>>).value = target
        // Logs a second event with the category name once the clean is complete.
        AppLogHelper.sendEventWithValue(
            this, StringDecoder.decode(
                ""
            ), mName
        )
    }

    private fun startLoadingAnim() {
        // Loads the animation synchronously on the main thread. If the result is null the views
        // stay as they are, and deletion still proceeds.
        val composition = LottieComposition.Factory.fromFileSync(
            this, StringDecoder.decode("")
        )
        if (composition != null) {
            findViewById<LottieAnimationView>(R.id.anim_view).setComposition(composition)
            findViewById<LottieAnimationView>(R.id.anim_view).repeatCount =
                LottieDrawable.INFINITE
            findViewById<LottieAnimationView>(R.id.anim_view).playAnimation()

            findViewById<RelativeLayout>(R.id.content_layout).setVisibility(View.GONE)
            findViewById<TextView>(R.id.clean_tv).setVisibility(View.VISIBLE)
            findViewById<LottieAnimationView>(R.id.anim_view).setVisibility(View.VISIBLE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops a pending clean coroutine, so startDeleteResult does not
        // touch views after destroy.
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A RefreshEvent closes this screen unless PackageUtils.isActivityGone reports it as already
     * gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        if (!PackageUtils.isActivityGone(this)) {
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the return from CleanResultActivity, launched with code 12345, triggers another
        // loadCleanResultAd call.
        if (requestCode != 12345) {
            return
        }
        loadCleanResultAd()
    }
}
