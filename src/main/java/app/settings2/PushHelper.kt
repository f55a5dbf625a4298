/*
 * Derives ad placement keys from a base name and the remote-config optional string, then passes
 * them to `AdManager` to load, attach listeners, check status or destroy. Every method except
 * `registerListener` routes the name through `buildTagName`, so a base name maps to the same key
 * as long as the remote value stays unchanged. `registerListener` installs a consent checker
 * backed by `TCUtil` and then calls `release`.
 */
package app.settings2

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import ad.report.AdManager
import app.analytics.AppLogHelper
import ad.listener.PlacementAdListener as TagCallback
import app.config.AppConfig
import app.util3.Logger
import app.config.AppConfig as RemoteConfig
import com.ad.report.TCUtil
import com.dravavel.booster.AioApp
import com.dravavel.booster.StringDecoder

object PushHelper {

    /**
     * 拼接 tag 名称，并处理业务相关埋点
     */
    @JvmStatic
    fun buildTagName(name: String): String {
        val tagValue = RemoteConfig.getOptionalString()

        // The one-time event is guarded by the `isTagSent` flag, which is set before sending, so
        // it fires at most once even if sending fails.
        if (!TextUtils.isEmpty(tagValue) && !AppConfig.shared().isTagSent()) {
            AppConfig.shared().markTagSent()
            AppLogHelper.sendEventPair(
                AioApp.getContext(),
                StringDecoder.decode(""),
                tagValue
            )
        }

        // The suffix is added only when the remote value is non-empty and the name equals or
        // contains one of the decoded patterns; for example, base "x" with value "b" becomes
        // "x_b".
        if (!TextUtils.isEmpty(tagValue) &&
            (TextUtils.equals(name, StringDecoder.decode("")) ||
                    name.contains(StringDecoder.decode("")) ||
                    name.contains(StringDecoder.decode("")))
        ) {
            val keyName = name + "_" + tagValue
            Logger.i(Logger.TAG, StringDecoder.decode("") + keyName)
            return keyName
        }

        Logger.i(Logger.TAG, StringDecoder.decode("") + name)
        return name
    }

    // ---- 内部：同意判定 ----
    private fun checkConsent(
        context: Context,
        tag: String?,
        tagValue: String?,
        extra: String?
    ): Boolean {
        // The tag, value and extra arguments are ignored; consent depends only on `TCUtil` for
        // this context.
        return TCUtil.isConsentGranted(context)
    }

    fun registerListener(context: Context) {
        val ctx = context

        // The lambda captures the context passed to this call, so later consent checks keep using
        // it.
        AdManager.getInstance(ctx).setConsentChecker { tag, tagValue, extra ->
            checkConsent(ctx, tag, tagValue, extra)
        }

        AdManager.getInstance(ctx).release()
    }

    /**
     * 用拼接后的 tag 名称判断
     */
    fun hasTag(context: Context, name: String): Boolean {
        return hasRawTag(context, buildTagName(name))
    }

    /**
     * 直接用给定的 tag 判断
     */
    fun hasRawTag(context: Context, tag: String): Boolean {
        return AdManager.getInstance(context).isAdLoading(tag)
    }

    fun deleteTag(context: Context, name: String) {
        AdManager.getInstance(context).preloadAd(buildTagName(name))
    }

    fun setTagWithCallback(context: Context, name: String, callback: TagCallback?) {
        AdManager.getInstance(context).preloadAdWithListener(buildTagName(name), callback)
    }

    fun setTagAsync(context: Context, name: String, callback: TagCallback?) {
        val keyName = buildTagName(name)
        AdManager.getInstance(context).setAdListener(keyName, callback)
    }

    /**
     * 删除已有 tag（如果存在）
     */
    fun removeTagIfExists(activity: Activity, name: String) {
        val keyName = buildTagName(name)
        // Destruction happens only when `AdManager` reports the derived key as loading; otherwise
        // the call does nothing.
        if (hasRawTag(activity, keyName)) {
            AdManager.getInstance(activity).destroyAd(keyName)
        }
    }
}
