/*
 * Wraps Firebase Remote Config and Firebase Analytics behind static nested classes that each hold
 * one shared instance. RemoteConfig.init must run first: it stores the FirebaseRemoteConfig
 * instance, installs defaults read from an encrypted XML asset and sets the cache age that
 * fetchAndActivate uses. Analytics.init stores the analytics instance once and marks it ready, and
 * setUserProperty and EventBuilder.log throw IllegalStateException until that has happened.
 * Reporter's methods are empty.
 */
package app.config;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import app.util.AesDecryptor;
import com.dravavel.booster.utils.FileUtils;
import com.dravavel.booster.utils.ThreadUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FirebaseSupport {

    private static final String tag = "";

    static String getTag() {
        return tag;
    }

    // Error reporting is disabled; both methods do nothing.
    public static class Reporter {

        public static void reportError(Throwable throwable) {
        }

        public static void report(String key, String value) {
        }

    }

    public static class RemoteConfig {

        /**
         * Set by init; getValue and fetchAndActivate use it without a null check, so calling
         * either before init fails.
         */
        private static FirebaseRemoteConfig remoteConfig;
        /**
         * How old cached values may be before a fetch goes back to the server.
         */
        private static long cacheExpirationSeconds;

        public static void init(Context context) {

            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            builder.setDeveloperModeEnabled(false);
            FirebaseRemoteConfigSettings settings = builder.build();
            remoteConfig.setConfigSettings(settings);
            // Installed before any read, so keys the server lacks still resolve; if the load fails
            // the map is empty and only Firebase's static defaults remain.
            Map<String, Object> defaults = loadDefaults(context, StringDecoder.decode(""));
            remoteConfig.setDefaults(defaults);

            // 60 * 60 * 1 = 3600 seconds; it becomes 0 when the active settings report developer
            // mode, making each fetch go to the server.
            cacheExpirationSeconds = 60L * 60 * 1;
            if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpirationSeconds = 0;
            }

            Logger.info(FirebaseSupport.getTag(), StringDecoder.decode("") + remoteConfig);
        }

        public static void fetchAndActivate(@NonNull final FetchCallback callback) {

            // The fetch is started from a worker thread. Task listeners added without an executor
            // run on the main thread, which matches FetchCallback's @MainThread contract.
            ThreadUtils.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    remoteConfig.fetch(cacheExpirationSeconds).
                            addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                    boolean result = false;
                                    if (task.isSuccessful()) {
                                        // activateFetched makes fetched values visible to
                                        // getValue; it returns false when there was nothing new to
                                        // activate.
                                        result = remoteConfig.activateFetched();
                                        Logger.debug(FirebaseSupport.getTag(), StringDecoder.decode("") + result);
                                    } else {
                                        Exception e = task.getException();
                                        Logger.error(FirebaseSupport.getTag(), StringDecoder.decode(""), e);
                                        if (e instanceof FirebaseRemoteConfigFetchThrottledException) {
                                            long now = System.currentTimeMillis();
                                            long t = ((FirebaseRemoteConfigFetchThrottledException) task.getException()).getThrottleEndTimeMillis();
                                            // Seconds left in the throttle window, truncated: an
                                            // end time 90500 ms after now logs 90.
                                            long wait = (t - now) / 1000;
                                            Logger.warn(FirebaseSupport.getTag(), StringDecoder.decode("") + wait + StringDecoder.decode(""));
                                        }
                                    }
                                    // Called on success and on failure alike, with false for any
                                    // failure.
                                    callback.onResult(result);
                                }
                            });
                }
            });

        }

        public static FirebaseRemoteConfigValue getValue(@NonNull String key) throws Exception {
            return remoteConfig.getValue(key);
        }

        // Reads the encrypted XML defaults from assets into a key/value map.
        private static Map<String, Object> loadDefaults(Context context, String name) {

            Map<String, Object> map = new HashMap<>();

            try {

                // Any exception, including a missing asset, ends the load, and the map keeps the
                // entries put before it.
                InputStream stream = context.getAssets().open(name);
                String text = FileUtils.readStream(stream);
                text = AesDecryptor.decrypt(StringDecoder.decode(""), text);

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Entity references are left unexpanded while parsing.
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                Document doc = db.parse(new ByteArrayInputStream(text.getBytes()));
                Element root = doc.getDocumentElement();
                // Each matching element supplies a key and a value from the text of its first
                // child of each of two decoded tag names.
                NodeList children = root.getElementsByTagName(StringDecoder.decode(""));
                for (int i = 0; i <= children.getLength(); i++) {
                    Element child = (Element) children.item(i);
                    String key = child.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent();
                    String value = child.getElementsByTagName(StringDecoder.decode("")).item(0).getTextContent();
                    // Entries with an empty key or empty value are skipped; a repeated key keeps
                    // its last value.
                    if (key != null && !"".equals(key)) {
                        if (value != null && !"".equals(value)) {
                            map.put(key, value);
                        }
                    }
                }

            } catch (Exception e) {
            }

            return map;
        }

    }

    public static class Analytics {

        private static FirebaseAnalytics analytics;
        /**
         * Set only after analytics is assigned, so when it is true the instance is present.
         */
        private static boolean initialized;

        public static void init(Context context) {
            // Only the first call with a non-null context takes effect; later calls do nothing.
            if (analytics == null && context != null) {
                analytics = FirebaseAnalytics.getInstance(context);

                Logger.info(FirebaseSupport.getTag(), StringDecoder.decode("") + analytics);
                initialized = true;
            }
        }

        public static EventBuilder newEvent(@NonNull final String eventName) {
            return new EventBuilder(eventName);
        }

        public static void setUserProperty(@NonNull String key, @NonNull String value) {

            Logger.debug(FirebaseSupport.getTag(), StringDecoder.decode("") + key + StringDecoder.decode("") + value);

            // Logs before the check, so the attempt is logged even when it then throws.
            if (!initialized) {
                throw new IllegalStateException(StringDecoder.decode(""));
            }

            analytics.setUserProperty(key, value);
        }

        /**
         * Collects string parameters into one Bundle; putParam returns the builder for chaining,
         * and a repeated key overwrites the earlier value.
         */
        public static final class EventBuilder {

            private String eventName;
            private Bundle params;

            EventBuilder(@NonNull String name) {
                this.eventName = name;
                this.params = new Bundle();
            }

            public EventBuilder putParam(@NonNull String key, String value) {
                this.params.putString(key, value);
                return this;
            }

            public void log() {

                Logger.debug(FirebaseSupport.getTag(), StringDecoder.decode("") + eventName + StringDecoder.decode("") + params);

                if (!initialized) {
                    throw new IllegalStateException(StringDecoder.decode(""));
                }

                // logEvent runs on a worker thread, so log returns without waiting for it.
                ThreadUtils.runOnWorkerThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                analytics.logEvent(eventName, params);
                            }
                        }
                );
            }

        }

    }

    public interface FetchCallback {
        @MainThread
        void onResult(boolean result);
    }

}
