/*
 * This screen plays a scan animation chosen by the function type from the launch Intent, then
 * swaps the animation area for a KillApFragment. onCreate first clears a push tag and starts an ad
 * load, then initView reads the type and configures BoostUiHelper, the toolbar and the background.
 * initLottie then takes one of two paths: a 4-second color animator whose end shows the fragment,
 * or a looping Lottie plus a 5-second percentage animator that shows the fragment at 100.
 * mFunctionType is the state every helper branches on, so it must be set before they run.
 */
package com.dravavel.booster.ui.genscan

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import app.settings2.AdLoader
import app.settings2.ConfigUtil
import app.settings2.PushHelper
import com.dravavel.booster.AioApp
import com.dravavel.booster.R.id as aioId
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.base.ToolBarActivity
import com.dravavel.booster.ui.boost.BoostUiHelper
import com.dravavel.booster.ui.boost.KillApFragment
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.utils.StatusBarUtils
import com.booster.powerful.tool.R

/**
 * 扫描加速页：先播放扫描动画，结束后显示 KillAp 区域
 */
class GenScanActivity : ToolBarActivity() {

    /**
     * This is held so onDestroy can cancel it; only startCountDown assigns it.
     */
    private var mProgressAnim: ValueAnimator? = null
    /**
     * It keeps its initial value, and BoostUiHelper is not set up, when the Intent lacks the
     * extra.
     */
    private var mFunctionType: String = StringDecoder.decode("")

