package com.dravavel.booster.vip.billing.activity

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bs.s1.e
import com.dravavel.booster.R
import com.dravavel.booster.ui.base.BaseActivity
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.vip.billing.adapter.BillingFunctionListAdapter
import kotlinx.coroutines.CoroutineScope as e0
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/***********************************************************************
 ** Description: Created after successful purchase
 ***********************************************************************/

class VipBillingResultActivity : BaseActivity() {

    private val mainScope: e0 = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)

        setContentView(com.booster.powerful.tool.R.layout.bd)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mainScope != null) {
            mainScope.cancel()
        }
    }

    private fun initView() {
        findViewById<ViewGroup>(com.booster.powerful.tool.R.id.sz).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)

        // Function list
        initBillingFunctionRecycleView()

        // Back
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    private fun initBillingFunctionRecycleView() {
        // Function list
        val functionList = e.a.a(this)
        val functionAdapter = BillingFunctionListAdapter(functionList, true)

        findViewById<RecyclerView>(R.id.function_recyeleview).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.function_recyeleview).adapter = functionAdapter
    }
}
