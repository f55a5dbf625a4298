package com.dravavel.booster.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Backgrounds drawn in code: top-to-bottom or left-to-right gradients from colour resources. */
public final class BackgroundUtils {

    private BackgroundUtils() {
    }

    /** A vertical gradient over the whole view. */
    public static void setGradientBackground(Activity activity, View view, int startColorRes, int endColorRes) {
        if (activity == null || view == null) {
            return;
        }
        view.setBackground(gradient(activity, GradientDrawable.Orientation.TOP_BOTTOM, startColorRes, endColorRes));
    }

    public static void setSimpleGradientBackground(Activity activity, View view, int startColorRes, int endColorRes) {
        setGradientBackground(activity, view, startColorRes, endColorRes);
    }

    /**
     * A rounded horizontal gradient with a stroke; with {@code pressable} the view shows
     * {@code pressedColorRes} while pressed.
     */
    public static void setStyledBackground(Activity activity, View view, int radiusDp, int startColorRes, int endColorRes,
                                           int strokeWidthDp, int strokeColorRes, int strokeAlphaFlag,
                                           boolean pressable, int pressedColorRes) {
        if (activity == null || view == null) {
            return;
        }
        float radius = DeviceUtils.dpToPx(activity, radiusDp);
        GradientDrawable normal = gradient(activity, GradientDrawable.Orientation.LEFT_RIGHT, startColorRes, endColorRes);
        normal.setCornerRadius(radius);
        if (strokeWidthDp > 0 || strokeAlphaFlag > 0) {
            normal.setStroke(DeviceUtils.dpToPx(activity, Math.max(strokeWidthDp, strokeAlphaFlag)),
                    ContextCompat.getColor(activity, strokeColorRes));
        }
        view.setBackground(pressable ? pressed(activity, normal, pressedColorRes, new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius}) : normal);
    }

    /** A horizontal gradient with the given corner radii (dp: top-left, top-right, bottom-right, bottom-left). */
    public static void setCornerBackground(Activity activity, View view, int[] radiiDp, int startColorRes, int endColorRes,
                                           boolean pressable, int pressedColorRes) {
        if (activity == null || view == null) {
            return;
        }
        float[] radii = new float[8];
        for (int i = 0; i < 4 && i < radiiDp.length; i++) {
            radii[2 * i] = radii[2 * i + 1] = DeviceUtils.dpToPx(activity, radiiDp[i]);
        }
        GradientDrawable normal = gradient(activity, GradientDrawable.Orientation.LEFT_RIGHT, startColorRes, endColorRes);
        normal.setCornerRadii(radii);
        view.setBackground(pressable ? pressed(activity, normal, pressedColorRes, radii) : normal);
    }

    private static GradientDrawable gradient(Activity activity, GradientDrawable.Orientation orientation,
                                             int startColorRes, int endColorRes) {
        return new GradientDrawable(orientation, new int[]{
                ContextCompat.getColor(activity, startColorRes), ContextCompat.getColor(activity, endColorRes)});
    }

    private static Drawable pressed(Activity activity, Drawable normal, int pressedColorRes, float[] radii) {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(ContextCompat.getColor(activity, pressedColorRes));
        pressed.setCornerRadii(radii);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }
}
