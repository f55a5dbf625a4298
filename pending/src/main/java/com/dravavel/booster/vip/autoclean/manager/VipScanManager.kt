package com.dravavel.booster.vip.autoclean.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import bs.o1.a_2
import bs.t1.b
import com.dravavel.booster.c
import com.dravavel.booster.utils.m
import com.dravavel.booster.vip.autoclean.entity.AutoCleanEntity

/***********************************************************************
 ** Description: 定时自动扫描类
 ***********************************************************************/
object VipScanManager {
    class AutoScanReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            m.a(Runnable { b(context) })
        }
    }

    private fun b(context: Context?) {
        //如果没有开启，直接返回
        if (!b.d()) {
            return
        }
        //如果距离上次清理的时间超过了开启清理定时器用户设定的时间，才去执行对应的清理
        if (a_2.l() && System.currentTimeMillis() - a_2.h() >= a_2.d() * 60L * 60 * 1000) {
            d()
        } else if (a_2.m() && System.currentTimeMillis() - a_2.i() >= a_2.g() * 60L * 60 * 1000) {
            e()
        }
    }

    @JvmStatic
    fun c(context: Context) {
        val receiver = AutoScanReceiver()
        val filter = IntentFilter()
        filter.addAction(c.a(""))
        filter.addAction(c.a(""))
        filter.addAction(c.a(""))
        context.registerReceiver(receiver, filter)
    }

    //保存一条自动清理记录
    private fun d() {
        val entity = AutoCleanEntity(System.currentTimeMillis(), a_2.c(), c.a(""))
        a_2.n()
        entity.saveAsync().listen(null)
    }

    //保存一条自动清理记录
    private fun e() {
        val entity = AutoCleanEntity(System.currentTimeMillis(), 0, c.a(""))
        a_2.o()
        entity.saveAsync().listen(null)
    }
}
