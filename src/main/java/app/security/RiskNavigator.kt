package app.security

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.widget.Toast
import app.config.AppConfig
import com.booster.powerful.tool.R
import com.dravavel.booster.utils.ThreadUtils
import com.dravavel.booster.vip.autosecurity.bean.VirusAppField
import com.dravavel.booster.vip.autosecurity.bean.VirusAppGroup
import com.trustlook.sdk.cloudscan.b
import java.io.IOException

/**
 * The security scan and its risks. Groups by level: 0 apps on the virus signature list, 1 apps from
 * an unknown install source, 2 the ad row, 3 developer options on, 4 a Wi-Fi connection not checked yet.
 */
object RiskNavigator {

    private const val PLAY_STORE = "com.android.vending"

    /** Scans on the worker thread and hands the risk groups, the ad row among them, to [callback] there. */
    @JvmStatic
    fun startCloudScan(client: b, context: Context, callback: (List<VirusAppGroup>) -> Unit) {
        ThreadUtils.runOnWorkerThread { callback(scan(client, context)) }
    }

    private fun scan(client: b, context: Context): MutableList<VirusAppGroup> {
        val store = AppConfig.getInstance()
        val threats = try {
            client.scan(store.virusSignatureSource)
        } catch (e: IOException) {
            ThreadUtils.postOnMainThread { Toast.makeText(context, R.string.security_virus_check_failed, Toast.LENGTH_LONG).show() }
            emptyMap<String, String>()
        }
        val virusApps = threats.map { VirusAppField(label(context, it.key), it.key, it.value) }
        val groups = ArrayList<VirusAppGroup>()
        if (virusApps.isNotEmpty() && !store.isRiskIgnored(0)) groups.add(VirusAppGroup(0, virusApps.toMutableList()))
        val installSourceApps = getInstallSourceRiskApps(context)
        if (installSourceApps.isNotEmpty() && !store.isRiskIgnored(1)) groups.add(VirusAppGroup(1, installSourceApps))
        groups.add(VirusAppGroup(2, null))
        if (isRiskRemaining(context) && !store.isRiskIgnored(3)) groups.add(VirusAppGroup(3, null))
        if (isWifiConnected(context) && !store.isRiskIgnored(4)) groups.add(VirusAppGroup(4, null))
        return groups
    }

    /** Whether developer options are still on. */
    @JvmStatic
    fun isRiskRemaining(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0

    /** The installed apps, system apps and this one aside, that no app store installed. */
    @JvmStatic
    fun getInstallSourceRiskApps(context: Context): MutableList<VirusAppField> {
        val pm = context.packageManager
        return pm.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .filter { pm.getInstallerPackageName(it.packageName) != PLAY_STORE }
            .map { VirusAppField(label(context, it.packageName), it.packageName, context.getString(R.string.security_unknown_source)) }
            .toMutableList()
    }

    /** Later scans leave the ignored risk out. */
    @JvmStatic
    fun ignoreRisk(activity: Activity, level: Int) {
        AppConfig.getInstance().setRiskIgnored(level)
    }

    /** Opens the system's developer options, for a result under [requestCode]. */
    @JvmStatic
    fun openDeveloperOptions(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), requestCode)
    }

    private fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        return network != null && network.isConnected && network.type == ConnectivityManager.TYPE_WIFI
    }

    private fun label(context: Context, packageName: String): String = try {
        val pm = context.packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
    }
}
