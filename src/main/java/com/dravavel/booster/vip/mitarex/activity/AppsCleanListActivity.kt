/*
 * Lists the scan features from FeatureRegistry in a vertical RecyclerView under a toolbar. The
 * list is fetched in a MainScope coroutine and bound when it returns, and the scope is cancelled
 * in onDestroy. The activity registers with EventBus in onCreate and unregisters in onDestroy, and
 * it finishes itself on any RefreshEvent.
 */
package com.dravavel.booster.vip.mitarex.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.FeatureRegistry
import app.model.FeatureItem
import com.dravavel.booster.R.id
import com.dravavel.booster.ui.base.ToolBarActivity
import com.dravavel.booster.utils.PackageUtils
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.vip.mitarex.adapter.AppsCleanListAdapter
import com.booster.powerful.tool.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.dravavel.booster.ui.settings.RefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppsCleanListActivity : ToolBarActivity() {

    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Immersive mode draws content under the status bar, so initView pads the root by the
        // status bar height to make up for it.
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b1)
        // Paired with unregister in onDestroy, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<ViewGroup>(R.id.t5).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initActionBar(findViewById<Toolbar>(R.id.a03), getString(R.string.cl))
    }

    private fun initData() {
        mainScope.launch {

            // Runs on the main dispatcher of MainScope; cancelling the scope in onDestroy stops a
            // pending bind from running after destruction.
            val featureItemList = FeatureRegistry.getInstance().getScanFeatures(this@AppsCleanListActivity)

            initRecyclerview(featureItemList)

        }
    }

    private fun initRecyclerview(featureItemList: List<FeatureItem>) {
        val appsCleanListAdapter = AppsCleanListAdapter(this, featureItemList)

        val recyclerView = findViewById<RecyclerView>(id.recyclerView)
        recyclerView.setAdapter(appsCleanListAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mainScope != null) {
            mainScope.cancel()
        }
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshEvent: RefreshEvent) {
        // Delivered on the main thread; finishing is skipped when the activity is already gone.
        if (!PackageUtils.isActivityGone(this)) {
            finish()
        }
    }

}
