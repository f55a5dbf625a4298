/*
 * Serves a fixed list of fragments to a ViewPager, with the page count taken from fragmentList and
 * each page title taken from titleList at the same index. titleList must be at least as long as
 * fragmentList, or getPageTitle throws for the positions beyond it.
 */
package com.dravavel.booster.vip.autoclean.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AutoCleanPagerAdapter(
    val context: Context,
    fm: FragmentManager,
    var fragmentList: List<Fragment>,
    var titleList: List<String>
) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }

}
