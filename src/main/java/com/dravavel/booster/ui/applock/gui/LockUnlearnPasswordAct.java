/*
 * The answer stored in SettingsStore is read once in onCreate, and it decides what the OK button
 * does. When it is empty, this visit stores the typed answer and closes. Otherwise the typed
 * answer is checked against it, and only a match opens LockReplacePasswordAct. An entry that is
 * blank after trimming does nothing.
 */
package com.dravavel.booster.ui.applock.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.utils.SettingsStore;

/**
 * The security question of the app lock. Once its answer is set, the right answer leads to a new pattern;
 * before that, the answer given here is kept.
 */
public class LockUnlearnPasswordAct extends BaseActivity {

    private EditText answer;

    public static void startAnswerSecurityQuestion(Activity activity) {
        activity.startActivity(new Intent(activity, LockUnlearnPasswordAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_unlearn_password);
        Toolbar toolbar = findViewById(R.id.a03);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.kp);
        toolbar.setNavigationOnClickListener(v -> finish());
        answer = findViewById(R.id.lock_answer);
        String saved = SettingsStore.getInstance().getAppLockSecurityAnswer();
        // The prompt to choose an answer is added to the question text only when no answer is
        // stored.
        if (saved.isEmpty()) {
            ((TextView) findViewById(R.id.lock_question)).append("\n\n" + getString(R.string.lock_set_answer));
        }
        findViewById(R.id.lock_answer_ok).setOnClickListener(v -> {
            // Input is trimmed before it is stored or compared, and the comparison ignores case,
            // so typing " Blue " matches a stored "blue".
            String given = answer.getText().toString().trim();
            if (given.isEmpty()) {
                return;
            }
            // saved is captured at creation and never re-read, so the mode cannot change while the
            // screen stays open.
            if (saved.isEmpty()) {
                SettingsStore.getInstance().setAppLockSecurityAnswer(given);
                finish();
            } else if (saved.equalsIgnoreCase(given)) {
                startActivity(new Intent(this, LockReplacePasswordAct.class));
                finish();
            } else {
                answer.setError(getString(R.string.lock_wrong_answer));
            }
        });
    }
}
