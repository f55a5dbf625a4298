/*
 * It keeps the view it listens to so that onPatternStart can set that view back to Correct mode on
 * each new stroke, clearing a refusal's display. Finished patterns go to the callback, or are
 * dropped if no callback is set.
 */
package com.dravavel.booster.ui.applock.gui;

import java.util.List;

/** Listens to a {@link LockPatternView} and hands each finished pattern to its callback. */
public class PatternInputHandler implements LockPatternView.OnPatternListener {

    public interface Callback {
        void onPatternDrawn(List<LockPatternView.PatternCell> pattern);
    }

    private final LockPatternView patternView;
    private Callback callback;

    public PatternInputHandler(LockPatternView patternView) {
        this.patternView = patternView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPatternStart() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        if (callback != null) {
            callback.onPatternDrawn(pattern);
        }
    }
}
