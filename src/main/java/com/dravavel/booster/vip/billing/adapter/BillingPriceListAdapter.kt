/*
 * Lists BillingPriceItem plans in rows inflated from layout c6 and tracks one selected row. The
 * selection index lives in the adapter and sets each row's background, fh when selected and fi
 * otherwise. A tap reports the new index to the ClickIndex callback, after which every row is
 * rebound.
 */
package com.dravavel.booster.vip.billing.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import bs.r1.BillingPriceItem

import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker

class BillingPriceListAdapter(
    var billingPriceDataList: List<BillingPriceItem>,
    var ClickIndex: ((mPriceItemIndex: Int) -> Unit)
) :
    RecyclerView.Adapter<BillingPriceListAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first row has the selected background before any tap.
     */
    private var mClickItemIndex = 0

    override fun getItemCount(): Int {
        return billingPriceDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = billingPriceDataList[position]
        holder.title.text = itemData.title
        holder.desc.text = itemData.desc
        holder.price.text = itemData.price
        holder.priceOld.text = itemData.priceOld
        holder.tag.text = itemData.tag
        holder.itemView.setBackgroundResource(if (mClickItemIndex== position) R.drawable.fh else R.drawable.fi)
        holder.itemView.setOnClickListener { view ->
            Tracker.onClick(view)
            // Takes the holder's position at click time rather than the bound position, which may
            // be stale if rows have moved.
            mClickItemIndex = holder.adapterPosition
            ClickIndex(mClickItemIndex)
            // Rebinds all rows so the previously selected row switches back to fi.
            notifyDataSetChanged()
        }
        // Draws the old price with a strike-through line.
        holder.priceOld.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.c6, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val desc: TextView = view.findViewById(R.id.hy)
        val price: TextView = view.findViewById(R.id.r1)
        val priceOld: TextView = view.findViewById(R.id.r3)
        val tag: TextView = view.findViewById(R.id.yk)
    }

}
