/*
 * Shows the app clean detail groups as a single vertical list of long items, pairing
 * LongItemAppClearDetailAdapter with a plain LinearLayoutManager.
 */
package com.dravavel.booster.vip.mitarex.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravavel.booster.vip.mitarex.adapter.AppClearDetailAdapter
import com.dravavel.booster.vip.mitarex.adapter.LongItemAppClearDetailAdapter
import com.dravavel.booster.vip.mitarex.bean.AppClearGroup

class AppClearDetailLongItemActivity : AppClearDetailBaseActivity() {

    override fun getAppClearDetailAdapter(gameGroupList: MutableList<AppClearGroup>): AppClearDetailAdapter {
        return LongItemAppClearDetailAdapter(
            this,
            gameGroupList,
            supportFragmentManager
        )
    }

    override fun getLayoutManager(adapter: AppClearDetailAdapter): RecyclerView.LayoutManager {
        // A default LinearLayoutManager is vertical and not reversed, with no grid spans.
        return LinearLayoutManager(this)
    }
}
