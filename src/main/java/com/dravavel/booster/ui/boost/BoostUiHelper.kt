/*
 * Holds one process-wide mode string and a weakly held Context, and maps that mode to a title,
 * subtitle, status text, colors, icon and label. Every getter picks one of two branches by
 * comparing currentMode with normalMode. setup() must run before any getter that reads contextRef,
 * because the field is lateinit and reading it earlier throws. Once the Context has been
 * collected, those getters return null.
 */
package com.dravavel.booster.ui.boost

import android.content.Context
import com.dravavel.booster.StringDecoder
import com.booster.powerful.tool.R
import java.lang.ref.WeakReference

/**
 * 按当前模式提供对应的文字、颜色与图标资源
 * 通过setup()注入Context和模式标识
 */
object BoostUiHelper {

    /**
     * The reference is weak so that an Activity stored here can still be collected. Getters then
     * get null from it.
     */
    lateinit var contextRef: WeakReference<Context>
    // 当前模式标识
    var currentMode: String = StringDecoder.decode("")
        /**
         * Only setup() changes the mode, so every getter reflects the value passed in there.
         */
        private set

    // 模式常量
    @JvmField
    val defaultMode = StringDecoder.decode("")   // 未传入模式时使用
    @JvmField
    val normalMode = StringDecoder.decode("")

    // 两种模式各自对应的标识字符串
    @JvmField
    val primaryLabel = StringDecoder.decode("")
    @JvmField
    val secondaryLabel = StringDecoder.decode("")

    /**
     * 注入Context和模式标识
     */
    fun setup(context: Context, mode: String?) {
        contextRef = WeakReference(context)
        // A null mode falls back to defaultMode, which is then compared with normalMode like any
        // other value.
        currentMode = mode ?: defaultMode
    }

    /** 当前模式是否不是normalMode */
    val isCustomMode: Boolean get() = currentMode != normalMode

    /** 当前模式是否为normalMode */
    val isNormalMode: Boolean? get() = currentMode == normalMode

    // 标题文字
    val titleResId: Int? get() = if (currentMode == normalMode) R.string.at else R.string.au

    // 副标题文字
    val subtitle: String? get() {
        // This returns null instead of resolving the string when the Context is gone. statusText
        // and the three color getters follow the same pattern.
        val ctx = contextRef.get() ?: return null
        return if (currentMode == normalMode) ctx.resources.getString(R.string.d6)
        else ctx.resources.getString(R.string.r9)
    }

    val statusText: String? get() {
        val ctx = contextRef.get() ?: return null
        return if (currentMode == normalMode) ctx.resources.getString(R.string.p_)
        else ctx.resources.getString(R.string.fg)
    }
    val textColor: Int? get() {
        val ctx = contextRef.get() ?: return null
        // In normal mode the text is white; in any other mode the accent becomes white instead.
        return if (currentMode == normalMode) ctx.resources.getColor(com.mbridge.msdk.R.color.white)
        else ctx.resources.getColor(R.color.bc)
    }
    val accentColor: Int? get() {
        val ctx = contextRef.get() ?: return null
        return if (currentMode == normalMode) ctx.resources.getColor(R.color.id)
        else ctx.resources.getColor(com.mbridge.msdk.R.color.white)
    }
    val iconColor: Int? get() {
        val ctx = contextRef.get() ?: return null
        return if (currentMode == normalMode) ctx.resources.getColor(R.color.id)
        else ctx.resources.getColor(R.color.id)
    }

    // 主图标资源
    val iconResId: Int? get() {
        return if (currentMode == normalMode) R.mipmap.b2 else R.mipmap.b2
    }

    // 当前模式对应的标识字符串
    val label: String get() = if (currentMode == normalMode) primaryLabel else secondaryLabel
}
