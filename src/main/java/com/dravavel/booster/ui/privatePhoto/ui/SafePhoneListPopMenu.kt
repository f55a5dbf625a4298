/*
 * Drop-down popup that lists MediaFolder entries in a RecyclerView, full width and as tall as its
 * content, and closes on outside touches. The adapter receives the current position, and the list
 * scrolls to it on creation. An item click forwards its position to ItemClickListener and then
 * dismisses the popup.
 */
package com.dravavel.booster.ui.privatePhoto.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravavel.booster.ui.privatePhoto.MediaFolder
import com.dravavel.booster.ui.widgets.MaxHeightLinearLayoutManager
import com.booster.powerful.tool.R

class SafePhoneListPopMenu(
    private var mContext: Context,
    private var photos: List<MediaFolder>,
    private var currentPosition: Int,
    mOnItemClickListener: ItemClickListener
) : PopupWindow() {

    /**
     * Nullable with a private setter and read at click time, so when it is null a click only
     * dismisses.
     */
    var mOnItemClickListener: ItemClickListener? = mOnItemClickListener
        private set

    var adapter: SafePhoneListPopMenuAdapter? = null
        private set

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        val view = LayoutInflater.from(mContext).inflate(R.layout.gv, null)
        val recyclerView =
            view.findViewById<View>(R.id.s5) as RecyclerView
        contentView = view
        adapter = SafePhoneListPopMenuAdapter(
            mContext,
            photos,
            currentPosition
        )
        // The adapter's position is passed unchanged to onItemSelected.
        adapter?.setOnItemClickListener { position: Int ->
                this.mOnItemClickListener?.onItemSelected(
                    position
                )
                dismiss()
            }
        val linearLayoutManager: LinearLayoutManager =
            MaxHeightLinearLayoutManager(mContext, 260)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        recyclerView.smoothScrollToPosition(currentPosition)
    }

    interface ItemClickListener {
        fun onItemSelected(position: Int)
    }
}
