/*
 * Holds one app's name, package name and description as immutable values.
 */
package com.dravavel.booster.vip.autosecurity.bean

data class VirusAppField(
    val appName: String,
    val packageName:String,
    val description:String
)
