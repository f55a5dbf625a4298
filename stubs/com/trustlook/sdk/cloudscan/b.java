/*
 * Stand-in for the trustlook cloud scan client (com.trustlook.sdk.cloudscan, under the name the code
 * calls it by, b), whose service can't be had here, written for this project. It does the scan itself:
 * it takes the SHA-256 digest of each installed package's APK (applicationInfo.sourceDir) and looks it
 * up in a signature list, read from a file path or an http(s) URL, one "<hex digest> <threat name>" a line.
 */
package com.trustlook.sdk.cloudscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.trustlook.sdk.data.Region;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class b {

    private final Context context;
    private final int connectionTimeout;
    private final int socketTimeout;

    private b(Context context, int connectionTimeout, int socketTimeout) {
        this.context = context.getApplicationContext();
        this.connectionTimeout = connectionTimeout;
        this.socketTimeout = socketTimeout;
    }

    /** A builder of a client. */
    public static Builder c(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int connectionTimeout;
        private int socketTimeout;

        Builder(Context context) {
            this.context = context;
        }

        /** The region picks the real service's server; this client has none. */
        public Builder e(Region region) {
            return this;
        }

        /** The connection timeout in ms, for a signature list behind a URL. */
        public Builder d(int timeout) {
            connectionTimeout = timeout;
            return this;
        }

        /** The read timeout in ms, for a signature list behind a URL. */
        public Builder f(int timeout) {
            socketTimeout = timeout;
            return this;
        }

        public b c() {
            return new b(context, connectionTimeout, socketTimeout);
        }
    }

    /**
     * Scans the installed packages against the signature list at {@code source}: the package name and
     * the threat name of each package whose APK digest is on the list. No source, no list: none found.
     */
    public Map<String, String> scan(String source) throws IOException {
        Map<String, String> found = new LinkedHashMap<>();
        if (source == null || source.isEmpty()) {
            return found;
        }
        Map<String, String> signatures = readSignatures(source);
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null || app.sourceDir == null || !new File(app.sourceDir).isFile()) {
                continue;
            }
            String threat = signatures.get(digest(new File(app.sourceDir)));
            if (threat != null) {
                found.put(info.packageName, threat);
            }
        }
        return found;
    }

    private Map<String, String> readSignatures(String source) throws IOException {
        InputStream in;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            URLConnection connection = new URL(source).openConnection();
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(socketTimeout);
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(source);
        }
        Map<String, String> signatures = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+", 2);
                if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                    continue;
                }
                signatures.put(parts[0].toLowerCase(Locale.ROOT), parts.length > 1 ? parts[1] : parts[0]);
            }
        }
        return signatures;
    }

    private static String digest(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                sha.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte x : sha.digest()) {
                hex.append(String.format(Locale.ROOT, "%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
