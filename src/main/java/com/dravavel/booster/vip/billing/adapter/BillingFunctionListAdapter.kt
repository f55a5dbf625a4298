/*
 * Shows a list of BillingFunctionItem entries, one row per entry, in rows inflated from
 * vip_billing_function_item, with each item's name and its iconRes drawable. When billingResult is
 * true, every icon is also tinted with the color resource au. The flag is read at bind time, so
 * changing it only affects rows bound afterwards.
 */
package com.dravavel.booster.vip.billing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import bs.r1.BillingFunctionItem

import com.booster.powerful.tool.R

class BillingFunctionListAdapter(var billingPriceDataList: List<BillingFunctionItem>,var billingResult: Boolean = false) :
    RecyclerView.Adapter<BillingFunctionListAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return billingPriceDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = billingPriceDataList[position]
        holder.name.text = itemData.name
        holder.icon.setImageResource(itemData.iconRes)
        if (billingResult){
            holder.icon.setColorFilter(holder.icon.context.resources.getColor(R.color.au))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vip_billing_function_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the name and icon views once per inflated row, so each later bind reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.ov)
        val icon: ImageView = view.findViewById(R.id.icon)
    }
}
