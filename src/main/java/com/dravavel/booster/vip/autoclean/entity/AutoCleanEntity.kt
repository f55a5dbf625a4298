/*
 * Holds one auto-clean record (a time, a size and a type string) as a LitePal row through
 * DataSupport. Its equals, hashCode and toString replace the data class versions and use all three
 * fields.
 */
package com.dravavel.booster.vip.autoclean.entity

import com.dravavel.booster.StringDecoder
import org.litepal.crud.DataSupport

/**
 *@description:自动清理的实体类
 */
data class AutoCleanEntity(
    //自动清理的时间
    var cleanTime: Long = 0,
    //清理的大小
    var cleanSize: Int = 0,
    //类型，取值见伴生对象中的常量
    var type: String = ""
) : DataSupport() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoCleanEntity) return false

        val that: AutoCleanEntity = other as AutoCleanEntity

        if (this.cleanTime != that.cleanTime) {
            return false
        }
        if (this.cleanSize != that.cleanSize) {
            return false
        }
        // The type check is the last test, so two records are equal only if the time, the size and
        // the type all match.
        if ((if (this.type != that.type) 1 else 0) != 0) {
            return false
        }

        return true
    }

    /**
     * The hash is built from the same three fields as equals, combined with the multiplier 31, so
     * any two records that are equal get the same hash.
     */
    override fun hashCode(): Int {
        var hashcode = cleanTime.hashCode()
        hashcode = 31 * hashcode + cleanSize
        hashcode = 31 * hashcode + type.hashCode()
        return hashcode
    }

    override fun toString(): String {
        val sb = StringBuilder(StringDecoder.decode(""))
        sb.append(cleanTime).append(StringDecoder.decode("")).append(cleanSize).append(StringDecoder.decode("")).append(type)
            .append(')')
        return sb.toString()
    }

    companion object {
        @JvmField
        val AUTO_SCAN_TYPE: String = StringDecoder.decode("")
        @JvmField
        val AUTO_CLEAN: String = StringDecoder.decode("")
        @JvmField
        val AUTO_VIRUS_SCAN: String = StringDecoder.decode("")
    }
}
