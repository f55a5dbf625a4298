/*
 * Runs a timed screen that shows the icons of randomly picked installed apps one by one under a
 * looping Lottie animation, then moves on to a result screen chosen by the function type.
 * onViewCreated starts the animation and launches a coroutine on mainScope; that coroutine walks
 * the random picks with a delay between them and calls showResult when the loop ends or throws.
 * Callers must call setFunctionType before the loop finishes. onDestroyView cancels mainScope,
 * which stops the loop. No process is stopped by this code; only icons are shown.
 */
package com.dravavel.booster.ui.boost

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.clean.CacheCleaner
import app.config.AppConfig
import app.result.ResultPage
import app.scan.ScanResultPage
import app.settings2.ConfigUtil
import app.settings2.PushHelper
import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.base.BaseFragment
import com.dravavel.booster.ui.junkclean.model.CleanViewModel
import com.dravavel.booster.utils.NotificationHelper
import com.dravavel.booster.utils.PackageUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KillApFragment : BaseFragment() {
    companion object {
        /**
         * Held in the companion, so one value is shared by every instance in the process.
         */
        private var cpuCooler: Boolean = false
        fun getCpuCooler(): Boolean {
            return cpuCooler
        }

        fun setCpuCooler(cpuCooler: Boolean) {
            KillApFragment.cpuCooler = cpuCooler
        }
    }

    /**
     * Set only through setFunctionType; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: String

    var KILL_APP_SIZE = 30
    private var mainScope = MainScope()


    @SuppressLint("")
    private fun initAppInfo() {
        // nextInt(11) gives 0 to 10, so the target count is 25 to 35, then capped by the number of
        // installed packages.
        KILL_APP_SIZE = Random().nextInt(11) + 25
        val randomSet = ArrayList<Int>()
        val packageList = PackageUtils.getInstalledPackageList(activity)
        if (packageList.size < KILL_APP_SIZE) KILL_APP_SIZE = packageList.size
        val packageManager = activity?.packageManager

        // Runs on the main thread; an empty package list makes the target 0, so the loop is
        // skipped and the result shows at once.
        mainScope.launch {
            try {
                val id = ConfigUtil.fetchRemoteValue()
                while (randomSet.size < KILL_APP_SIZE) {
                    // After 8 distinct picks, each pass checks PushHelper.hasTag with the fetched
                    // remote value and ends the loop early when it returns true.
                    if (randomSet.size >= 8) {
                        if (PushHelper.hasTag(requireActivity(), id)) {
                            break
                        }
                    }

                    var appName = ""
                    var appIcon = resources.getDrawable(com.booster.powerful.tool.R.mipmap.a6) as Drawable?
                    var random = 0
                    withContext(Dispatchers.Main) {
                        // The delay spreads the loop over about 9 seconds, for example 9000 / 30 =
                        // 300 ms per pass; a target under 25 uses a fixed 500 ms instead.
                        delay(if (KILL_APP_SIZE < 25) 500L else (9000 / KILL_APP_SIZE).toLong())
                        random = Random().nextInt(packageList.size)
                        if (packageManager != null) {
                            appName = packageList[random].applicationInfo.loadLabel(packageManager) as String
                            appIcon = packageList[random].applicationInfo.loadIcon(packageManager)
                        }
                    }
                    // A repeated index changes nothing, so the loop runs until enough distinct
                    // packages have been shown, which can take more passes than the target.
                    if (!randomSet.contains(random)) {
                        if (packageManager != null) {
                            requireView().findViewById<ImageView>(R.id.app_icon).setImageDrawable(appIcon)
                        }
                        randomSet.add(random)
                    }
                }

            } catch (e: Exception) {
                // any failure ends the animation loop; the result is still shown
            }
            // Skipped when the fragment is already detached, so no result page is opened without a
            // context.
            if (context != null) {
                showResult()
            }
        }
    }


    private fun initLottie() {
        // Loads the animation synchronously on the calling thread; a null composition leaves the
        // view without one, though play is still requested.
        val compositionTask = LottieComposition.Factory.fromFileSync(activity, StringDecoder.decode(""))
        if (compositionTask != null) view?.findViewById<LottieAnimationView>(R.id.anim_view)?.setComposition(compositionTask)
        view?.findViewById<LottieAnimationView>(R.id.anim_view)?.setRepeatCount(LottieDrawable.INFINITE)
        view?.findViewById<LottieAnimationView>(R.id.anim_view)?.playAnimation()
    }

    private fun initView() {
        initLottie()
        initAppInfo()
    }

    /**
     * Picks the next screen by type: a finished clean (status update, cache clean, notification
     * action), a scan result page, or a general result page. Each branch closes the hosting
     * activity; a type matching none of them does nothing and the activity stays open.
     */
    internal fun showResult() {
        when (type) {
            StringDecoder.decode("") -> {
                AppConfig.getInstance().onCleanFinished()
                CleanViewModel.cleanStatusData.value = StringDecoder.decode("")
                CacheCleaner(false).clean(activity, false)
                NotificationHelper.handleAction(StringDecoder.decode(""))
                activity?.finish()
            }
            StringDecoder.decode("") -> {
                ScanResultPage().show(activity)
                NotificationHelper.handleAction(StringDecoder.decode(""))
                activity?.finish()
            }
            StringDecoder.decode("") -> {
                ResultPage().show(activity)
                activity?.finish()
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.booster.powerful.tool.R.layout.e3, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the scope stops the icon loop at its next delay, so it no longer touches a
        // view that is gone.
        mainScope.cancel()
        view?.findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Must be called before the icon loop ends, since showResult reads this value.
     */
    fun setFunctionType(type: String) {
        this.type = type
    }
}
