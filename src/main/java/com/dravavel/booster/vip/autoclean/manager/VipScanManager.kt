package com.dravavel.booster.vip.autoclean.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.autoclean.AutoCleanUtil
import bs.t1.b
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.utils.ThreadUtils
import com.dravavel.booster.vip.autoclean.entity.AutoCleanEntity

/***********************************************************************
 ** Description: 定时自动扫描类
 ***********************************************************************/
object VipScanManager {
    class AutoScanReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            ThreadUtils.runOnWorkerThread(Runnable { checkSchedule(context) })
        }
    }

    private fun checkSchedule(context: Context?) {
        //如果没有开启，直接返回
        if (!b.d()) {
            return
        }
        //如果距离上次清理的时间超过了开启清理定时器用户设定的时间，才去执行对应的清理
        if (AutoCleanUtil.isAutoCleanEnabled() && System.currentTimeMillis() - AutoCleanUtil.getLastCleanTime() >= AutoCleanUtil.getScanCount() * 60L * 60 * 1000) {
            saveCleanRecord()
        } else if (AutoCleanUtil.isNotificationEnabled() && System.currentTimeMillis() - AutoCleanUtil.getLastNotifyTime() >= AutoCleanUtil.getCleanCount() * 60L * 60 * 1000) {
            saveNotifyRecord()
        }
    }

    @JvmStatic
    fun register(context: Context) {
        val receiver = AutoScanReceiver()
        val filter = IntentFilter()
        filter.addAction(StringDecoder.a(""))
        filter.addAction(StringDecoder.a(""))
        filter.addAction(StringDecoder.a(""))
        context.registerReceiver(receiver, filter)
    }

    //保存一条自动清理记录
    private fun saveCleanRecord() {
        val entity = AutoCleanEntity(System.currentTimeMillis(), AutoCleanUtil.getRandomCleanCount(), StringDecoder.a(""))
        AutoCleanUtil.markCleanTime()
        entity.saveAsync().listen(null)
    }

    //保存一条自动清理记录
    private fun saveNotifyRecord() {
        val entity = AutoCleanEntity(System.currentTimeMillis(), 0, StringDecoder.a(""))
        AutoCleanUtil.markNotifyTime()
        entity.saveAsync().listen(null)
    }
}
