/*
 * Displays layout c_ on creation and routes each touch through Tracker ahead of the normal view
 * dispatch. The six static methods each write the same greeting line and share nothing with the
 * activity.
 */
package com.dravavel.clean.a0;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

public class B1Activity extends Activity {
    /**
     * Writes Hello and a line break to System.out regardless of args, which may even be null.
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

    /**
     * super.onCreate runs first, as Activity requires every override to call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_);
    }

    /**
     * Recording before super.dispatchTouchEvent means the tracker also sees events that a view
     * later consumes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }


}
