/*
 * Subclasses read isStopped, which onStart sets false and onStop sets true, and isScanning, set
 * through setIsScanning. iv is a typed shortcut for findViewById. onCreate applies the transparent
 * status bar only when setImmersiveStatusBar(true) ran first and the platform is Lollipop or
 * later.
 */
package com.dravavel.booster.ui.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens: content drawn under a transparent status bar, and the stopped state. */
public class BaseActivity extends AppCompatActivity {

    protected boolean isStopped;
    protected boolean isScanning;
    private boolean immersiveStatusBar;

    /** Called before {@code super.onCreate}: the content then reaches under a transparent status bar. */
    protected void setImmersiveStatusBar(boolean immersive) {
        immersiveStatusBar = immersive;
    }

    public void setIsScanning(boolean scanning) {
        isScanning = scanning;
    }

    public <T extends View> T iv(@IdRes int id) {
        return findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (immersiveStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag would tint the bar, so it is cleared.
            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent colour set below to take
            // effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE
            // keeps the insets from changing as the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        isStopped = true;
        super.onStop();
    }
}
