/*
 * Robolectric tests of the ad entry points when no ad arrives. The first test checks that, with no
 * ad settings stored, every way of asking for an ad ends in onError or shows nothing. The second
 * stores placements and swaps in a proxy global listener that counts reportSimpleEvent calls. It
 * then changes the stored consent between two requests, showing that a unit is requested only with
 * consent and that a failed request still ends in onError. The counters are fields, so each test
 * instance starts from zero.
 */
package ad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import ad.listener.PlacementAdListener;
import ad.listener.GlobalAdListener;
import app.settings2.AdLoader;
import app.settings2.PushHelper;
import bs.ads.ExitAdManager;
import com.dravavel.booster.utils.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final AtomicInteger errors = new AtomicInteger();
    private final AtomicInteger loaded = new AtomicInteger();

    /**
     * One listener, shared by both tests, counts loads and errors; the assertions read its running
     * totals.
     */
    private final PlacementAdListener listener = new PlacementAdListener() {
        @Override
        public void onAdLoaded(String placement, String scene) {
            loaded.incrementAndGet();
        }

        @Override
        public void onError(String placement, String scene) {
            errors.incrementAndGet();
        }
    };

    @Test
    public void withoutAdConfigurationEachAdCallEndsInTheNoAdWay() {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.INSTANCE.setTagWithCallback(app, "result_page", listener);
        AdManager.getInstance(app).playAdOnTopWithListener("launch_page", listener);
        // Each of the two requests above ended in onError, which gives 2.
        assertEquals(2, errors.get());
        // No ad was ever loaded for the placement, and the placement is not reported as expired.
        assertFalse(AdManager.getInstance(app).isAdExpired("launch_page"));

        FrameLayout container = new FrameLayout(app);
        AdLoader.loadAd(app, container, "feed_page", 1, new AdLoader.AdListener() {
            @Override
            public void onAdLoaded() {
                loaded.incrementAndGet();
            }
        });
        // The inline listener is separate from the shared one but raises the same counter. 0 means
        // neither fired, and the container got no child view.
        assertEquals(0, loaded.get());
        assertEquals(0, container.getChildCount());
        assertFalse(ExitAdManager.getInstance().hasAd());
    }

    @Test
    public void configuredUnitIsRequestedOnlyWithConsentAndNoFillEndsInError() {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.INSTANCE.registerListener(app);
        // Both placements use unit u1; consented_page also has an entry with an unknown platform
        // after it.
        SettingsStore.getInstance(app).putString("ad_settings", "{\"placements\": {"
                + "\"blocked_page\": [{\"platform\": \"applovin\", \"type\": \"interstitial\", \"unit_id\": \"u1\"}],"
                + "\"consented_page\": [{\"platform\": \"applovin\", \"type\": \"interstitial\", \"unit_id\": \"u1\"},"
                + " {\"platform\": \"unknown\", \"type\": \"interstitial\", \"unit_id\": \"u2\"}]},"
                + " \"sdk_keys\": {\"\": {\"\": \"key\"}}}");
        // Called after putString so that the requests below use the new settings.
        SettingsStore.getInstance(app).refresh();
        AtomicInteger requestsFailed = new AtomicInteger();
        // A dynamic proxy implements all of GlobalAdListener at once. Every method returns null,
        // and only reportSimpleEvent calls are counted.
        AdManager.getInstance(app).setGlobalListener((GlobalAdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GlobalAdListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("reportSimpleEvent")) {
                        requestsFailed.incrementAndGet();
                    }
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Without consent the request ends in onError, and reportSimpleEvent is never called.
        setConsent(app, "0");
        AdManager.getInstance(activity).playAdWithListener(activity, "blocked_page", listener);
        assertEquals(1, errors.get());
        assertEquals(0, requestsFailed.get());

        // With consent the unit is requested. The failed request raises reportSimpleEvent to 1 and
        // onError to 2, and afterwards the placement is no longer loading.
        setConsent(app, "1");
        AdManager.getInstance(activity).playAdWithListener(activity, "consented_page", listener);
        assertEquals(2, errors.get());
        assertEquals(1, requestsFailed.get());
        assertEquals(0, loaded.get());
        assertFalse(AdManager.getInstance(activity).isAdLoading("consented_page"));
        // Clears the stored settings and the global listener, so this test's state does not reach
        // other tests that use the same singletons.
        SettingsStore.getInstance(app).putString("ad_settings", "");
        SettingsStore.getInstance(app).refresh();
        AdManager.getInstance(app).setGlobalListener(null);
    }

    private static void setConsent(Context context, String purposes) {
        // These are the IAB TCF consent keys: gdprApplies set to 1 makes consent count, and the
        // purpose string holds one 0/1 digit per purpose. commit writes synchronously, so the
        // value is in place before the next request reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", purposes).commit();
    }
}
