package com.dravavel.booster.vip.billing.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppLogHelper
import app.util3.Logger as a_2
import bs.r1.BillingPriceItem as b
import bs.s1.e
import bs.s1.f
import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder as c
import com.dravavel.booster.ui.base.BaseActivity
import com.dravavel.booster.utils.ToastUtils
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.vip.billing.adapter.BillingGuideListAdapter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import kotlinx.coroutines.CoroutineScope as e0
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/***********************************************************************
 ** Description: 内购界面
 ***********************************************************************/

class VipBillingGuideActivity : BaseActivity() {

    private var mHasUpdatePurchaseStatus = false
    private val mainScope: e0 = MainScope()
    private var mBillingPriceList: List<b> = ArrayList()
    private var mChooseIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)

        setContentView(com.booster.powerful.tool.R.layout.bc)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mainScope != null) {
            mainScope.cancel()
        }
        findViewById<LottieAnimationView>(R.id.lottieView)?.cancelAnimation()
    }

    override fun onResume() {
        super.onResume()
        if (mHasUpdatePurchaseStatus) return
        setBillingPurchaseListener()
        f.q(applicationContext, false)
    }

    private fun initView() {
        findViewById<ViewGroup>(com.booster.powerful.tool.R.id.sz).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)

        //top animation view
        val composition =
            LottieCompositionFactory.fromAssetSync(this, c.a("")).value
        if (composition != null) {
            findViewById<LottieAnimationView>(R.id.lottieView).setComposition(composition)
        }
        // loop forever
        findViewById<LottieAnimationView>(R.id.lottieView).repeatCount = -1
        findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()

        initBillingFunctionRecycleView()

        findViewById<TextView>(R.id.subscribe).setOnClickListener {
            if (mBillingPriceList!!.size == 0) {
                ToastUtils.showToast(applicationContext, getString(com.booster.powerful.tool.R.string.jz))
                return@setOnClickListener
            }

            AppLogHelper.sendEventWithValue(this, c.a(""), mChooseIndex.toString())
            // Register the purchase listener again before starting the purchase
            setBillingPurchaseListener()

            // 选择列表中的最后一项
            mChooseIndex = mBillingPriceList.size - 1;

            //点击立即按钮，拉起购买面板
            f.n(this, f.k(mChooseIndex))
        }
        // no thanks
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            AppLogHelper.sendEvent(this, c.a(""))
            finish()
        }

        AppLogHelper.sendEvent(this, c.a(""))
    }

    private fun setBillingPurchaseListener() {
        f.z(object : f.a_2 {
            override fun a(restoreStatus: Boolean, isMonthSubscribed: Boolean) {
                a_2.i(
                    c.a(""),
                    c.a("") + restoreStatus
                )
                if (restoreStatus && !mHasUpdatePurchaseStatus) {
                    a_2.i(c.a(""), c.a(""))
                    AppLogHelper.sendEventKey(this@VipBillingGuideActivity, c.a(""))
                    //跳转页面
                    mHasUpdatePurchaseStatus = true
                    bs.t1.b.h(restoreStatus, true)
                    val intent = Intent(this@VipBillingGuideActivity, VipBillingResultActivity::class.java)
                    startActivityForResult(intent, 1234)
                    this@VipBillingGuideActivity.finish()
                }
            }
        })
    }

    private fun initBillingFunctionRecycleView() {
        // Function list
        mBillingPriceList = e.a.c(this)
        val functionList = e.a.a(this, true, mBillingPriceList)
        val functionAdapter = BillingGuideListAdapter(functionList)

        findViewById<RecyclerView>(R.id.function_recyeleview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.function_recyeleview).adapter = functionAdapter
    }
}
