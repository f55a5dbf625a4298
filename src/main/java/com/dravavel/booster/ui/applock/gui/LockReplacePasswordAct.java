/*
 * A LockPatternView is wired to a PatternInputHandler whose callback is onPatternDrawn, a two-step
 * state machine on firstPattern. A null firstPattern means it waits for the first drawing; a set
 * one means it waits for the confirmation. A match is saved through PatternStore and flagged in
 * SettingsStore before the list opens. Any refusal shows a message and Wrong mode, then clears the
 * grid half a second later.
 */
package com.dravavel.booster.ui.applock.gui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.utils.PatternStore;
import com.dravavel.booster.utils.SettingsStore;

import java.util.List;

/** Sets a new unlock pattern: drawn once, then again to confirm; then the app lock list opens. */
public class LockReplacePasswordAct extends BaseActivity {

    private static final int MIN_CELLS = 4;

    private LockPatternView patternView;
    private TextView hint;
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_replace_password);
        Toolbar toolbar = findViewById(R.id.a03);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.kp);
        toolbar.setNavigationOnClickListener(v -> finish());
        hint = findViewById(R.id.lock_hint);
        patternView = findViewById(R.id.lock_pattern);
        patternView.setGesturePatternItemInside(R.drawable.ds);
        patternView.setResGesturePatternIteInsideWrong(R.drawable.gesture_pattern_item_inside_wrong);
        patternView.setGesturePatternSelected(R.drawable.dt);
        patternView.setGesturePatternSelectedWrong(R.drawable.dr);
        PatternInputHandler handler = new PatternInputHandler(patternView);
        handler.setCallback(this::onPatternDrawn);
        patternView.setOnPatternListener(handler);
    }

    private void onPatternDrawn(List<LockPatternView.PatternCell> pattern) {
        // Drawings are compared as PatternStore strings, so both must pass through the same cells
        // in the same order.
        String drawn = PatternStore.patternToString(pattern);
        if (firstPattern == null) {
            // Only the first drawing is length-checked. A shorter confirmation cannot equal a
            // first drawing of four or more cells, so it is refused as a mismatch.
            if (pattern.size() < MIN_CELLS) {
                refuse(R.string.lock_too_short);
                return;
            }
            firstPattern = drawn;
            hint.setText(R.string.lock_draw_again);
            patternView.clearPattern();
        } else if (firstPattern.equals(drawn)) {
            new PatternStore(this).savePattern(pattern);
            SettingsStore.getInstance().setAppLockPatternSet(true);
            Intent list = new Intent(this, LockMasterAct.class);
            if (SettingsStore.getInstance().getAppLockSecurityAnswer().isEmpty()) {
                // With no security answer stored, the list and the question screen start as one
                // stack with the question on top. The question is answered first, and backing out
                // of it shows the list.
                startActivities(new Intent[]{list, new Intent(this, LockUnlearnPasswordAct.class)});
            } else {
                startActivity(list);
            }
            finish();
        } else {
            // A mismatch restarts from the first drawing, not just from the confirmation.
            firstPattern = null;
            refuse(R.string.lock_not_matching);
        }
    }

    private void refuse(int message) {
        hint.setText(message);
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.postDelayed(patternView::clearPattern, 500);
    }
}
