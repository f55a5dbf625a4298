/*
 * Shows layout cd and hands every touch event to Tracker before the normal dispatch. Nine static
 * methods each print the same Hello line and neither read nor change activity state, so they can
 * be called without an instance.
 */
package com.dravavel.clean.b1;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

public class C2Activity extends Activity {
    /**
     * Prints Hello to standard output; args is ignored, so null or empty arrays behave the same.
     */
    public static void printHelloAlpha(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloBeta(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloGamma(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloDelta(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloEpsilon(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloZeta(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloEta(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloTheta(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloIota(String[] args) {
        System.out.println("Hello");
    }

    /**
     * super.onCreate runs first, then layout cd becomes the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd);
    }

    /**
     * Tracker receives the event before any view does, and the superclass result is returned as
     * is, so tracking cannot block or consume a touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }


}
