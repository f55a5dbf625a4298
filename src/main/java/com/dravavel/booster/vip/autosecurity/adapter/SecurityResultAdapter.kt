package com.dravavel.booster.vip.autosecurity.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppLogHelper
import app.security.RiskNavigator
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.permission.PermissionUI
import com.dravavel.booster.vip.autosecurity.activity.SecurityRiskDetailActivity
import com.dravavel.booster.vip.autosecurity.bean.VirusAppGroup
import com.dravavel.booster.vip.autosecurity.bean.VirusAppViewModel
import com.dravavel.booster.vip.autosecurity.holder.SecurityAdViewHolder
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker

class SecurityResultAdapter(
    var context: Activity,
    var securityInfoList: MutableList<VirusAppGroup>,
    var clickListener: ItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 2) {
            val view = inflater.inflate(R.layout.h6, group, false)
            SecurityAdViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.h7, group, false)
            ViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return securityInfoList.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = securityInfoList[position]
        return item.level
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = securityInfoList[position]
        // Level 2 rows are ads and use SecurityAdViewHolder
        if (item.level == 2) {
            return
        }

        val virusApps = item.items

        val holderView = holder as ViewHolder
        when (item.level) {
            0 -> {
                holderView.mAppIcon?.setImageResource(R.drawable.mv)
                try {
                    holderView.riskTitle?.text =
                        String.format(context.resources.getString(com.booster.powerful.tool.R.string.pl), virusApps?.size)
                } catch (e: Exception) {
                }
                holderView.riskContent?.text = context.resources.getString(com.booster.powerful.tool.R.string.pk)
                goRiskDetailActivity(holderView, item.level)
            }
            1 -> {
                holderView.mAppIcon?.setImageResource(R.drawable.mu)
                try {
                    holderView.riskTitle?.text =
                        String.format(context.resources.getString(com.booster.powerful.tool.R.string.ps), virusApps?.size)
                } catch (e: Exception) {
                }
                holderView.riskContent?.text = context.resources.getString(com.booster.powerful.tool.R.string.pq)
                goRiskDetailActivity(holderView, item.level)
            }
            3 -> {
                holderView.mAppIcon?.setImageResource(R.drawable.mz)
                holderView.riskTitle?.text = context.resources.getString(com.booster.powerful.tool.R.string.pu)
                holderView.riskContent?.text = context.resources.getString(com.booster.powerful.tool.R.string.pt)
                holderView.detail?.text = context.resources.getString(2131755347)
                startDevelopmentActivity(holderView, item.level)
            }
            4 -> {
                holderView.mAppIcon?.setImageResource(R.drawable.n0)
                holderView.riskTitle?.text = context.resources.getString(com.booster.powerful.tool.R.string.pw)
                holderView.riskContent?.text = context.resources.getString(com.booster.powerful.tool.R.string.pv)
                holderView.detail?.text = context.resources.getString(2131755347)
                startWifiActivity(holderView, item.level)
            }
        }
        holderView.ignore?.setOnClickListener { v: View? ->
            Tracker.onClick(v)
            skipRisk(item.level, item, holderView.adapterPosition)
            clickListener.onItemClick(holderView.adapterPosition)
        }
    }

    private fun goRiskDetailActivity(holderView: ViewHolder, uiLevel: Int) {
        holderView.detail?.setOnClickListener { v: View? ->
            Tracker.onClick(v)
            clickListener.onItemClick(holderView.adapterPosition)
            AppLogHelper.sendEventKey(context, StringDecoder.decode(if (uiLevel == 0) "" else ""))
            val intent = Intent()
            intent.setClass(context, SecurityRiskDetailActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), holderView.adapterPosition)
            context.startActivityForResult(intent, uiLevel)
        }
    }

    private fun skipRisk(risk: Int, item: VirusAppGroup, adapterPosition: Int) {
        securityInfoList.remove(item)
        VirusAppViewModel.virusAppInfoListData.value = securityInfoList
        notifyItemRemoved(adapterPosition)
        RiskNavigator.ignoreRisk(context, risk)
    }

    private fun startDevelopmentActivity(holderView: ViewHolder, uiLevel: Int) {
        holderView.detail?.setOnClickListener { v: View? ->
            Tracker.onClick(v)
            clickListener.onItemClick(holderView.adapterPosition)
            AppLogHelper.sendEventKey(context, StringDecoder.decode(""))
            RiskNavigator.openDeveloperOptions(context, uiLevel)
        }
    }

    private fun startWifiActivity(holderView: ViewHolder, uiLevel: Int) {
        holderView.detail?.setOnClickListener { v: View? ->
            Tracker.onClick(v)
            PermissionUI.requestPermissions(context, listOf(StringDecoder.decode(""))) { _, _, _ ->
                clickListener.onItemClick(holderView.adapterPosition)
                AppLogHelper.sendEventKey(context, StringDecoder.decode(""))
                val intent = Intent()
                intent.putExtra(StringDecoder.decode(""), holderView.adapterPosition)
                // WSTActivity by name: the Wi-Fi test is not in the build yet
                intent.setClassName(context, "com.dravavel.booster.ui.wifispeed.WSTActivity")
                context.startActivityForResult(intent, uiLevel)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mAppIcon: ImageView? = view.findViewById<View>(R.id.d2) as ImageView
        var riskTitle: TextView? = view.findViewById<View>(R.id.sv) as TextView
        var riskContent: TextView? = view.findViewById<View>(R.id.st) as TextView
        var ignore: TextView? = view.findViewById<View>(R.id.li) as TextView
        var detail: TextView? = view.findViewById<View>(R.id.wp) as TextView

    }
}
