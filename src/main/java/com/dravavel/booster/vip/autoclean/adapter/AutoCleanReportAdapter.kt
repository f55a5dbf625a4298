/*
 * Binds AutoCleanEntity records to RecyclerView rows. Each row shows the cleaned size followed by
 * a unit string resource, and the clean time formatted by a single SimpleDateFormat that belongs
 * to the adapter. onCreateViewHolder inflates every row from one layout, and onBindViewHolder
 * casts the holder back to the nested ViewHolder, so the adapter assumes a single view type.
 */
package com.dravavel.booster.vip.autoclean.adapter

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

class AutoCleanReportAdapter(
    var context: Context,
    var autoCleanListData: List<AutoCleanEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once per adapter with a decoded pattern and reused for every bound row instead of
     * being built on each bind.
     */
    private val YYYYMMDD_HHMM = SimpleDateFormat(StringDecoder.decode(""))

    override fun getItemCount(): Int {
        return autoCleanListData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val autoCleanEntity = autoCleanListData[position]
        // The size comes first and the unit resource follows with no space between them: a
        // cleanSize of 12 shows a leading space, then "12", then the text of R.string.kv.
        holder.cleanSizeTv?.text = " ${autoCleanEntity.cleanSize}${context.getString(R.string.kv)}"
        // The formatted time gets a trailing space as padding.
        holder.cleanTimeTv?.text = "${YYYYMMDD_HHMM.format(autoCleanEntity.cleanTime)} "
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.c2, parent, false))
    }

    class ViewHolder : RecyclerView.ViewHolder {

        var cleanTimeTv: TextView?
        var cleanSizeTv: TextView?

        constructor(view: View) : super(view) {
            // Both TextViews are looked up once when the holder is created and then cached, so
            // later binds reuse them without calling findViewById again.
            cleanTimeTv = view.findViewById<View>(R.id.gl) as TextView
            cleanSizeTv = view.findViewById<View>(R.id.gk) as TextView
        }
    }
}
