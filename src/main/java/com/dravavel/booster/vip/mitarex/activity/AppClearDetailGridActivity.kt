/*
 * Shows the app clean detail groups as a grid by giving the base activity a
 * GridAppClearDetailAdapter and a GroupedGridLayoutManager.
 */
package com.dravavel.booster.vip.mitarex.activity

import androidx.recyclerview.widget.RecyclerView
import com.dravavel.booster.ui.headeritem.layoutmanager.GroupedGridLayoutManager
import com.dravavel.booster.vip.mitarex.adapter.AppClearDetailAdapter
import com.dravavel.booster.vip.mitarex.adapter.GridAppClearDetailAdapter
import com.dravavel.booster.vip.mitarex.bean.AppClearGroup

class AppClearDetailGridActivity : AppClearDetailBaseActivity() {

    override fun getAppClearDetailAdapter(gameGroupList: MutableList<AppClearGroup>): AppClearDetailAdapter {
        return GridAppClearDetailAdapter(this, gameGroupList, supportFragmentManager)
    }

    override fun getLayoutManager(adapter: AppClearDetailAdapter): RecyclerView.LayoutManager {
        // Built with 4 and the adapter passed in, so the layout manager and the list share one
        // adapter.
        return GroupedGridLayoutManager(this, 4, adapter)
    }
}
