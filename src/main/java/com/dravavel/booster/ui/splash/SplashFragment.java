/*
 * Fragment that inflates a splash layout, sets the version label, and starts a looping Lottie
 * animation about 500 ms after the animation view is first laid out.
 */
package com.dravavel.booster.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.utils.PackageUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.booster.powerful.tool.R;

public class SplashFragment extends Fragment {

    private static final String TAG = StringDecoder.decode("");

    private TextView versionName;

    private LinearLayout iconContainer;

    /**
     * Takes no arguments, so the fragment needs no Bundle.
     */
    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    /**
     * The composition is parsed synchronously from an asset on the calling thread, here the main
     * thread through the Handler.
     */
    private void showSplashAnimation(final LottieAnimationView animationView) {
        animationView.setComposition(
                LottieCompositionFactory.fromAssetSync(getActivity(), StringDecoder.decode("")).getValue());
        animationView.playAnimation();
        // A repeat count of -1 means infinite in Lottie, so the animation loops until the view
        // goes away.
        animationView.setRepeatCount(-1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ab, container, false);
        versionName = root.findViewById(R.id.a31);
        versionName.setText(StringDecoder.decode(""));
        iconContainer = root.findViewById(R.id.d3);
        final LottieAnimationView animationView = root.findViewById(R.id.xr);
        animationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so later layout passes do not schedule another
                // play.
                animationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The no-argument Handler posts to the current thread's looper, here the main
                // thread, 500 ms after the first layout.
                new Handler().postDelayed(() -> {
                    // The host activity may be gone by the time the delay ends, so the animation
                    // starts only while it is still alive.
                    if (!PackageUtils.isActivityGone(getActivity())) {
                        showSplashAnimation(animationView);
                    }
                }, 500);
            }
        });
        return root;
    }
}
