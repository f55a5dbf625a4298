/*
 * Shows the outcome of a cloud risk scan. onCreate loops a scanning animation, then initData waits
 * three seconds on a coroutine and starts the scan through RiskNavigator. The scan callback stores
 * the result groups in the shared VirusAppViewModel list, logs events for them, and switches to a
 * second animation whose end shows the result list. The adapter and the riskList property both use
 * that shared LiveData value, so onActivityResult edits it in place and writes it back after the
 * user acts on an entry.
 */
package com.dravavel.booster.vip.autosecurity.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.security.RiskNavigator
import app.analytics.AppLogHelper
import app.settings2.ConfigUtil
import app.settings2.PushHelper

import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.base.ToolBarActivity
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.utils.ThreadUtils
import com.dravavel.booster.vip.autosecurity.adapter.SecurityResultAdapter
import com.dravavel.booster.vip.autosecurity.bean.VirusAppGroup
import com.dravavel.booster.vip.autosecurity.bean.VirusAppViewModel
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.model.LottieCompositionCache
import com.trustlook.sdk.cloudscan.b
import com.trustlook.sdk.data.Region

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SecurityResultActivity : ToolBarActivity() {

    /**
     * Coroutine scope on the main dispatcher. onDestroy cancels it, which drops a scan start that
     * is still waiting on its delay and any result update not yet run.
     */
    val mainScope = MainScope()

    /**
     * Built once in initData and passed to RiskNavigator.startCloudScan. The !! there relies on
     * initData assigning it before the coroutine resumes.
     */
    private var cloudScanClient: b? = null
    private var mSecurityRiskAdapter: SecurityResultAdapter? = null
    /**
     * Adapter position of the last tapped entry. When request 3 returns with no risk left,
     * onActivityResult removes the entry at this index.
     */
    private var mClickItemPos: Int = 0

    /**
     * Reads the shared LiveData value on each access and casts it to a mutable list. It throws if
     * no scan result has been stored yet. Edits made through it change the list the adapter was
     * given.
     */
    private val riskList: MutableList<VirusAppGroup>
        get() = VirusAppViewModel.virusAppInfoListData.value!! as MutableList<VirusAppGroup>


    /**
     * Logs a start event and builds the scan client. It then launches the scan after a 3000 ms
     * delay that runs on the IO dispatcher.
     */
    private fun initData() {
        AppLogHelper.sendEventKey(this, StringDecoder.decode(""))

        val builder = b.c(this).apply {
            e(Region.INTL)
            d(30000)
            f(30000)
        }
        cloudScanClient = builder.c()

        mainScope.launch {
            // Keep the scanning animation running before the cloud scan starts
            withContext(Dispatchers.IO) {
                delay(3000)
            }
            // The LiveData write and the animation switch go through mainScope so they run on the
            // main thread. reportVirusEvent runs on whatever thread calls this callback.
            RiskNavigator.startCloudScan(cloudScanClient!!, applicationContext) {
                mainScope.launch {
                    VirusAppViewModel.virusAppInfoListData.value = it
                    playScanResultAnim(it)
                }
                reportVirusEvent(it)
            }
        }
    }

    /**
     * Pads the t5 container by the status bar height so content sits below the immersive bar. It
     * then loads a Lottie asset and loops it until playScanResultAnim cancels it. If the asset
     * fails to load, playAnimation is still called.
     */
    private fun initView() {
        initActionBar(
            findViewById<View>(R.id.toolbar) as Toolbar?,
            getString(com.booster.powerful.tool.R.string.pp)
        )
        findViewById<ViewGroup>(com.booster.powerful.tool.R.id.t5)
            .setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)

        val compositionTask =
            LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""))

        compositionTask?.let {
            findViewById<LottieAnimationView>(R.id.anim_view).setComposition(it)
        }

        findViewById<LottieAnimationView>(R.id.anim_view).repeatCount =
            LottieDrawable.INFINITE
        findViewById<LottieAnimationView>(R.id.anim_view).playAnimation()
    }

    /**
     * Returns early if the activity is gone. Otherwise it hides the looping view and plays
     * anim_view2 once. The end listener on anim_view2 runs showIAD, then posts showResultViews 500
     * ms later.
     */
    fun playScanResultAnim(securityInfisks: List<VirusAppGroup>) {
        if (PackageUtils.isActivityGone(this)) return

        findViewById<LottieAnimationView>(R.id.anim_view).cancelAnimation()

        findViewById<TextView>(R.id.report_tv)?.visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.anim_view)?.visibility = View.GONE

        findViewById<LottieAnimationView>(R.id.anim_view2)?.visibility = View.VISIBLE

        // A hidden asset name opens no asset: it finds the placeholder animation that AioApp caches
        val task2 =
            LottieComposition.Factory.fromFileSync(this, StringDecoder.decode("")) ?: LottieCompositionCache.getInstance().get("asset_")
        task2?.let {
            findViewById<LottieAnimationView>(R.id.anim_view2).setComposition(it)
            findViewById<LottieAnimationView>(R.id.anim_view2).addAnimatorListener(object :
                AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    showIAD()

                    // showResultViews repeats the isActivityGone check because the activity can be
                    // finishing by the time this delayed runnable fires.
                    ThreadUtils.postOnMainThread(Runnable {
                        showResultViews(
                            this@SecurityResultActivity,
                            securityInfisks
                        )
                    }, 500)
                }
            })
        }

        findViewById<LottieAnimationView>(R.id.anim_view2).playAnimation()
    }


    /**
     * Sends one paired event for each group whose type is 0, 1, 3 or 4. Any other type, such as 2,
     * sends nothing. A final event carries the group count as a string, so three groups send "3".
     */
    fun reportVirusEvent(securityInfisks: List<VirusAppGroup>) {
        for (securityInfisk in securityInfisks) {
            when (securityInfisk.type) {
                0 -> {
                    AppLogHelper.sendEventPair(
                        this,
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }

                1 -> {
                    AppLogHelper.sendEventPair(
                        this,
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }

                3 -> {
                    AppLogHelper.sendEventPair(
                        this,
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }

                4 -> {
                    AppLogHelper.sendEventPair(
                        this,
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }
            }
        }
        AppLogHelper.sendEventPair(
            this,
            StringDecoder.decode(""),
            "" + securityInfisks.size
        )
    }

    /**
     * The activity parameter is used only for the liveness check. All view lookups go through this
     * instance.
     */
    private fun showResultViews(
        securityResultActivity: SecurityResultActivity,
        securityInfisks: List<VirusAppGroup>
    ) {
        if (PackageUtils.isActivityGone(securityResultActivity)) return

        findViewById<LottieAnimationView>(R.id.anim_view2)?.cancelAnimation()
        findViewById<LinearLayout>(R.id.root_container)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.scanning_anim_layout)?.visibility = View.GONE

        updateLayoutView()
        showRiskList(securityInfisks)
    }

    /**
     * Removes the remotely configured push tag only when it is present. When the tag is absent,
     * the call does nothing.
     */
    private fun showIAD() {
        if (PushHelper.hasTag(this, ConfigUtil.fetchRemoteValue())) {
            PushHelper.removeTagIfExists(this, ConfigUtil.fetchRemoteValue())
        }
    }

    /**
     * Builds a new layout manager and adapter on every call, so the list is redrawn from the given
     * groups and replays the z layout animation on the next layout pass.
     */
    private fun showRiskList(securityInfisks: List<VirusAppGroup>) {
        findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        mSecurityRiskAdapter = SecurityResultAdapter(
            this,
            securityInfisks as MutableList<VirusAppGroup>,
            object : SecurityResultAdapter.ItemClickListener {
                // Records the position that onActivityResult may later remove, then refreshes the
                // summary text.
                override fun onItemClick(pos: Int) {
                    mClickItemPos = pos
                    updateLayoutView()
                }

            })


        val animation: LayoutAnimationController =
            AnimationUtils.loadLayoutAnimation(this, com.booster.powerful.tool.R.anim.z)
        findViewById<RecyclerView>(R.id.recycler_view).setLayoutAnimation(animation)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mSecurityRiskAdapter

        findViewById<RecyclerView>(R.id.recycler_view).scheduleLayoutAnimation()
    }

    /**
     * Formats string h4 with riskList.size - 1 and renders it as HTML. With four groups, the
     * number passed is 3. Any exception, including a missing result list, is swallowed and leaves
     * the text unchanged.
     */
    private fun updateLayoutView() {
        try {
            findViewById<TextView>(R.id.scan_result).setText(
                Html.fromHtml(
                    getString(
                        com.booster.powerful.tool.R.string.h4, riskList.size - 1
                    )
                )
            )
        } catch (exception: Exception) {
        }
    }

    /**
     * Request 3 with no remaining risk removes the tapped entry from the shared list, animates its
     * removal and writes the list back. Requests 0, 1 and 4 with RESULT_OK instead rebuild the
     * whole list and the summary.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val securityRiskList = riskList
        // Drop the clicked entry once its risk is gone
        if (requestCode == 3 && !RiskNavigator.isRiskRemaining(this@SecurityResultActivity)) {
            securityRiskList.removeAt(mClickItemPos)
            if (mSecurityRiskAdapter != null) {
                mSecurityRiskAdapter?.notifyItemRemoved(mClickItemPos)
            }
            // Assigning the same list instance again still makes the LiveData notify its
            // observers.
            VirusAppViewModel.virusAppInfoListData.value = securityRiskList
            updateLayoutView()
            AppLogHelper.sendEventKey(this, StringDecoder.decode(""))
        } else if (resultCode == RESULT_OK && (requestCode == 0
                    || requestCode == 1
                    || requestCode == 4)
        ) {
            showRiskList(riskList)
            updateLayoutView()
            if (requestCode == 4) {
                AppLogHelper.sendEventKey(this, StringDecoder.decode(""))
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * setImmersiveStatusBar is called before super.onCreate. The layout must be set before
     * initView looks up views and before initData starts the scan.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)

        setContentView(com.booster.powerful.tool.R.layout.ar)

        PushHelper.deleteTag(this, ConfigUtil.fetchRemoteValue())

        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only anim_view is cancelled here. anim_view2 is stopped in showResultViews.
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
    }
}
