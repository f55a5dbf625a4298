/*
 * Supplies one pager page per entry of BaseLargeFile.LEVELS, each a LargeFileTypeInfoFragment made
 * for that level, with page titles chosen by position.
 */
package com.dravavel.booster.ui.largefile

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dravavel.booster.data.largefile.base.BaseLargeFile
import com.booster.powerful.tool.R

class LargeFilePagerAdapter(val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return BaseLargeFile.LEVELS.size
    }

    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls this only when a page's fragment does not exist yet, so each
        // page keeps the level it was created with.
        return LargeFileTypeInfoFragment.newInstance(BaseLargeFile.LEVELS[position])
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions 0 to 4 map to fixed titles, and any later position reuses the title of
        // position 4.
        return when (position) {
            0 -> context.getString(R.string.jt)
            1 -> context.getString(R.string.jp)
            2 -> context.getString(R.string.jl)
            3 -> context.getString(R.string.jo)
            4 -> context.getString(R.string.jq)
            else -> context.getString(R.string.jq)
        }
    }
}
