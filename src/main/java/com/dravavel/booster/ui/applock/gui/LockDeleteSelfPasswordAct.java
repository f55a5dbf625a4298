/*
 * Guards app-lock actions behind the user's stored unlock pattern and offers a recovery path when
 * the pattern is forgotten. onCreate wires the toolbar, then the LockPatternView, then the
 * PatternInputHandler callback. That callback checks each drawn pattern against PatternStore and,
 * on success, picks a follow-up from the intent's action extra. Repeated wrong patterns reveal the
 * toolbar overflow menu, whose forget-password item opens a dialog. That dialog may first need a
 * runtime permission; onRequestPermissionsResult then reuses the dialog kept in alertDialog and
 * chooses between account credential confirmation and security questions.
 */
package com.dravavel.booster.ui.applock.gui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.analytics.AppLogHelper;
import support.lock.LockInfoManager;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.utils.PatternStore;
import com.dravavel.booster.utils.SettingsStore;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.io.IOException;

public class LockDeleteSelfPasswordAct extends BaseActivity {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Request code shared by the permission request in showForgetPwdDialog and the check in
     * onRequestPermissionsResult; the two must stay equal or the result is ignored here.
     */
    private static final int GET_COUNT_PERMISSIONS_REQUEST_CODE = 0;

    /**
     * Receives touch events from mLockPatternView and hands finished patterns to the callback set
     * in initLockPatternView.
     */
    private PatternInputHandler mPatternViewPattern;

    private String pkgName;
    private String actionFrom;
    private LockInfoManager mManager;
    private Toolbar mToolbar;
    private LockPatternView mLockPatternView;
    private PatternStore mLockPatternUtils;


