/*
 * Opens screens under Robolectric and checks that each shows its own content: the privacy activity
 * with its title, web view and home-as-back; six filler activities that must be declared and
 * inflate one root view; and two fragments placed in a bare FragmentActivity. The fragment tests
 * rely on host committing the fragment synchronously and then draining the main looper. That way
 * their views exist, and work posted during creation has run, before they are looked up.
 */
package com.dravavel.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.main.ui.slideshow.SlideshowFragment;
import com.dravavel.booster.ui.main.ui.slideshow.SlideshowViewModel;
import com.dravavel.booster.ui.settings.PrivacyActivity;
import com.dravavel.booster.ui.splash.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The screens that nothing opens: each opens on its own layout. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void privacyPageShowsItsTitleAndPageAndGoesBackFromHome() {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(context, PrivacyActivity.class)).setup().get();
        // The literal title assumes the default English resources.
        assertEquals("Privacy policy", page.getSupportActionBar().getTitle());
        assertTrue(page.findViewById(R.id.a3o) instanceof WebView);

        // Clicking the home item acts like the action bar's up arrow and must finish the activity.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fillerScreensAreDeclaredAndOpenOnTheirLayouts() {
        List<Class<? extends Activity>> screens = Arrays.asList(
                com.dravavel.clean.a0.A0Activity.class, com.dravavel.clean.a0.B1Activity.class,
                com.dravavel.clean.a0.C2Activity.class, com.dravavel.clean.b1.A0Activity.class,
                com.dravavel.clean.b1.B1Activity.class, com.dravavel.clean.b1.C2Activity.class);
        for (Class<? extends Activity> screen : screens) {
            Intent intent = new Intent(context, screen);
            // resolveActivity returns null for an activity missing from the manifest, and the
            // class name given as the message tells which screen is undeclared.
            assertNotNull(screen.getName(), context.getPackageManager().resolveActivity(intent, 0));
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Exactly one child under android.R.id.content means setContentView put in a single
            // root layout.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
    }

    @Test
    public void splashFragmentStartsItsLoopingAnimationAfterLayout() {
        FragmentActivity host = host(SplashFragment.newInstance());
        LottieAnimationView animation = host.findViewById(R.id.xr);
        assertNotNull(host.findViewById(R.id.d3));
        assertNotNull(host.findViewById(R.id.a31));

        // Before the looper has run past the delay, the repeat count is still the default zero.
        assertEquals(0, animation.getRepeatCount());

        // Half a second after the layout it plays, looping (the hidden asset name finds no animation here;
        // Robolectric's animator turns an endless repeat into one).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, animation.getRepeatCount());
    }

    @Test
    public void slideshowFragmentShowsItsModelsText() {
        SlideshowFragment fragment = new SlideshowFragment();
        FragmentActivity host = host(fragment);
        // The model is fetched with the fragment as owner, so the assertion holds only if the
        // fragment observes this same model and copies its text into zd.
        SlideshowViewModel model = new ViewModelProvider(fragment).get(SlideshowViewModel.class);
        ((MutableLiveData<String>) model.getText()).setValue("Slide 2");
        assertEquals("Slide 2", ((TextView) host.findViewById(R.id.zd)).getText().toString());
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before it returns, so its view is inflated by the time
        // host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }
}
