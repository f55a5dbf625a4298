/*
 * Shows the saved auto-clean records for one type in a list. newInstance puts the type into the
 * arguments. When the view is created, initData reads the type back, then starts a coroutine on
 * the main scope that loads the records through AutoCleanUtil and builds the RecyclerView from
 * them. The coroutine needs the view still attached when it resumes, and onDestroy cancels the
 * scope so no load outlives the fragment.
 */
package com.dravavel.booster.vip.autoclean.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autoclean.AutoCleanUtil
import com.dravavel.booster.R
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.vip.autoclean.adapter.AutoCleanReportAdapter
import com.dravavel.booster.vip.autoclean.entity.AutoCleanEntity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 *@description:自动清理报告的界面
 */
class CleanReportFragment : Fragment() {
    /**
     * This scope is tied to the fragment only by the cancel call in onDestroy.
     */
    private val mainScope = MainScope()
    private var mScanType = StringDecoder.decode("")
    private var mReportListData = mutableListOf<AutoCleanEntity>()
    private var mAdapter: AutoCleanReportAdapter? = null

    companion object {
        /**
         * The type is stored under the same decoded key that initData reads back.
         */
        fun newInstance(type: String): CleanReportFragment {
            val fragment = CleanReportFragment()
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode(""), type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.booster.powerful.tool.R.layout.c3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
    }

    private fun initData() {
        arguments?.let {
            // If the key is missing, getString returns null and toString() turns it into the text
            // "null", which is then used as the type.
            mScanType = it.getString(StringDecoder.decode("")).toString()
        }
        mainScope.launch {
            mReportListData = AutoCleanUtil.getAutoScanListData(mScanType).toMutableList()
            // The load may finish after the view has been destroyed, and requireView would then
            // throw, so the coroutine stops here.
            if (view == null) return@launch
            // An empty result hides the whole list layout, but the adapter is still set on the
            // hidden RecyclerView.
            if (mReportListData.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.recyclerView_layout).isVisible = false
            }
            initRecycleView()
        }
    }

    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        // If the fragment has no activity, the adapter stays null and the RecyclerView is given no
        // adapter.
        mAdapter = activity?.let {
            AutoCleanReportAdapter(
                it, mReportListData
            )
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    private fun initViews() {}

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }
}
