/*
 * Shows a list of flagged apps, each row with the app's icon, name and description, in one of two
 * layouts chosen by virusType. With virusType 0, tapping the remove view reports the entry and its
 * current position to the listener and then opens that app's settings page. With virusType 1,
 * tapping the whole row starts an activity for a result, built from the package name, and tries a
 * second intent if no activity handles the first. removeApp drops an entry from securityData,
 * which the adapter also reads for its count and for binding. Each handled click also sends an
 * analytics event.
 */
package com.dravavel.booster.vip.autosecurity.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppLogHelper
import bs.icon.AppIconLoader
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.appmanager.UsagePermissionRequester
import com.dravavel.booster.vip.autosecurity.bean.VirusAppField
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker

/**
 * virusType stays fixed for the adapter's lifetime and picks both the row layout and the click
 * behaviour; values other than 0 and 1 get the h9 layout and no click handler.
 */
class SecurityVirusRiskDetailAdapter(
    var context: Activity,
    val virusType: Int,
    var securityData: MutableList<VirusAppField>,
    var appUninstallListener: AppUninstallListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called from the remove click before the settings page opens, with the row's position at
     * click time.
     */
    interface AppUninstallListener {
        fun onAppRemoved(appField: VirusAppField, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per inflated row, so both layouts must contain all four ids, or
         * these casts fail when the holder is created.
         */
        var mAppIcon: ImageView? = itemView.findViewById<View>(R.id.d2) as ImageView
        var appName: TextView? = itemView.findViewById<View>(R.id.d9) as TextView
        var appRisk: TextView? = itemView.findViewById<View>(R.id.db) as TextView
        var mRemove: View? = itemView.findViewById<View>(R.id.sd) as View
    }

    override fun getItemCount(): Int = securityData.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = securityData[position]
        val viewHolder = holder as ViewHolder
        // The icon is only set when the loader returns one.
        val appIcon = AppIconLoader.loadIcon(context, entity.packageName)
        appIcon?.let {
            viewHolder.mAppIcon?.setImageDrawable(it)
        }
        viewHolder.appName?.text = entity.appName
        viewHolder.appRisk?.text = entity.description
        when (virusType) {
            0 -> {
                viewHolder.mRemove?.setOnClickListener {
                    Tracker.onClick(it)
                    // adapterPosition is read when the click happens rather than when the row is
                    // bound, so it reflects any moves made since binding.
                    appUninstallListener?.onAppRemoved(entity, viewHolder.adapterPosition)
                    UsagePermissionRequester.openPackageSettings(context, entity.packageName)
                    AppLogHelper.sendEventKey(context, StringDecoder.decode(""))
                }
            }

            1 -> {
                viewHolder.itemView.setOnClickListener {
                    Tracker.onClick(it)
                    val packageUri = Uri.parse(StringDecoder.decode("") + entity.packageName)
                    val intent = Intent(StringDecoder.decode(""), packageUri)
                    // NO_HISTORY keeps the launched screen out of the back stack once the user
                    // leaves it.
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                    try {
                        // The request code is virusType, which is always 1 here, so the activity's
                        // result callback can tell where this result came from.
                        context.startActivityForResult(intent, virusType)
                    } catch (e: ActivityNotFoundException) {
                        // No activity handles the first intent, try the alternative one
                        val fallbackIntent = Intent(
                            StringDecoder.decode(""),
                            Uri.parse(StringDecoder.decode("") + entity.packageName)
                        )
                        context.startActivityForResult(fallbackIntent, virusType)
                    }
                    AppLogHelper.sendEventKey(context, StringDecoder.decode(""))
                }
            }
        }

    }


    /**
     * Every row in one adapter uses the same layout because the choice depends on virusType, not
     * viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val holder = when (virusType) {
            0 -> {
                val view = layoutInflater.inflate(R.layout.h_,parent,false)
                ViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.h9,parent,false)
                ViewHolder(view)
            }
        }
        return holder
    }

    /**
     * The contains check turns a repeated call for the same entry into a no-op; position must be
     * that entry's index for the removal animation to match the data.
     */
    fun removeApp(appField: VirusAppField, position: Int) {
        if (securityData.contains(appField)) {
            securityData.remove(appField)
            notifyItemRemoved(position)
        }
    }

}
