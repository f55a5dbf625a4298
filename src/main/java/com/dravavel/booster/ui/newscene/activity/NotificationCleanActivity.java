/*
 * Trampoline activity with no layout that a scene notification opens. It cancels that notification
 * when the intent carries a positive id, passes the scene key and test flag to SceneNotifier's
 * click handler, counts one more show for the key, and finishes at once.
 */
package com.dravavel.booster.ui.newscene.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.newscene.SceneNotifier;
import com.bytedance.applog.tracker.Tracker;

public class NotificationCleanActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = -1;
        if (getIntent() != null) {
            id = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        }
        // Ids of zero or below cancel nothing, including the -1 default used when the extra or the
        // intent is missing.
        if (id > 0) {
            NotificationManagerCompat.from(this).cancel(id);
        }
        String sceneKey = "";
        if (getIntent() != null) {
            sceneKey = getIntent().getStringExtra(StringDecoder.decode(""));
        }
        boolean isTest = false;
        if (getIntent() != null) {
            isTest = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        }
        SceneNotifier.getInstance().dispatchClick(this, sceneKey, isTest);
        SceneNotifier.getInstance().incrementShowCount(sceneKey);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
