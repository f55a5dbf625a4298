/*
 * Shows a flat list of FeatureItem entries, each row with the item's title and icon. Tapping a row
 * starts the first Activity class in that item's activityClasses. The item's action string goes
 * along as an Intent extra, and a custom enter transition is applied.
 */
package com.dravavel.booster.vip.mitarex.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.FeatureItem
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.utils.PackageUtils
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker

class AppsCleanListAdapter(var activity: FragmentActivity, var appsList: List<FeatureItem>) : RecyclerView.Adapter<AppsCleanListAdapter.ViewHolder>() {

    /**
     * Looks up the title and icon views once per inflated row, so binding only sets their content.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById<View>(butterknife.R.id.title) as TextView
        val icon: ImageView = itemView.findViewById<View>(R.id.d2) as ImageView
    }

    override fun getItemCount(): Int {
        return appsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val g = appsList[position]
        holder.title.text = g.title
        holder.icon.setImageResource(g.iconRes)
        // Each click is passed to Tracker before navigating.
        holder.itemView.setOnClickListener { view ->
            Tracker.onClick(view)
            jumpToFunction(g.action, g.activityClasses)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.c0, parent, false)
        return ViewHolder(view)
    }

    private fun jumpToFunction(extra:String, targetClasses: Array<Class<*>>) {
        // If PackageUtils reports the host activity as gone, nothing is started.
        if (PackageUtils.isActivityGone(activity)) return
        var intent = Intent()
        intent.putExtra(StringDecoder.decode(""),extra)
        // targetClasses must hold at least one class; only the first is launched.
        intent.setClass(activity, targetClasses[0])
        activity?.startActivity(intent)
        // Called right after startActivity so the transition applies to this launch.
        activity?.overridePendingTransition(R.anim.a7, android.R.anim.fade_out)
    }
}
