/*
 * Tests SpeedTestManager's download test and the WSTActivity screen under Robolectric against a
 * local JDK HttpServer. serveKnownBytes starts the server and writes its URL into AppConfig;
 * serverDown leaves a URL whose port no longer listens; tearDown stops whatever server is left. A
 * Recorder listener collects each callback. idleUntil alternates main-looper idles with real
 * sleeps until a condition holds, so callbacks posted to the main thread are delivered while the
 * download runs on other threads. The screen tests feed a Wi-Fi connection and a risk list through
 * shadows and the view model, then check what the screen shows and changes.
 */
package com.dravavel.booster.ui.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppGroup;
import com.dravavel.booster.vip.autosecurity.bean.VirusAppViewModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.speedtest.SpeedTestManager;

@RunWith(RobolectricTestRunner.class)
public class WifiSpeedTest {

    /**
     * Three 64 KiB chunks make 196608 bytes per download. With 400 ms between chunks, a transfer
     * takes at least 800 ms, giving the test time to report progress before it ends.
     */
    private static final int CHUNK = 64 * 1024;
    private static final int CHUNKS = 3;
    private static final long PAUSE_MILLIS = 400;

    /**
     * Null when no server is running, and tearDown then skips it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Points the speed test's setting at a server on this machine that sends CHUNKS * CHUNK bytes, pausing between chunks. */
    private void serveKnownBytes() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", exchange -> {
            // A fixed length of 196608 bytes is announced up front, and every byte sent is zero.
            exchange.sendResponseHeaders(200, (long) CHUNK * CHUNKS);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < CHUNKS; i++) {
                    if (i > 0) {
                        // The pause comes only between chunks, so the two pauses add 800 ms.
                        sleep(PAUSE_MILLIS);
                    }
                    out.write(new byte[CHUNK]);
                    out.flush();
                }
            }
        });
        server.start();
        // Every later start of the speed test downloads from this server until the setting
        // changes.
        AppConfig.getInstance().setSpeedTestUrl("http://localhost:" + server.getAddress().getPort() + "/file");
    }

    /** Points the setting at a port where the server has stopped. */
    private void serverDown() throws Exception {
        // Starting and then stopping the server leaves a URL on a port that just held a listener
        // and now has none.
        serveKnownBytes();
        server.stop(0);
        // Clearing the field keeps tearDown from stopping the server a second time.
        server = null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Gives up after 200 rounds of an idle and a 50 ms sleep, about ten seconds, without failing;
     * the caller's asserts then report the timeout.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
    }

    /**
     * Records every callback. offMainThread turns true if either speed callback ever runs off the
     * main looper's thread, and stays true once set.
     */
    private static class Recorder implements SpeedTestManager.SpeedTestListener {
        final List<Long> updates = new ArrayList<>();
        Long result;
        boolean error;
        boolean offMainThread;

        @Override
        public void onDownloadSpeedUpdate(long bytesPerSecond) {
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            updates.add(bytesPerSecond);
        }

        @Override
        public void onDownloadResult(long bytesPerSecond) {
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            result = bytesPerSecond;
        }

        @Override
        public void onDownloadError() {
            // The error callback does not record which thread it ran on.
            error = true;
        }
    }

    @Test
    public void speedTestReportsTheSpeedOfTheBytesReceivedOnTheMainThread() throws Exception {
        serveKnownBytes();
        Recorder recorder = new Recorder();
        long start = System.nanoTime();
        SpeedTestManager.startTest(recorder);
        // Waits for either outcome so a failed download ends the wait too, and the null check
        // below reports it.
        idleUntil(() -> recorder.result != null || recorder.error);
        long elapsed = System.nanoTime() - start;

        assertNotNull(recorder.result);
        long bytes = (long) CHUNK * CHUNKS;
        // The result must be at least the average over the whole measured time. If elapsed were 1
        // second, 196608 times 10^9 divided by 10^9 nanoseconds gives a bound of 196608 bytes per
        // second. Elapsed also includes the test's own idling and sleeps, so the bound sits at or
        // below the true rate.
        assertTrue(recorder.result >= bytes * 1_000_000_000L / elapsed);
        // The pauses between chunks leave room for at least one progress update before the result.
        assertFalse(recorder.updates.isEmpty());
        assertFalse(recorder.offMainThread);
    }

    @Test
    public void speedTestReportsAnErrorWhenTheServerIsDown() throws Exception {
        serverDown();
        Recorder recorder = new Recorder();
        SpeedTestManager.startTest(recorder);
        idleUntil(() -> recorder.result != null || recorder.error);
        assertTrue(recorder.error);
    }

    /**
     * The security scan opens the screen for its Wi-Fi risk row. The code asks for the Wi-Fi service under a
     * hidden name (empty in this build): the test host answers for it with the connected network.
     */
    @Test
    public void fromTheSecurityScanItShowsTheNetworkAndMarksTheRiskHandled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration SSIDs carry double quotes, while the WifiInfo below takes the bare
        // name.
        config.SSID = "\"HomeNet\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // The id the shadow assigns here links the saved network to the connection info.
        int networkId = wifi.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setNetworkId(networkId);
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(app).setSystemService("", wifi);

        List<VirusAppGroup> risks = new ArrayList<>();
        // Two risk rows, type 1 first and type 2 second; the intent below points at position 0.
        risks.add(new VirusAppGroup(1, null));
        risks.add(new VirusAppGroup(2, null));
        VirusAppViewModel.getVirusAppInfoListData().setValue(risks);
        // No server listens, so the screen's speed test fails and R.id.a1a settles on R.string.ss.
        serverDown();

        Intent intent = new Intent(app, WSTActivity.class).putExtra(WSTActivity.EXTRA_CLICK_SECURITY_POSITION, 0);
        WSTActivity activity = Robolectric.buildActivity(WSTActivity.class, intent).setup().get();
        TextView speed = activity.findViewById(R.id.a1a);
        // Waits until the failed-speed text appears before reading the rest of the screen.
        idleUntil(() -> activity.getString(R.string.ss).contentEquals(speed.getText()));

        assertEquals(activity.getString(R.string.ss), speed.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.a1_)).getText().toString().contains("HomeNet"));
        assertEquals(activity.getString(R.string.t7), ((TextView) activity.findViewById(R.id.a1b)).getText().toString());
        assertEquals(activity.getString(R.string.t1), ((TextView) activity.findViewById(R.id.a1p)).getText().toString());
        // Opening from position 0 removes that row, leaving only the type 2 entry, and the screen
        // sets RESULT_OK.
        assertEquals(1, VirusAppViewModel.getVirusAppInfoListData().getValue().size());
        assertEquals(2, VirusAppViewModel.getVirusAppInfoListData().getValue().get(0).getType());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutTheWifiServiceTheScreenClosesInsteadOfCrashing() {
        // No Wi-Fi service is registered under the name the screen asks for, so the screen must be
        // finishing once the looper is idle.
        WSTActivity activity = Robolectric.buildActivity(WSTActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
