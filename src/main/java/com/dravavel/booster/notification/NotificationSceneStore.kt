/*
 * Keeps notification scene flags as booleans in AppConfig, keyed by scene key, and holds the
 * master scene key used by the settings screen.
 */
package com.dravavel.booster.notification

import app.config.AppConfig
import app.util3.Logger
import com.dravavel.booster.StringDecoder

object NotificationSceneStore {
    private var sceneKey = StringDecoder.decode("")

    /**
     * @description 判断是否允许展示awareness
     */
    @JvmStatic
    fun isSceneEnabled(scenekey: String): Boolean {
        return loadSceneEnabled(scenekey)
    }
    @JvmStatic
    fun filterEnabledScenes(scenes: List<String>): List<String> {
        return scenes.filter {
            // Keeps scenes whose flag is on, in input order, and logs each one kept.
            isSceneEnabled(it).also {enabled->
                if (enabled) {
                    Logger.i(Logger.TAG, StringDecoder.decode("") + it)}
            }
        }
    }

    fun getSceneKey(): String {
        return sceneKey
    }

    fun loadSceneEnabled(scenekey: String): Boolean {
        // Asks AppConfig for the flag with true as the default.
        return AppConfig.getInstance().getBoolean(scenekey, true)
    }

    fun saveSceneEnabled(scenekey: String, value: Boolean) {
        AppConfig.getInstance().putBoolean(scenekey, value)

    }
}
