/*
 * Shows a guide overlay with the app name passed in the intent, and plays a one-time animation on
 * a highlight image, after which a switch turns on. The animation is built in a pre-draw listener
 * because the image height is known only after measurement, and onDestroy cancels it. Two views
 * close the screen, and a third consumes every touch that reaches it.
 */
package com.dravavel.booster.ui.permissionguide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.utils.PackageUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

public class AppUsgGuideWindowActivity extends BaseActivity {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Measured height of the highlight image, set once in onPreDraw.
     */
    private int height = 0;
    private ObjectAnimator mObjectAnimator;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f8);
        // Null when the extra is absent, which leaves the text view empty.
        String appName = getIntent().getStringExtra(StringDecoder.decode(""));
        TextView txtDesc = findViewById(R.id.k3);
        txtDesc.setText(appName);

        findViewById(R.id.gz).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        ImageView imgHighlight = findViewById(R.id.k5);
        Switch toggle = findViewById(R.id.k4);

        imgHighlight.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // Removed first so that the animation is built only on the first pre-draw pass.
                imgHighlight.getViewTreeObserver().removeOnPreDrawListener(this);
                height = imgHighlight.getMeasuredHeight();

                // Uses integer division on the height. For a height of 200, the first property
                // runs from -100 to 50. For 201 it is the same, because of truncation. The second
                // property runs from 0 to 1, and both run over the 1000 ms set below.
                PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat(StringDecoder.decode(""), -height / 2, height / 4);
                PropertyValuesHolder pvhFade = PropertyValuesHolder.ofFloat(StringDecoder.decode(""), 0F, 1F);

                mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(imgHighlight, pvhTranslateY, pvhFade);
                mObjectAnimator.setDuration(1000);
                mObjectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Turns the switch on once the image animation has finished.
                        toggle.setChecked(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                mObjectAnimator.start();
                // Returning true lets the current frame go on to draw.
                return true;
            }
        });

        findViewById(R.id.k2).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        // consume all touches on this view
        findViewById(R.id.es).setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no pre-draw pass ran before the activity was destroyed.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes on the toolbar home button only while the activity is not already gone;
                // otherwise the default handling applies.
                if (!PackageUtils.isActivityGone(this)) {
                    finish();
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Suppresses the transition animation when the screen leaves the foreground.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
