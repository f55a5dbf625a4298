/*
 * Lists past auto-clean runs, one row per AutoCleanEntity, showing each run's cleanTime as
 * formatted text. autoCleanListData is read directly for both count and binding, so the adapter
 * must be notified after the list changes.
 */
package com.dravavel.booster.vip.autosecurity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.vip.autoclean.entity.AutoCleanEntity
import com.booster.powerful.tool.R
import java.text.SimpleDateFormat

class VirusScanReportAdapter(
    var context: Context,
    var autoCleanListData: MutableList<AutoCleanEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once and reused on every bind, using the default locale.
     */
    private val YYYYMMDD_HHMM: SimpleDateFormat = SimpleDateFormat(StringDecoder.decode(""))


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cleanTimeTv: TextView? = itemView.findViewById<View>(R.id.gl) as TextView
    }


    override fun getItemCount(): Int {
        return autoCleanListData.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val entity = autoCleanListData[position]
        // format(Object) accepts a Date or a Number of epoch milliseconds and throws for other
        // types; a trailing space is appended.
        viewHolder.cleanTimeTv?.text = YYYYMMDD_HHMM.format(entity.cleanTime) + " "

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params.
        val view = layoutInflater.inflate(R.layout.hp, parent, false)
        return ViewHolder(view)
    }
}
