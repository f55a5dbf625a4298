/*
 * Supplies RemindBaseActivity with this reminder's icon, title, content and button strings, plus
 * its event name and target intent.
 */
package com.dravavel.booster.ui.newscene.activity

import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.splash.SplashActivity
import com.booster.powerful.tool.R

class RBActivity : RemindBaseActivity() {
    /**
     * Returns the launch intent itself, mutated in place with a decoded extra and pointed at
     * SplashActivity.
     */
    override fun getTypeIntent() = intent.apply {
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        intent?.also {
            it.setClass(this@RBActivity, SplashActivity::class.java)
        }
    }

    override fun getIconRes() = R.drawable.mi
    override fun getTitleStr() = getString(R.string.d9)
    override fun getContentStr() = getString(R.string.tz)
    override fun getBtnStr() = getString(R.string.lf)
    override fun getTypeEvent() = StringDecoder.decode("")
}
