/*
 * Settings screen with seven notification switches: a master switch and per-scene switches, each
 * tied to a boolean flag in NotificationSceneStore. On creation it logs an analytics event and
 * calls updateInfo, which reads every flag on an IO dispatcher and then sets the switches on the
 * main thread by matching the indexes of sceneList and its switch list. Turning the master switch
 * on writes its value to every flag, while turning it off needs confirmation in a dialog. Turning
 * a single scene on also forces the master switch and flag on. Coroutines run in mainScope, which
 * onDestroy cancels.
 */
package com.dravavel.booster.notification

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.analytics.AppLogHelper
import com.dravavel.booster.StringDecoder
import com.dravavel.booster.ui.base.BaseActivity
import com.booster.powerful.tool.R
import com.bytedance.applog.tracker.Tracker
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationRemindActivity : BaseActivity() {
    private val mainScope = MainScope()

    /**
     * Order matters: entry i is the flag shown by switch i in updateInfo's itemList, so index 0 is
     * the master flag, and adding or reordering a scene needs the same change in both lists.
     */
    private val sceneList: ArrayList<String> = arrayListOf(
        NotificationSceneStore.getSceneKey(),
        StringDecoder.decode(""),
        StringDecoder.decode("")
        ,
        StringDecoder.decode("")
        ,
        StringDecoder.decode("")
        ,
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aj)
        AppLogHelper.sendEvent(this, StringDecoder.decode(""))
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending updateInfo coroutine from setting switches on a destroyed
        // activity.
        mainScope.cancel()
    }

    private fun initView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.a03))
        // The non-null assertion relies on the toolbar having just been installed as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = resources.getString(R.string.m7)

        // Runs before the listeners are attached, but the switches are set later inside a
        // coroutine, by which time the listeners below exist.
        updateInfo()
        // Only user toggles count here; switching off asks for confirmation first
        findViewById<Switch>(R.id.all_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            if (button.isPressed) {
                if (isChecked) {
                    updateNotificationAllRemind(isChecked)
                } else {
                    notificationCloseDialog()
                }
            }
        }

        // Unlike the master switch, the scene listeners do not check isPressed, so they also run
        // when code assigns isChecked, as updateInfo does.
        findViewById<Switch>(R.id.cup_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(R.id.boost_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }
        findViewById<Switch>(R.id.junk_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            // This one switch controls two separate scene flags, both set to the same value.
            updateSceneNotification(StringDecoder.decode(""), isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(R.id.security_install_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(R.id.battery_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }
        findViewById<Switch>(R.id.charge_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // Up navigation closes the screen unless it is already finishing; other items, and
            // Home while finishing, go to the superclass.
            android.R.id.home -> if (!isFinishing) {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun notificationCloseDialog() {
        // Not cancelable, so the user must pick a button; dismissing it any other way would leave
        // the switch off with the flags unchanged.
        AlertDialog.Builder(this).setCancelable(false)
            .setIcon(R.mipmap.a5)
            .setTitle(R.string.m4)
            .setMessage(R.string.m3)
            .setPositiveButton(R.string.m2, DialogInterface.OnClickListener { dialog, which ->
                Tracker.onClick(dialog, which)
                updateNotificationAllRemind(false)
                dialog.dismiss()
            })
            .setNegativeButton(R.string.lp, DialogInterface.OnClickListener { dialog, which ->
                Tracker.onClick(dialog, which)
                // Reverts the switch the user turned off; the change is not a press, so the master
                // listener ignores it and the dialog does not reopen.
                findViewById<Switch>(R.id.all_remind_btn).isChecked =
                    !findViewById<Switch>(R.id.all_remind_btn).isChecked
                dialog.dismiss()
            }).create().show()
    }


    /**
     * When key equals the store's scene key, value is saved for every scene and shown on every
     * switch; otherwise each stored flag is loaded and shown.
     */
    private fun updateInfo(key: String = "", value: Boolean = false) {
        val infoList = ArrayList<Boolean>()
        val itemList = arrayListOf<Switch>(
            findViewById<Switch>(R.id.all_remind_btn),
            findViewById<Switch>(R.id.cup_remind_btn),
            findViewById<Switch>(R.id.boost_remind_btn),
            findViewById<Switch>(R.id.junk_remind_btn),
            findViewById<Switch>(R.id.security_install_btn),
            findViewById<Switch>(R.id.battery_remind_btn),
            findViewById<Switch>(R.id.charge_remind_btn)
        )

        mainScope.launch {
            // Storage access runs off the main thread; infoList is only read after withContext
            // returns, so the two phases never overlap.
            withContext(Dispatchers.IO) {
                for (scene in sceneList) {
                    if (key == NotificationSceneStore.getSceneKey()) {
                        infoList.add(value)
                        NotificationSceneStore.saveSceneEnabled(scene, value)
                    } else {
                        infoList.add(NotificationSceneStore.loadSceneEnabled(scene))
                    }
                }
            }

            // Back on the main thread, assigning isChecked fires the scene listeners, which save
            // the same value again, log an event and, if it is true, set the master switch on.
            infoList.forEachIndexed { index, bool ->
                itemList[index].isChecked = bool
            }
        }
    }

    /**
     * The master flag is stored as true at once, then updateInfo's coroutine writes isChecked to
     * all seven flags, the master one included, so the stored master ends equal to isChecked.
     * Example: confirming off stores true, then false for every entry.
     */
    private fun updateNotificationAllRemind(isChecked: Boolean) {
        NotificationSceneStore.saveSceneEnabled(NotificationSceneStore.getSceneKey(), true)
        updateInfo(NotificationSceneStore.getSceneKey(), isChecked)
        AppLogHelper.sendEventWithValue(this, StringDecoder.decode(""), isChecked.toString())
    }

    private fun updateSceneNotification(scenekey: String, value: Boolean) {
        // The event name is a fixed prefix plus the scene key, with the new state as its value.
        AppLogHelper.sendEventWithValue(this, StringDecoder.decode("") + scenekey, value.toString())
        NotificationSceneStore.saveSceneEnabled(scenekey, value)
        // Enabling any scene turns the master switch and flag on, while disabling a scene leaves
        // the master untouched; the assignment is not a press, so the master listener does
        // nothing.
        if (value) {
            findViewById<Switch>(R.id.all_remind_btn).isChecked = true
            NotificationSceneStore.saveSceneEnabled(NotificationSceneStore.getSceneKey(), true)
        }
    }

}