    /**
     * Counts wrong patterns of at least four cells; once it reaches three, the overflow menu is
     * opened for the user.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;

    /**
     * Posted after a wrong pattern so the wrong state stays visible briefly before the grid is
     * reset.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };
    /**
     * Kept as a field so onRequestPermissionsResult can show and reconfigure the dialog that
     * showForgetPwdDialog built before asking for the permission.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b7);
        initToolBar();
        // initViews must run before initData, because initLockPatternView attaches its listener to
        // the mLockPatternView looked up there.
        initViews(savedInstanceState);
        initData();
    }

    private void initData() {
        mManager = LockInfoManager.getInstance();
        // pkgName and actionFrom come from the launching intent; actionFrom selects what happens
        // after a correct pattern, and pkgName is only used by the branch that removes a lock.
        pkgName = getIntent().getStringExtra(StringDecoder.decode(""));
        actionFrom = getIntent().getStringExtra(StringDecoder.decode(""));
        initLockPatternView();

        AppLogHelper.trackEventLabel(StringDecoder.decode(""));
    }

    private void initLockPatternView() {
        mLockPatternUtils = new PatternStore(this);
        mPatternViewPattern = new PatternInputHandler(mLockPatternView);
        // photoPath is the drawn pattern; it is checked against the stored pattern held by
        // PatternStore.
        mPatternViewPattern.setCallback(photoPath -> {
            if (mLockPatternUtils.checkPattern(photoPath)) {
                AppLogHelper.trackEventKey(StringDecoder.decode(""));
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                // Each branch compares actionFrom with a decoded constant; if none matches, the
                // pattern is shown as correct but the activity stays open.
                if (actionFrom.equals(StringDecoder.decode(""))) {
                    startActivity(new Intent(this, LockMasterAct.class));
                    finish();
                } else if (actionFrom.equals(StringDecoder.decode(""))) {
                    // Removes the lock recorded for pkgName, then closes without opening another
                    // screen.
                    mManager.removeLock(pkgName);
                    finish();
                } else if (actionFrom.equals(StringDecoder.decode(""))) {
                    finish();
                } else if (actionFrom.equals(StringDecoder.decode(""))) {
                    startActivity(new Intent(this, LockSettingAct.class));
                    finish();
                }
            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns shorter than four cells are shown as wrong but not counted, so a
                // two-cell slip does not move the counter toward the menu.
                if (photoPath.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                }

                // Reveal the menu after repeated wrong patterns
                if (mFailedPatternAttemptsSinceLastTimeout >= 3) {
                    // Worked example: failures of 5, 2, 4 and 6 cells leave the counter at 1, 1, 2
                    // and 3, so the fourth attempt opens the overflow, where the forget-password
                    // item lives.
                    Toolbar bar_top = findViewById(R.id.a03);
                    bar_top.showOverflowMenu();
                }
                // The 200 ms delay lets the wrong-pattern display show before
                // mClearPatternRunnable clears it.
                mLockPatternView.postDelayed(mClearPatternRunnable, 200);
            }
        });
        mLockPatternView.setOnPatternListener(mPatternViewPattern);
        mLockPatternView.setTactileFeedbackEnabled(true);
    }

    private void initToolBar() {
        mToolbar = findViewById(R.id.a03);
        // Home-as-up is only enabled when the layout provides the toolbar; the title is set on
        // whatever action bar is present.
        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.kp);

        ViewGroup v = findViewById(R.id.a2t);
        // Top padding equals the status bar height, so the content is pushed below the status bar
        // area.
        v.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    }

    private void initViews(Bundle savedInstanceState) {
        mLockPatternView = findViewById(R.id.a2u);
        // Sets the drawables used for cells in the normal, wrong, selected and selected-wrong
        // states.
        mLockPatternView.setGesturePatternItemInside(R.drawable.ds);
        mLockPatternView.setResGesturePatternIteInsideWrong(2131230882);
        mLockPatternView.setGesturePatternSelected(R.drawable.dt);
        mLockPatternView.setGesturePatternSelectedWrong(R.drawable.dr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.e, menu);
        // Wraps each title in a black ForegroundColorSpan covering the whole text, overriding the
        // theme's menu text colour.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }
        // Hides the second menu item, so the inflated menu must contain at least two items.
        menu.getItem(1).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // isStopped comes from BaseActivity; when the activity is finishing or stopped, the
            // event falls through to the superclass instead of being consumed.
            if (!isFinishing() && !isStopped) {
                onBackPressed();
                return true;
            }
        } else if (id == R.id.jm) {
            if (!isFinishing() && !isStopped) {
                showForgetPwdDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the forget-password dialog and decides how its positive button works. When the stored
     * setting matches the decoded value, the path depends on a runtime permission and on whether
     * accounts of a given type exist. Otherwise the dialog is shown with the builder's buttons,
     * whose positive button opens the security-question screen.
     */
    private void showForgetPwdDialog() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(StringDecoder.decode(""));
        View view = layoutInflater.inflate(R.layout.ez, null);
        // The builder's positive listener is only the default. Branches below replace it by
        // setting a click listener on the shown button, which also stops the automatic dismiss,
        // hence their explicit dismiss calls.
        alertDialog = new AlertDialog.Builder(this)
                .setNegativeButton(getString(R.string.bc), (dialogInterface, i) -> Tracker.onClick(dialogInterface, i))
                .setPositiveButton(getString(R.string.bd), (dialogInterface, i) -> {
                    Tracker.onClick(dialogInterface, i);
                    LockUnlearnPasswordAct.startAnswerSecurityQuestion(this);
                }).setView(view).create();
        AppLogHelper.trackSimpleEvent(StringDecoder.decode(""));
        if (TextUtils.equals(SettingsStore.getInstance().getStringWithDefault(StringDecoder.decode(""), StringDecoder.decode("")), StringDecoder.decode(""))) {
            AppLogHelper.trackSimpleEvent(StringDecoder.decode(""));
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                // When the permission has to be requested, the dialog is not shown here;
                // onRequestPermissionsResult shows it once the user answers.
                ActivityCompat.requestPermissions(this, new String[]{StringDecoder.decode("")}, GET_COUNT_PERMISSIONS_REQUEST_CODE);
            } else {
                final AccountManager manager = AccountManager.get(this);
                final Account[] accounts = manager.getAccountsByType(StringDecoder.decode(""));
                if (accounts.length != 0) {
                    if (!isFinishing()) {
                        if (alertDialog != null)
                            alertDialog.show();
                    }
                    // The content view and the buttons exist only once the dialog has been shown,
                    // which is why show comes first; -1 and -2 are DialogInterface.BUTTON_POSITIVE
                    // and BUTTON_NEGATIVE.
                    TextView tvContent = alertDialog.findViewById(R.id.wr);
                    tvContent.setText(getResources().getString(R.string.be));
                    alertDialog.getButton(-1).setOnClickListener(view1 -> {
                        Tracker.onClick(view1);
                        // Asks the account's authenticator to confirm the user's credentials for
                        // the first account; the callback is delivered through a Handler on the
                        // current thread's looper.
                        manager.confirmCredentials(accounts[0], new Bundle(), LockDeleteSelfPasswordAct.this, future -> {
                            try {
                                Bundle bundle = future.getResult();

                                // Only a true flag in the result bundle opens
                                // LockReplacePasswordAct; a false flag or any of the caught
                                // exceptions opens nothing, and the exceptions only print a stack
                                // trace.
                                boolean result = bundle.getBoolean(StringDecoder.decode(""));
                                if (result) {
                                    startActivity(new Intent(this, LockReplacePasswordAct.class));
                                    alertDialog.dismiss();
                                }
                            } catch (OperationCanceledException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (AuthenticatorException e) {
                                e.printStackTrace();
                            }
                        }, new Handler());

                        // Dismissed as soon as the confirmation request starts, not when its
                        // callback arrives.
                        alertDialog.dismiss();
                    });
                    alertDialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.c3));
                    alertDialog.getButton(-2).setTextColor(this.getResources().getColor(R.color.dg));
                } else {
                    // With no matching account, the text switches and the positive button leads to
                    // the security-question screen instead.
                    if (!isFinishing()) {
                        if (alertDialog != null)
                            alertDialog.show();
                    }
                    TextView tvContent = alertDialog.findViewById(R.id.wr);
                    tvContent.setText(getString(R.string.bf));
                    alertDialog.getButton(-1).setOnClickListener(view1 -> {
                        Tracker.onClick(view1);
                        LockUnlearnPasswordAct.startAnswerSecurityQuestion(this);
                        alertDialog.dismiss();
                    });
                    alertDialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.c3));
                    alertDialog.getButton(-2).setTextColor(this.getResources().getColor(R.color.dg));
                }
            }
        } else {
            // Here the builder's own buttons stay in place; only their colours change after show.
            if (!isFinishing()) {
                if (alertDialog != null)
                    alertDialog.show();
            }
            alertDialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.c3));
            alertDialog.getButton(-2).setTextColor(this.getResources().getColor(R.color.dg));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is re-read with checkSelfPermission rather than taken from grantResults,
        // so the decision rests on the current permission state.
        if (requestCode == GET_COUNT_PERMISSIONS_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {

                // Denied: the dialog falls back to the security-question path, the same one used
                // when no account exists.
                if (!isFinishing()) {
                    if (alertDialog != null)
                        alertDialog.show();
                }
                TextView tvContent = alertDialog.findViewById(R.id.wr);
                tvContent.setText(getString(R.string.bf));
                alertDialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.c3));
                alertDialog.getButton(-2).setTextColor(this.getResources().getColor(R.color.dg));
                alertDialog.getButton(-1).setOnClickListener(view -> {
                    Tracker.onClick(view);
                    LockUnlearnPasswordAct.startAnswerSecurityQuestion(this);
                    alertDialog.dismiss();
                });
            } else {
                // Granted: the same account lookup and credential confirmation as in
                // showForgetPwdDialog.
                final AccountManager manager = AccountManager.get(this);
                final Account[] accounts = manager.getAccountsByType(StringDecoder.decode(""));
                if (accounts.length != 0) {
                    if (!isFinishing()) {
                        if (alertDialog != null)
                            alertDialog.show();
                    }
                    TextView tvContent = alertDialog.findViewById(R.id.wr);
                    tvContent.setText(getResources().getString(R.string.be));
                    alertDialog.getButton(-1).setOnClickListener(view -> {
                        Tracker.onClick(view);
                        manager.confirmCredentials(accounts[0], new Bundle(), LockDeleteSelfPasswordAct.this, future -> {
                            try {
                                Bundle bundle = future.getResult();
                                boolean result = bundle.getBoolean(StringDecoder.decode(""));
                                if (result) {
                                    startActivity(new Intent(this, LockReplacePasswordAct.class));
                                    alertDialog.dismiss();
                                }
                            } catch (OperationCanceledException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (AuthenticatorException e) {
                                e.printStackTrace();
                            }
                        }, new Handler());

                        alertDialog.dismiss();
                    });
                    alertDialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.c3));
                    alertDialog.getButton(-2).setTextColor(this.getResources().getColor(R.color.dg));
                } else {
                    // Unlike the no-account branch of showForgetPwdDialog, this branch's positive
                    // button opens LockReplacePasswordAct directly.
                    if (!isFinishing()) {
                        if (alertDialog != null)
                            alertDialog.show();
                    }
                    TextView tvContent = alertDialog.findViewById(R.id.wr);
                    tvContent.setText(getString(R.string.bf));
                    alertDialog.getButton(-1).setOnClickListener(view -> {
                        Tracker.onClick(view);
                        startActivity(new Intent(this, LockReplacePasswordAct.class));
                        alertDialog.dismiss();
                    });
                    alertDialog.getButton(-1).setTextColor(this.getResources().getColor(R.color.c3));
                    alertDialog.getButton(-2).setTextColor(this.getResources().getColor(R.color.dg));
                }
            }
        }
    }

}
