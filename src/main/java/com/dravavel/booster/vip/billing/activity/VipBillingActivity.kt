package com.dravavel.booster.vip.billing.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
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
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.vip.billing.adapter.BillingFunctionListAdapter
import com.dravavel.booster.vip.billing.adapter.BillingPriceListAdapter
import com.android.billingclient.api.ProductDetails as l
import kotlinx.coroutines.CoroutineScope as e0
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/***********************************************************************
 ** Description: 内购界面
 ***********************************************************************/

class VipBillingActivity : BaseActivity() {
    private var mHasUpdatePurchaseStatus = false
    private val mainScope: e0 = MainScope()
    private var mBillingPriceList: List<b> = ArrayList()
    private var mChooseIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)

        setContentView(com.booster.powerful.tool.R.layout.vip_billing)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mainScope != null) {
            mainScope.cancel()
        }
    }


    override fun onResume() {
        super.onResume()
        if (mHasUpdatePurchaseStatus) return
        setBillingPurchaseListener()
        f.q(applicationContext, false)
    }

    private fun initView() {
        findViewById<ViewGroup>(com.booster.powerful.tool.R.id.sz).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initBillingFunctionRecycleView()
        initPriceRecycleView()
        findViewById<TextView>(R.id.subscribe).setOnClickListener {
            if (mBillingPriceList!!.size == 0) {
                ToastUtils.showToast(applicationContext, getString(com.booster.powerful.tool.R.string.jz))
                return@setOnClickListener
            }
            AppLogHelper.sendEventWithValue(this, c.a(""), mChooseIndex.toString())

            // Register the purchase listener again before starting the purchase
            setBillingPurchaseListener()

            //点击立即按钮，拉起购买面板
            f.n(this, f.k(mChooseIndex))
        }
        // no thanks
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            AppLogHelper.sendEvent(this, c.a(""))
            finish()
        }

        findViewById<TextView>(R.id.restore_subscription).setOnClickListener {
            // Restore a previous purchase
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.restore_subscription).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.restore_subscription).isClickable = false
            f.z(object : f.a_2 {
                override fun a(restoreStatus: Boolean, isMonthSubscribed: Boolean) {
                    if (!PackageUtils.isActivityGone(this@VipBillingActivity)) {
                        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        findViewById<TextView>(R.id.restore_subscription).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.restore_subscription).isClickable = true
                        ToastUtils.showToast(applicationContext, getString(com.tapjoy.sdk.R.string.ok))
                    }
                }
            })
            f.q(applicationContext, false)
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
                    AppLogHelper.sendEventKey(this@VipBillingActivity, c.a(""))
                    //跳转页面
                    mHasUpdatePurchaseStatus = true
                    bs.t1.b.h(restoreStatus, true)
                    val intent = Intent(this@VipBillingActivity, VipBillingResultActivity::class.java)
                    startActivityForResult(intent, 1234)
                    this@VipBillingActivity.finish()
                }
            }

            override fun b(skuDetailsMutableList: List<l>) {
                super.b(skuDetailsMutableList)
                if (!PackageUtils.isActivityGone(this@VipBillingActivity)) {
                    findViewById<ProgressBar>(R.id.price_list_progress).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.price_recyeleview).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initBillingFunctionRecycleView() {
        //Function list
        val functionList = e.a.a(this)
        val functionAdapter = BillingFunctionListAdapter(functionList)

        findViewById<RecyclerView>(R.id.function_recyeleview).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.function_recyeleview).adapter = functionAdapter
    }

    private fun initPriceRecycleView() {
        // Price list
        mBillingPriceList = e.a.c(this)
        if (mBillingPriceList!!.size > 0) {
            findViewById<ProgressBar>(R.id.price_list_progress).visibility = View.GONE
            findViewById<RecyclerView>(R.id.price_recyeleview).visibility = View.VISIBLE
        } else {
            AppLogHelper.sendEvent(this, c.a(""))

            findViewById<ProgressBar>(R.id.price_list_progress).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.price_recyeleview).visibility = View.GONE
        }

        //Billing price List
        val billingAdapter =
            BillingPriceListAdapter(mBillingPriceList) {
                mChooseIndex = it
            }
        findViewById<RecyclerView>(R.id.price_recyeleview).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.price_recyeleview).adapter = billingAdapter
    }
}
