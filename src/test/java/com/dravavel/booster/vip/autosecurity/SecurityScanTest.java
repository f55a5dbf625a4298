package com.dravavel.booster.vip.autosecurity;

import static com.dravavel.booster.ui.boost.BoostRulesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.vip.autosecurity.activity.SecurityResultActivity;
import com.dravavel.booster.vip.autosecurity.activity.SecurityRiskDetailActivity;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppGroup;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installRiskyApps() throws Exception {
        File virusApk = write("virus.apk", "virus apk");
        install("org.example.virus", virusApk, "com.android.vending");
        install("org.example.sideloaded", write("side.apk", "side apk"), null);
        install("org.example.store", write("store.apk", "store apk"), "com.android.vending");
        String digest = hex(MessageDigest.getInstance("SHA-256").digest("virus apk".getBytes(StandardCharsets.UTF_8)));
        File signatures = write("signatures.txt", "# digest name\n" + digest + " Android.Trojan.Test\n");
        AppConfig.getInstance().setVirusSignatureSource(signatures.getPath());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
    }

    @Test
    public void scanListsTheRisks_ignoreDropsOne_detailUninstallsTheVirusApp() {
        SecurityResultActivity activity = Robolectric.buildActivity(SecurityResultActivity.class).setup().get();
        RecyclerView list = scanned(activity);

        List<VirusAppGroup> groups = VirusAppViewModel.getVirusAppInfoListData().getValue();
        assertEquals(List.of(0, 1, 2, 3), levels(groups));
        assertEquals("org.example.virus", groups.get(0).getItems().get(0).getPackageName());
        assertEquals("Android.Trojan.Test", groups.get(0).getItems().get(0).getDescription());
        assertEquals(1, groups.get(0).getItems().size());
        assertEquals("org.example.sideloaded", groups.get(1).getItems().get(0).getPackageName());
        assertEquals(1, groups.get(1).getItems().size());
        assertEquals("3 risks found", ((TextView) activity.findViewById(R.id.scan_result)).getText().toString());

        row(list, 1).findViewById(R.id.li).performClick();
        assertEquals(List.of(0, 2, 3), levels(VirusAppViewModel.getVirusAppInfoListData().getValue()));
        assertEquals("2 risks found", ((TextView) activity.findViewById(R.id.scan_result)).getText().toString());
        assertTrue(AppConfig.getInstance().isRiskIgnored(1));

        row(list, 0).findViewById(R.id.wp).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, detail.requestCode);
        SecurityRiskDetailActivity detailActivity =
                Robolectric.buildActivity(SecurityRiskDetailActivity.class, detail.intent).setup().get();
        RecyclerView apps = detailActivity.findViewById(R.id.s7);
        row(apps, 0).findViewById(R.id.sd).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(detailActivity).getNextStartedActivityForResult();
        assertEquals(1000, uninstall.requestCode);
        assertTrue(uninstall.intent.getDataString().endsWith("org.example.virus"));

        shadowOf(detailActivity).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertEquals(List.of(2, 3), levels(VirusAppViewModel.getVirusAppInfoListData().getValue()));
        assertEquals(Activity.RESULT_OK, shadowOf(detailActivity).getResultCode());
    }

    @Test
    public void developerOptionsRowDropsOnceTurnedOff_wifiRowOpensTheWifiCheck() {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions("");
        SecurityResultActivity activity = Robolectric.buildActivity(SecurityResultActivity.class).setup().get();
        RecyclerView list = scanned(activity);
        assertEquals(List.of(0, 1, 2, 3, 4), levels(VirusAppViewModel.getVirusAppInfoListData().getValue()));

        row(list, 4).findViewById(R.id.wp).performClick();
        ShadowActivity.IntentForResult wifi = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.dravavel.booster.ui.wifispeed.WSTActivity", wifi.intent.getComponent().getClassName());
        assertEquals(4, wifi.requestCode);

        row(list, 3).findViewById(R.id.wp).performClick();
        ShadowActivity.IntentForResult developer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, developer.intent.getAction());
        assertEquals(3, developer.requestCode);
        shadowOf(activity).receiveResult(developer.intent, Activity.RESULT_CANCELED, null);
        assertEquals(5, VirusAppViewModel.getVirusAppInfoListData().getValue().size());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        shadowOf(activity).receiveResult(developer.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(0, 1, 2, 4), levels(VirusAppViewModel.getVirusAppInfoListData().getValue()));
    }

    @Test
    public void noSignatureListFlagsNoApp() {
        AppConfig.getInstance().setVirusSignatureSource("");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        scanned(Robolectric.buildActivity(SecurityResultActivity.class).setup().get());
        assertEquals(List.of(1, 2), levels(VirusAppViewModel.getVirusAppInfoListData().getValue()));
    }

    @Test
    public void aSignatureListThatCannotBeReadIsToldOf() {
        AppConfig.getInstance().setVirusSignatureSource(new File(app.getCacheDir(), "missing.txt").getPath());
        scanned(Robolectric.buildActivity(SecurityResultActivity.class).setup().get());
        assertEquals(app.getString(R.string.security_virus_check_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Waits out the scan (a 3 s pause, the scan, the result animation) until the list shows. */
    static RecyclerView scanned(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Integer> levels(List<VirusAppGroup> groups) {
        List<Integer> levels = new ArrayList<>();
        for (VirusAppGroup group : groups) {
            levels.add(group.getLevel());
        }
        return levels;
    }

    private File write(String name, String content) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private void install(String packageName, File apk, String installer) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.getPackageManager().setInstallerPackageName(packageName, installer);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
