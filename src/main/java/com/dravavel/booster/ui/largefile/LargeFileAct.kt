/*
 * Shows the large files found by LargeFileScanner in expandable groups and lets the user pick some
 * and delete them. onCreate builds the views, then initScanData starts a scan, waits for one
 * already running, or loads the finished snapshot. A snapshot goes into
 * LargeFileViewModle.largeFileData. Its observer turns it into groups in mGroupLiveData, and a
 * second observer works out the selected files and their total size. The clean button asks for
 * confirmation and calls cleanSelectedFiles, which deletes the files off the main thread and opens
 * the result screen.
 */
package com.dravavel.booster.ui.largefile

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings2.AdLoader
import app.settings2.ConfigUtil
import app.settings2.PushHelper
import com.dravavel.booster.ui.settings.RefreshEvent
import app.util3.Logger
import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.data.largefile.LargeFileScanner
import com.dravavel.booster.data.largefile.base.BaseLargeFile
import com.dravavel.booster.ui.base.ToolBarActivity
import com.dravavel.booster.ui.cleanresult.CleanResultActivity
import com.dravavel.booster.ui.largefile.viewmodel.LargeFileGroup
import com.dravavel.booster.ui.largefile.viewmodel.LargeFileGroupFactory
import com.dravavel.booster.ui.largefile.viewmodel.LargeFileSelectedModel
import com.dravavel.booster.ui.largefile.viewmodel.LargeFileViewModle
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.utils.SizeFormatter
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.utils.ThreadUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LargeFileAct : ToolBarActivity() {

    @SuppressLint("CheckResult")
    private fun cleanSelectedFiles() {
      // The subscription replaces the CompositeDisposable assigned at declaration so that
      // onDestroy can dispose this delete job.
      disposable = Observable.create<Boolean>({ emitter ->
            for (f in mReadyCleanFileData) {
                f.deleteFile()
                // categories 0 and 1 also have an entry in the MediaStore
                if (f.category == 0 || f.category == 1) {
                    // Removes the media row whose column matches the file path, picking the video
                    // or image table by category.
                    contentResolver?.delete(
                        if (f.category == 0) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode(""),
                        arrayOf(f.path)
                    )
                }
            }
            emitter.onNext(true)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it){
                showIAd()
                ThreadUtils.postOnMainThread({
                    // The activity may have finished during the one-second delay, so the selection
                    // is only reset while it is still alive.
                    if(!PackageUtils.isActivityGone(this)){
                    isSelectAll=false
                    updateSelectall()}
                }, 1000)
            }
        },{
            Log.e(TAG,it.toString())
        })
    }

    private val TAG: String = LargeFileAct::class.java.simpleName
    /**
     * Holds the scan, polling and snapshot subscriptions so that onDestroy can cancel all of them
     * together.
     */
    private val observables = CompositeDisposable()
    private lateinit var mAdapter: LargeFileAdapter
    // 用于展示的数据
    private var mGroupLiveData = LargeFileSelectedModel.selectFileList
    // 今次扫描的数据
    private var scanData: LargeFileScanner.LargeFileSnapshot?=null
    /**
     * Rebuilt from scratch on each updateCleanInfo call with the files currently selected, in
     * sorted group order.
     */
    private lateinit var mReadyCleanFileData: MutableList<BaseLargeFile>
    private var scanDataDis: Disposable?=null
    /**
     * Bytes of the currently selected files. The clean button does nothing while it is 0, and the
     * result screen message shows it.
     */
    private var totalCleanSize: Long = 0
    /**
     * Flipped by the select-all checkbox and forced back to false after a clean.
     */
    private var isSelectAll: Boolean = false

    private var disposable : Disposable?=CompositeDisposable()

    private fun initScanData() {

        // 0: not scanned yet, 1: scan running, 2: scan finished
        when (LargeFileScanner.scanState.get()) {
            0 -> startScan()
            1 -> waitScanData()
            2 -> {
                // Finished scans are loaded asynchronously, so the stopLoadingAnim in that
                // callback always runs after the startLoadingAnim below.
                refreshLargeFileData()
            }
        }
        startLoadingAnim()

        // For each snapshot, clears the scanning flag, recalculates the shown total and rebuilds
        // the groups. Putting the groups into mGroupLiveData starts updateCleanInfo through the
        // observer below.
        LargeFileViewModle.largeFileData.observe(this, Observer {
            setIsScanning(false)
            refreshData(it)
            var groupdata = LargeFileGroupFactory.createGroups(it)
            mGroupLiveData.value = groupdata
            mAdapter.updateData(groupdata)
        })
        mGroupLiveData.observe(this, Observer {
            updateCleanInfo(it)
        })
        iv<TextView>(R.id.clean_btn).setOnClickListener {
            // The confirm button only wraps cleanSelectedFiles in an Observable subscribed on the
            // main thread, and the delete work itself then moves to io.
            if (totalCleanSize > 0) {
                AlertDialog.Builder(this)
                    .setTitle(com.booster.powerful.tool.R.string.h2)
                    .setMessage(com.booster.powerful.tool.R.string.tg)
                    .setPositiveButton(
                        getString(com.booster.powerful.tool.R.string.h1)
                    ) { _: DialogInterface?, _: Int -> Observable.create<Unit>({ emitter ->
                      cleanSelectedFiles()
                     }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                    }
                    .setNegativeButton(getString(com.tapjoy.sdk.R.string.cancel)) { dialog1: DialogInterface, _: Int -> dialog1.dismiss() }
                    .create().show()

            }
        }
        iv<AppCompatCheckBox>(R.id.iv_select_all).setOnClickListener {
            isSelectAll = !isSelectAll
            updateSelectall()
        }
    }

    private fun initTotalSize(it: LargeFileScanner.LargeFileSnapshot) {
        if(!PackageUtils.isActivityGone(this)){
        // Adds totalSize across every file type, for example 300 MB of videos plus 200 MB of
        // images gives 500 MB, before formatting.
        val totalSize: Long = it.getStatsByType().map { x -> x.value.totalSize.get() }.sum()
        val totalSizeStr = SizeFormatter.formatSize(totalSize)
        val totalSizeTv = findViewById<TextView>(R.id.total_size_tv)
        totalSizeTv?.text = totalSizeStr
        }
    }

    private fun initView() {
        setContentView(com.booster.powerful.tool.R.layout.b5)
        initActionBar(iv<Toolbar>(R.id.toolbar), getString(com.booster.powerful.tool.R.string.jr))
        val topMargin = StatusBarUtils.getStatusBarHeight(this)
        // The status bar is set immersive in onCreate, so this view is padded down by the status
        // bar height to keep it below it.
        iv<ViewGroup>(com.booster.powerful.tool.R.id.t5).setPadding(0, topMargin, 0, 0)
        iv<RecyclerView>(R.id.item_list).layoutManager = LinearLayoutManager(this)
        // The adapter gets the same mGroupLiveData, so selection changes made in the list reach
        // this activity's observer.
        mAdapter = LargeFileAdapter(
            this,
            arrayListOf(),
            supportFragmentManager,
            mGroupLiveData
        )
        mAdapter.setOnHeaderClickListener { adapter, _, groupPosition ->
            (adapter as LargeFileAdapter).apply {
                if (isExpand(groupPosition)) {
                    collapseGroup(groupPosition)
                } else {
                    expandGroup(groupPosition)
                }
            }
        }
        iv<RecyclerView>(R.id.item_list).adapter = mAdapter
    }

    private fun loadCleanResultAd() {
        val context = applicationContext
        // Calls deleteTag for the tag named by the remote config value only when hasTag reports it
        // missing.
        if (!PushHelper.hasTag(context, ConfigUtil.fetchRemoteValue())) {
            PushHelper.deleteTag(context, ConfigUtil.fetchRemoteValue())
        }
    }

    private fun refreshData(it: LargeFileScanner.LargeFileSnapshot) {
        // Reset first so a snapshot without select-all shows 0. With select-all on, the total of
        // all types is used instead.
        totalCleanSize=0
        if (isSelectAll) {
            totalCleanSize = it.getStatsByType().map { x -> x.value.totalSize.get() }.sum()
        }
        val totalSizeStr = SizeFormatter.formatSize(totalCleanSize)
        iv<TextView>(R.id.total_size_tv).text = totalSizeStr
    }

    private fun refreshLargeFileData() {
        Log.d(TAG,StringDecoder.decode(""))
       // Reads the snapshot on an io thread and keeps it in scanData. The main-thread callback
       // then publishes it, fills in the total size and hides the loading view.
       val subscription= Observable.create<Any>({
       scanData=LargeFileScanner.getSnapshot()
           it.onNext(Any())
       }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
           Log.d(TAG,StringDecoder.decode(""))
           LargeFileViewModle.largeFileData.value = scanData
           scanData?.let { initTotalSize(it) }
           stopLoadingAnim()

       },{
           Log.e(TAG,it.localizedMessage)
       },{
           Log.d(TAG,StringDecoder.decode(""))
       })
        observables.add(subscription)
    }

    private fun showCleanResultActivity() {
        val totalSizeStr = SizeFormatter.formatSize(totalCleanSize)
        // Uses totalCleanSize while it still holds the deleted amount, since the reset in
        // cleanSelectedFiles happens one second later.
        val msgStr = getString(com.booster.powerful.tool.R.string.jn, totalSizeStr)
      if(!PackageUtils.isActivityGone(this)) {
        val intent = Intent(this, CleanResultActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_LARGE_FILE)
        intent.putExtra(StringDecoder.decode(""), msgStr)
        startActivity(intent)
      }
    }

    private fun showIAd() {
        showCleanResultActivity()
    }

    private fun startLoadingAnim() {
        val composition2 = LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""))
        if (composition2 != null) {
            iv<LottieAnimationView>(R.id.anim_view).setComposition(composition2)
        }
        // A repeat count of -1 makes Lottie loop without end until stopLoadingAnim cancels it.
        iv<LottieAnimationView>(R.id.anim_view).repeatCount = -1
        iv<LottieAnimationView>(R.id.anim_view).playAnimation()
        // Hides the content and shows the loading layout, which stopLoadingAnim reverses.
        iv<ConstraintLayout>(R.id.content_container).visibility = View.GONE
        iv<RelativeLayout>(R.id.largefile_layout).visibility = View.VISIBLE
    }

    private fun startScan() {
        Log.d(TAG,StringDecoder.decode(""))
        // Runs the blocking scan on an io thread while waitScanData polls for its state on the
        // main thread.
        this.observables.add(Observable.just(1).observeOn(Schedulers.io()).subscribe {
            LargeFileScanner.startScan()
        })
        waitScanData()
    }

    private fun stopLoadingAnim() {
        iv<ConstraintLayout>(R.id.content_container).visibility = View.VISIBLE
        iv<RelativeLayout>(R.id.largefile_layout).visibility = View.GONE
        iv<LottieAnimationView>(R.id.anim_view).cancelAnimation()
    }

    private fun updateCleanInfo(it: List<LargeFileGroup>) {
        var totalSize = 0.toLong()
        mReadyCleanFileData = ArrayList()
        it.forEachIndexed { groupIndex, groupItem ->
            groupItem.files.sortByDescending { it.file.size }
            groupItem.files.forEachIndexed { fileIndex, fileItem ->
                if (fileItem.selected) {

                    // For example, two selected files of 10 MB and 25 MB give totalCleanSize = 35
                    // MB, and the button shows its label followed by that formatted size.
                    totalSize += fileItem.file.size
                    mReadyCleanFileData.add(fileItem.file)
                }
            }
        }
        totalCleanSize = totalSize
        iv<TextView>(R.id.clean_btn).text = getString(com.booster.powerful.tool.R.string.hf) + " " + SizeFormatter.formatSize(totalCleanSize)
    }

    private fun updateSelectall() {
        iv<AppCompatCheckBox>(R.id.iv_select_all).isSelected = isSelectAll

        // Changing the items does not set mGroupLiveData again, so its observer does not fire. The
        // adapter refresh and the updateCleanInfo call below stand in for it.
        mGroupLiveData.value?.forEachIndexed { _, groupItem ->
            groupItem.checked = isSelectAll
            groupItem.files.forEach { fileItem ->
                fileItem.selected = isSelectAll
            }
        }
        mAdapter.updateData(mGroupLiveData.value)
        mGroupLiveData.value?.let { updateCleanInfo(it) }
    }

    private fun waitScanData() {
        Log.d(TAG ,StringDecoder.decode(""))
       val disc=
        Observable.interval(500, 500, TimeUnit.MILLISECONDS).timeout(30, TimeUnit.SECONDS).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({
            // When the state reaches 2 (finished), the poll cancels itself through scanDataDis and
            // loads the snapshot once.
            if (LargeFileScanner.scanState.get() == 2) {
                if (scanDataDis != null)
                    scanDataDis!!.dispose()
                refreshLargeFileData()
            }
        },{
            Log.e(TAG,it.localizedMessage)
        },{
            stopLoadingAnim()})
        // Stored so that a later tick can dispose this same poll.
        scanDataDis =disc
        observables.add(disc)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code refreshes the push tag.
        if (requestCode == 12345) {
            loadCleanResultAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        // initView must run before initScanData, because the observers use the lateinit mAdapter
        // and the views it sets up.
        super.onCreate(savedInstanceState)
        Logger.log(TAG, StringDecoder.decode(""))
        initView()
        initScanData()
        loadCleanResultAd()
        AdLoader.load(this, null)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Stops the scan, poll and snapshot subscriptions so that none of them touch the views
        // after destruction.
        if(!observables.isDisposed ) {
         observables.dispose()
        }
        if(disposable!=null&&!disposable!!.isDisposed){
            disposable?.dispose()
        }
        super.onDestroy()
        if (iv<LottieAnimationView>(R.id.anim_view) != null && iv<LottieAnimationView>(R.id.anim_view).isAnimating) {
            iv<LottieAnimationView>(R.id.anim_view).cancelAnimation()
        }

        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
      // Any RefreshEvent, delivered on the main thread, closes this screen if it has not already
      // gone.
      if(!PackageUtils.isActivityGone(this)) {
          finish()
      }
    }


}
