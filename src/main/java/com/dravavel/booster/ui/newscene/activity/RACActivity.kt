/*
 * Supplies the icon, strings, event name and launch intent that RemindBaseActivity asks for. The
 * content is filled with ACManager.getInterval() passed through SizeFormatter.formatSize.
 */
package com.dravavel.booster.ui.newscene.activity

import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.newscene.ACManager
import com.dravavel.booster.ui.splash.SplashActivity
import com.dravavel.booster.utils.SizeFormatter
import com.booster.powerful.tool.R

class RACActivity : RemindBaseActivity() {
    /**
     * Inside apply, intent still means the activity's own launch intent, so that object is mutated
     * and returned.
     */
    override fun getTypeIntent() = intent.apply {
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        intent?.also {
            it.setClass(this@RACActivity, SplashActivity::class.java)
        }
    }

    override fun getIconRes() = R.drawable.mj
    override fun getTitleStr() = getString(R.string.tt)
    override fun getContentStr() = getString(R.string.j_, SizeFormatter.formatSize(ACManager.getInterval()))
    override fun getBtnStr() = getString(R.string.q2)
    override fun getTypeEvent() = StringDecoder.decode("")
}