    /** 根据功能类型返回对应的Lottie动画文件路径 */
    private fun getLottieFilePath(): String {
        // Both branches of initLottie use this path, one through setAnimation and one through a
        // synchronous file load.
        return when (mFunctionType) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /** 根据功能类型设置加速动画的背景色 */
    private fun initAnimLayoutBg() {
        when (mFunctionType) {
            StringDecoder.decode("") -> findViewById<RelativeLayout>(aioId.anim_layout).setBackgroundColor(
                resources.getColor(R.color.id)
            )
            StringDecoder.decode("") -> findViewById<RelativeLayout>(aioId.anim_layout).setBackgroundColor(
                resources.getColor(R.color.id)
            )
            else -> findViewById<RelativeLayout>(aioId.anim_layout).setBackgroundColor(
                resources.getColor(R.color.id)
            )
        }
    }

    /** 初始化数据 */
    private fun initData() {
        val context = AioApp.getContext()
        // The tag name comes from remote config, and the application Context is used rather than
        // this Activity.
        PushHelper.deleteTag(context, ConfigUtil.fetchRemoteValue())
        AdLoader.load(this, null)
    }

    /** 配置Lottie动画与倒计时逻辑*/
    private fun initLottie() {
        // On this path there is no percentage countdown; the color animator alone times the scan
        // and hands over to the fragment.
        if (mFunctionType == StringDecoder.decode("")) {
            val endColor = resources.getColor(R.color.i8)
            val startColor = resources.getColor(R.color.i7)
            findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.cool_anim_view).visibility = View.GONE
            findViewById<android.widget.TextView>(aioId.cool_content).visibility = View.VISIBLE
            findViewById<android.widget.RelativeLayout>(aioId.anim_layout).visibility = View.VISIBLE
            findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.cool_anim_view).setAnimation(StringDecoder.decode(""))
            findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.cool_anim_view).repeatCount = ValueAnimator.INFINITE
            findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.anim_view).setAnimation(getLottieFilePath())
            findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.anim_view).repeatCount = ValueAnimator.INFINITE
            val animator = ValueAnimator()
            animator.setIntValues(endColor, startColor)
            // ArgbEvaluator interpolates each color channel separately across the 4000 ms run.
            animator.setEvaluator(ArgbEvaluator())
            animator.duration = 4000L
            animator.addListener(object : android.animation.AnimatorListenerAdapter() {
                // The whole animation area is hidden and content_container is revealed before the
                // fragment is added, so it appears in a visible container.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.cool_anim_view).visibility = View.GONE
                    findViewById<android.widget.TextView>(aioId.cool_content).visibility = View.GONE
                    findViewById<android.widget.RelativeLayout>(aioId.anim_layout).visibility = View.GONE
                    findViewById<android.widget.FrameLayout>(aioId.content_container).visibility = View.VISIBLE
                    showKillApFragment()
                }
            })
            findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.anim_view)?.playAnimation()
            animator.start()
        } else {
            // The composition loads synchronously on the main thread. When the result is null,
            // setComposition is skipped, but the view is still set to repeat and play.
            val lottieFile = com.airbnb.lottie.LottieComposition.Factory.fromFileSync(this, getLottieFilePath())
            if (lottieFile != null) {
                findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.anim_view).setComposition(lottieFile)
            }
            findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.anim_view).repeatCount = ValueAnimator.INFINITE
            findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.anim_view).playAnimation()
            // On this path the countdown, not the Lottie loop, decides when the fragment appears.
            startCountDown()
        }
    }

    /** 初始化UI组件 */
    private fun initView() {
        // This must run before initAnimLayoutBg, initLottie and getTitleName, since each of them
        // branches on mFunctionType.
        intent?.getStringExtra(StringDecoder.decode(""))?.let {
            mFunctionType = it
            BoostUiHelper.setup(this, mFunctionType)
        }
        // Top padding equal to the status bar height keeps t5 below it, because onCreate asked for
        // an immersive status bar.
        findViewById<ViewGroup>(R.id.t5).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initActionBar(findViewById<Toolbar>(aioId.toolbar), getTitleName())
        initAnimLayoutBg()
        initLottie()
    }

    private fun showKillApFragment() {
        // The fragment receives the same type as this screen.
        val fragment = KillApFragment().apply {
            setFunctionType(mFunctionType)
        }
        // commitAllowingStateLoss lets the replace run from an animator callback even after state
        // has been saved; the transaction is then lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.h7, fragment, StringDecoder.decode(""))
            .commitAllowingStateLoss()
    }

    /** 启动数值渐变倒计时动画（0→100%，5秒周期）*/
    private fun startCountDown() {
        // The first type shows both progress and description; the second shows only the
        // description, set to white.
        if (mFunctionType == StringDecoder.decode("")) {
            findViewById<android.widget.TextView>(aioId.progress_tv).visibility = View.VISIBLE
            findViewById<android.widget.TextView>(aioId.content_tv).visibility = View.VISIBLE
        } else if (mFunctionType == StringDecoder.decode("")) {
            findViewById<android.widget.TextView>(aioId.content_tv).visibility = View.VISIBLE
            findViewById<android.widget.TextView>(aioId.content_tv).setText(getString(R.string.d6))
            findViewById<android.widget.TextView>(aioId.content_tv).setTextColor(
                resources.getColor(com.mbridge.msdk.R.color.white)
            )
        }
        // The four values become evenly spaced keyframes on the eased fraction: 20 at one third
        // and 60 at two thirds of the 5000 ms run.
        mProgressAnim = ValueAnimator.ofInt(0, 20, 60, 100)
        mProgressAnim?.duration = 5000L
        mProgressAnim?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            // The update is skipped whenever PackageUtils reports this Activity as gone.
            if (PackageUtils.isActivityGone(this@GenScanActivity)) return@addUpdateListener
            findViewById<android.widget.TextView>(aioId.progress_tv).setText("$value%")
            // Integer interpolation truncates, so 100 appears only on the final frame. That frame
            // stops the Lottie and hands over to the fragment.
            if (value >= 100) {
                findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.anim_view).cancelAnimation()
                findViewById<android.widget.FrameLayout>(aioId.content_container).visibility = View.VISIBLE
                findViewById<android.widget.RelativeLayout>(aioId.anim_layout).visibility = View.GONE
                showKillApFragment()
            }
        }
        mProgressAnim?.start()
    }

    /** 返回标题栏名称 */
    fun getTitleName(): String {
        return when (mFunctionType) {
            StringDecoder.decode("") -> getString(R.string.av)
            StringDecoder.decode("") -> getString(R.string.at)
            else -> getString(R.string.au)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, ahead of any setup in the base class.
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad)
        // initData runs before initView, so the tag deletion and ad load start before any
        // animation.
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both the looping Lottie and the progress animator are stopped so neither keeps running
        // or calls its listener after destroy.
        findViewById<com.airbnb.lottie.LottieAnimationView>(aioId.anim_view)?.cancelAnimation()
        mProgressAnim?.cancel()
    }
}
