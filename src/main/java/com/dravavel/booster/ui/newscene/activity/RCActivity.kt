/*
 * Fills RemindBaseActivity's hooks with fixed resources, a decoded event name and an intent aimed
 * at SplashActivity.
 */
package com.dravavel.booster.ui.newscene.activity

import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.splash.SplashActivity
import com.booster.powerful.tool.R

class RCActivity : RemindBaseActivity() {
    /**
     * The returned intent is the one that launched this activity, given a decoded extra and
     * retargeted to SplashActivity.
     */
    override fun getTypeIntent() = intent.apply {
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        intent?.also {
            it.setClass(this@RCActivity, SplashActivity::class.java)
        }
    }

    override fun getIconRes() = R.drawable.mk
    override fun getTitleStr() = getString(R.string.av)
    override fun getContentStr() = getString(R.string.le)
    override fun getBtnStr() = getString(R.string.lg)
    override fun getTypeEvent() = StringDecoder.decode("")
}
