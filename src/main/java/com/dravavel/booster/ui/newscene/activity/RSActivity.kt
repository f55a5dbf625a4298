/*
 * Gives RemindBaseActivity this reminder's icon, title, content and button text, its decoded event
 * name and its target intent.
 */
package com.dravavel.booster.ui.newscene.activity

import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.splash.SplashActivity
import com.booster.powerful.tool.R

class RSActivity : RemindBaseActivity() {
    /**
     * Mutates and returns the activity's own launch intent, adding a decoded extra and switching
     * its target to SplashActivity.
     */
    override fun getTypeIntent() = intent.apply {
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        intent?.also {
            it.setClass(this@RSActivity, SplashActivity::class.java)
        }
    }

    override fun getIconRes() = R.drawable.mm
    override fun getTitleStr() = getString(R.string.at)
    override fun getContentStr() = getString(R.string.uf)
    override fun getBtnStr() = getString(R.string.kq)
    override fun getTypeEvent() = StringDecoder.decode("")
}
