/*
 * Keeps one shared pair of top and bottom gradient colors and animates both back to their first
 * palette entry, posting every intermediate pair on the default EventBus as a ColorEvent. Callers
 * fill topColors and bottomColors, then call startAnimation through getInstance. The phase field
 * decides whether a transition runs.
 */
package com.dravavel.booster.ui.boost;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import bs.events.ColorEvent;

import com.dravavel.booster.StringDecoder;

import org.greenrobot.eventbus.EventBus;

public class ColorAnimationManager {
    private ValueAnimator topAnimator;
    private ValueAnimator bottomAnimator;
    /**
     * Latest animated values. Each update listener posts both of them, so the side that is not
     * animating carries its last stored value.
     */
    private int topColor;
    private int bottomColor;
    public int[] topColors;
    public int[] bottomColors;
    /**
     * Index of the current palette entry. Only phase 1 triggers a transition, and that transition
     * sets it back to 0.
     */
    private int phase;
    private static ColorAnimationManager instance;

    static {
        StringDecoder.decode("");
    }

    public static ColorAnimationManager getInstance() {
        if (instance == null) {
            instance = new ColorAnimationManager();
        }
        return instance;
    }

    /**
     * When phase is 1, cancels any running animators and tweens each side from entry 1 to entry 0
     * over 1000 ms, so both arrays need at least two entries. Any other phase makes the call do
     * nothing.
     */
    public void startAnimation() {
        if (phase == 1) {
            if (topAnimator != null) {
                topAnimator.cancel();
            }
            topAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), topColors[phase], topColors[0]);
            topAnimator.setDuration(1000);
            topAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    topColor = (Integer) animation.getAnimatedValue();
                    EventBus.getDefault().post(new ColorEvent(topColor, bottomColor));

                }
            });
            topAnimator.start();
            if (bottomAnimator != null) {
                bottomAnimator.cancel();
            }
            bottomAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), bottomColors[phase], getInstance().bottomColors[0]);
            bottomAnimator.setDuration(1000);
            bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bottomColor = (Integer) animation.getAnimatedValue();
                    EventBus.getDefault().post(new ColorEvent(topColor, bottomColor));
                }
            });
            bottomAnimator.start();
            phase = 0;
        }
    }
}
