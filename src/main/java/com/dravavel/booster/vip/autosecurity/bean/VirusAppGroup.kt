/*
 * Groups app records under an integer type, and level reads back that same value.
 */
package com.dravavel.booster.vip.autosecurity.bean

data class VirusAppGroup(
    var type: Int,
    var items: MutableList<VirusAppField>?
){
    val level get() = type
}
