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
import bs.b5.a_2
import bs.r1.b
import bs.s1.e
import bs.s1.f
import com.dravavel.booster.R
import com.dravavel.booster.c
import com.dravavel.booster.ui.base.BaseActivity
import com.dravavel.booster.utils.b0
import com.dravavel.booster.utils.t
import com.dravavel.booster.utils.z
import com.dravavel.booster.vip.billing.adapter.BillingFunctionListAdapter
import com.dravavel.booster.vip.billing.adapter.BillingPriceListAdapter
import com.android.billingclient.api.l
import kotlinx.coroutines.e0
import kotlinx.coroutines.f0

/***********************************************************************
 ** Description: 内购界面
 ***********************************************************************/

class VipBillingActivity : BaseActivity() {
    private var mHasUpdatePurchaseStatus = false
    private val mainScope: e0 = f0.b()
    private var mBillingPriceList: List<b> = ArrayList()
    private var mChooseIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)

        setContentView(com.booster.powerful.tool.R.layout.bb)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mainScope != null) {
            f0.d(mainScope)
        }
    }


    override fun onResume() {
        super.onResume()
        if (mHasUpdatePurchaseStatus) return
        setBillingPurchaseListener()
        f.q(applicationContext, false)
    }

    private fun initView() {
        (findViewById(com.booster.powerful.tool.R.id.sz) as ViewGroup).setPadding(0, z.a(this), 0, 0)
        initBillingFunctionRecycleView()
        initPriceRecycleView()
        findViewById<TextView>(R.id.subscribe).setOnClickListener {
            if (mBillingPriceList!!.size == 0) {
                b0.a(applicationContext, getString(com.booster.powerful.tool.R.string.jz))
                return@setOnClickListener
            }
            bs.l1.b.g(this, c.a(""), mChooseIndex.toString())

            // Register the purchase listener again before starting the purchase
            setBillingPurchaseListener()

            //点击立即按钮，拉起购买面板
            f.n(this, f.k(mChooseIndex))
        }
        // no thanks
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            bs.l1.b.d(this, c.a(""))
            finish()
        }

        findViewById<TextView>(R.id.restore_subscription).setOnClickListener {
            // Restore a previous purchase
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.restore_subscription).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.restore_subscription).isClickable = false
            f.z(object : f.a_2 {
                override fun a(restoreStatus: Boolean, isMonthSubscribed: Boolean) {
                    if (!t.a(this@VipBillingActivity)) {
                        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        findViewById<TextView>(R.id.restore_subscription).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.restore_subscription).isClickable = true
                        b0.a(applicationContext, getString(com.tapjoy.sdk.R.string.ok))
                    }
                }
            })
            f.q(applicationContext, false)
        }
        bs.l1.b.d(this, c.a(""))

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
                    bs.l1.b.f(this@VipBillingActivity, c.a(""))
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
                if (!t.a(this@VipBillingActivity)) {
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
            bs.l1.b.d(this, c.a(""))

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
