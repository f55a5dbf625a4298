/*
 * Shows a list of auto-scan report entries for a scan type passed in arguments, plus a button that
 * opens SecurityResultActivity. newInstance stores the type. onViewCreated then runs initData,
 * which reads the type and loads the list in a main-thread coroutine, and initViews, which wires
 * the button. The adapter is created only after the load finishes, so it receives the loaded list.
 * The coroutine scope lives until onDestroy cancels it.
 */
package com.dravavel.booster.vip.autosecurity.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.AppLogHelper
import app.autoclean.AutoCleanUtil

import com.dravavel.booster.StringDecoder
import com.dravavel.booster.vip.autoclean.entity.AutoCleanEntity
import com.dravavel.booster.vip.autosecurity.activity.SecurityResultActivity
import com.dravavel.booster.vip.autosecurity.adapter.VirusScanReportAdapter
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class VirusReportFragment:Fragment() {

    /**
     * Runs on the main dispatcher and is cancelled only in onDestroy, so a load can outlive the
     * view but not the fragment.
     */
    private val mainScope = MainScope()
    private var mScanType = StringDecoder.a("")
    private var mAdapter:VirusScanReportAdapter? = null
    /**
     * The load replaces this list rather than filling it, so the adapter must be built afterwards
     * to get the new list.
     */
    private var mReportListData: MutableList<AutoCleanEntity> = ArrayList()

    private fun initData() {
        arguments?.let {
            // A missing argument becomes the text "null", because toString is called on a null
            // String.
            mScanType = it.getString(StringDecoder.a("")).toString()
        }

        mainScope.launch {
            mReportListData = AutoCleanUtil.getAutoScanListData(mScanType).toMutableList()
            // The view may be gone by the time loading ends, and requireView would then throw.
            if (view == null) return@launch
            // An empty result hides the list container, but the adapter is still set.
            if (mReportListData.isEmpty()) {
                requireView().findViewById<LinearLayout>(com.dravavel.booster.R.id.recyclerView_layout).visibility = View.GONE
            }
            initRecycleView()
        }
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(com.dravavel.booster.R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // Without an attached activity the adapter stays null and the list shows nothing.
        mAdapter = activity?.let {
            VirusScanReportAdapter(it, mReportListData)
        }
        requireView().findViewById<RecyclerView>(com.dravavel.booster.R.id.recyclerView).adapter = mAdapter
    }

    private fun initViews() {
        requireView().findViewById<RelativeLayout>(com.dravavel.booster.R.id.virusScanBtn).setOnClickListener {
        Tracker.onClick(it)
            var intent = Intent(activity, SecurityResultActivity::class.java)
            startActivity(intent)
            //记录事件
            AppLogHelper.sendEvent(activity, StringDecoder.a(""))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.c4,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    companion object {

        /**
         * Stores scanType in the arguments that initData reads after the view is created.
         */
        fun newInstance(scanType:String): VirusReportFragment {
            val args = Bundle()
            args.putString(StringDecoder.a(""), scanType)
            val fragment = VirusReportFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
