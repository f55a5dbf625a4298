/*
 * startTest reads the test address and runs download on a new thread. download opens an HTTP
 * connection, reads the body in 16 KiB chunks and tracks total bytes against the start time. At
 * most every half second of reading it posts an interim speed to the main thread. It stops after
 * ten seconds or at the end of the body, then posts the final speed. An I/O error or a non-200
 * status posts onDownloadError instead. Each call starts its own download, so two calls run two
 * tests at once.
 */
package app.speedtest;

import android.os.Handler;
import android.os.Looper;

import app.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Wi-Fi screen's download speed test: downloads from the address that the settings give
 * ({@code getSpeedTestUrl()} of the preference store), counts the bytes received over time and reports the speed,
 * in bytes per second, on the main thread.
 */
public final class SpeedTestManager {

    /** What the screen hears of a test; each call comes on the main thread. */
    public interface SpeedTestListener {

        void onDownloadSpeedUpdate(long bytesPerSecond);

        void onDownloadResult(long bytesPerSecond);

        void onDownloadError();
    }

    /**
     * At least half a second passes between interim reports.
     */
    private static final long UPDATE_INTERVAL_NANOS = 500_000_000L;
    /**
     * Ten seconds caps a test, but the cap is checked only after a read returns.
     */
    private static final long MAX_TEST_NANOS = 10_000_000_000L;
    /**
     * Used for both connect and read, so a read that stalls this long throws and ends in
     * onDownloadError.
     */
    private static final int TIMEOUT_MILLIS = 10_000;

    private SpeedTestManager() {
    }

    /** Runs one test on its own thread. */
    public static void startTest(SpeedTestListener listener) {
        String address = AppConfig.getInstance().getSpeedTestUrl();
        new Thread(() -> download(address, listener), "speed-test").start();
    }

    private static void download(String address, SpeedTestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long bytes = 0;
            // Timing starts after the response code arrives, so connection setup isn't counted in
            // the speed.
            long start = System.nanoTime();
            long lastUpdate = start;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes += read;
                    long now = System.nanoTime();
                    if (now - lastUpdate >= UPDATE_INTERVAL_NANOS) {
                        // A local copy, because the posted lambda needs an effectively final
                        // value.
                        long speed = bytesPerSecond(bytes, now - start);
                        main.post(() -> listener.onDownloadSpeedUpdate(speed));
                        lastUpdate = now;
                    }
                    if (now - start >= MAX_TEST_NANOS) {
                        break;
                    }
                }
            }
            long result = bytesPerSecond(bytes, System.nanoTime() - start);
            main.post(() -> listener.onDownloadResult(result));
        } catch (IOException | ClassCastException e) {
            main.post(listener::onDownloadError);
        } finally {
            if (connection != null) {
                // Disconnect runs on success and failure alike.
                connection.disconnect();
            }
        }
    }

    private static long bytesPerSecond(long bytes, long nanos) {
        // Scales the count to one second. For example, 5,000,000 bytes in 2,000,000,000 ns gives
        // 2,500,000 bytes per second. A zero or negative elapsed time returns the raw byte count
        // instead of dividing by zero.
        return nanos <= 0 ? bytes : bytes * 1_000_000_000L / nanos;
    }
}
