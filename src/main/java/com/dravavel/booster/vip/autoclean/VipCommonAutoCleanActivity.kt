/*
 * Builds a two-tab screen whose title, center icon, description, tab labels and fragment pair
 * depend on a string extra read from the launching intent. onCreate sets the layout, then initData
 * picks one of two configurations and fills the fragment and title lists, then initView hands
 * those same lists to the pager adapter and to a tab navigator bound to that pager. initData must
 * run after setContentView, because it sets the center icon on an inflated view, and before
 * initView, because initView reads mTitle, mCenterDes and both lists.
 */
package com.dravavel.booster.vip.autoclean

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import bs.analytics.EventReporter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter as NavigatorAdapter

import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.base.ToolBarActivity
import com.dravavel.booster.ui.widgets.NoScrollViewPager
import com.dravavel.booster.utils.DeviceUtils
import com.dravavel.booster.utils.StatusBarUtils
import com.dravavel.booster.vip.autoclean.adapter.AutoCleanPagerAdapter
import com.dravavel.booster.vip.autoclean.fragment.CleanReportFragment
import com.dravavel.booster.vip.autoclean.fragment.CleanSettingFragment
import com.dravavel.booster.vip.autosecurity.fragment.SecuritySettingFragment
import com.dravavel.booster.vip.autosecurity.fragment.VirusReportFragment
import com.booster.powerful.tool.R

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class VipCommonAutoCleanActivity : ToolBarActivity() {

    /**
     * Default scan type, kept when the intent has no TYPE_AUTO_SCAN extra.
     */
    private var mAutoScanType = StringDecoder.decode("")

    /**
     * Parallel to mTabLayoutTitleList: the fragment at index i is the page for the title at index
     * i, and each branch of initData adds exactly two entries to both lists.
     */
    private var mFragmentList = ArrayList<Fragment>(2)
    private var mTabLayoutTitleList = ArrayList<String>(2)

    private var mTitle = ""
    private var mCenterDes = ""

    companion object {
        /**
         * Intent extra key that callers set to choose which configuration initData builds.
         */
        @JvmField
        val TYPE_AUTO_SCAN = StringDecoder.decode("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b2)
        initData()
        initView()
    }

    private fun initData() {
        // A missing extra makes getStringExtra return null, so the elvis operator keeps the
        // default value.
        intent?.run {
            mAutoScanType = getStringExtra(TYPE_AUTO_SCAN) ?: mAutoScanType
        }

        // Only a type equal to this decoded value selects the CleanSettingFragment and
        // CleanReportFragment pair. Every other value, including unknown ones, falls through to
        // the SecuritySettingFragment and VirusReportFragment pair.
        if (mAutoScanType == StringDecoder.decode("")) {
            mTitle = getString(R.string.co)
            mCenterDes = getString(R.string.cp)
            findViewById<ImageView>(com.dravavel.booster.R.id.center_icon).setImageResource(R.drawable.jz)
            mFragmentList.run {
                add(CleanSettingFragment())
                add(CleanReportFragment.newInstance(StringDecoder.decode("")))
            }
            mTabLayoutTitleList.run {
                add(getString(R.string.fq))
                add(getString(R.string.fp))
            }
            // Reports an analytics event that marks which configuration was opened.
            EventReporter.report(this, StringDecoder.decode(""))
        } else {
            mTitle = getString(R.string.cs)
            mCenterDes = getString(R.string.ct)
            findViewById<ImageView>(com.dravavel.booster.R.id.center_icon).setImageResource(R.drawable.k1)
            mFragmentList.run {
                add(SecuritySettingFragment())
                add(VirusReportFragment.newInstance(StringDecoder.decode("")))
            }
            mTabLayoutTitleList.run {
                add(getString(R.string.pn))
                add(getString(R.string.pj))
            }
            EventReporter.report(this, StringDecoder.decode(""))
        }
    }

    private fun initView() {
        // Pads the top container by the status bar height, so content starts below the status bar
        // that the immersive setting in onCreate draws over.
        findViewById<ViewGroup>(R.id.t5).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        val mToolbar = findViewById<Toolbar>(com.dravavel.booster.R.id.toolbar)
        initActionBar(mToolbar, mTitle)

        val viewPager = findViewById<NoScrollViewPager>(com.dravavel.booster.R.id.viewpager)
        // The adapter holds the same list instances, so the order in which initData added
        // fragments fixes the page order.
        viewPager.adapter = AutoCleanPagerAdapter(this, supportFragmentManager, mFragmentList, mTabLayoutTitleList)

        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the two titles split the navigator's width instead of sizing to their
        // text.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : NavigatorAdapter {
            // Tab count follows the title list, which matches the fragment list in length, so
            // every tab has a page.
            override fun getCount() = mTabLayoutTitleList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = SimplePagerTitleView(context)
                colorTransitionPagerTitleView.textSize = 16F
                colorTransitionPagerTitleView.text = mTabLayoutTitleList[index]
                colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.i9)
                colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.i3)
                // Tapping a tab moves the pager to that index. Changes in the other direction,
                // from the pager to the tab strip, come from ViewPagerHelper.bind below.
                colorTransitionPagerTitleView.setOnClickListener {
                    findViewById<NoScrollViewPager>(com.dravavel.booster.R.id.viewpager).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // The underline is 4dp tall with a 2dp corner radius, converted to pixels for the
                // device density.
                linePagerIndicator.lineHeight = DeviceUtils.dp2px(context, 4.0f).toFloat()
                linePagerIndicator.roundRadius = DeviceUtils.dp2px(context, 2.0f).toFloat()
                linePagerIndicator.setColors(resources?.getColor(R.color.i3))
                return linePagerIndicator
            }
        }
        findViewById<MagicIndicator>(com.dravavel.booster.R.id.tabLayout).navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so the highlighted
        // title and the underline follow the current page.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(com.dravavel.booster.R.id.tabLayout),
            findViewById<NoScrollViewPager>(com.dravavel.booster.R.id.viewpager)
        )
        findViewById<TextView>(com.dravavel.booster.R.id.centerDes).text = mCenterDes
    }
}
