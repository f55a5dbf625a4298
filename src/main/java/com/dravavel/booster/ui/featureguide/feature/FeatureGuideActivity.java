/*
 * Result screen shown after a cleaning task. It plays a check-mark Lottie animation, then animates
 * the layout to reveal the result text and a guide card for either app lock or notification
 * cleaning. Intent extras choose the clean mode, which sets the title and result text, and the
 * guide mode, which sets the card and the button action. In notification mode the button opens the
 * notification access settings, starts a guide window after 500 ms and polls every 200 ms until
 * access is granted. Once granted, it starts this guide again, and finish() forwards to
 * NotificationCleanerActivity.
 */
package com.dravavel.booster.ui.featureguide.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.analytics.AppLogHelper;
import app.config.AppConfig;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.applock.gui.LockDeleteSelfPasswordAct;
import com.dravavel.booster.ui.applock.gui.LockMasterAct;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.dravavel.booster.ui.permissionguide.AppUsgGuideWindowActivity;
import com.dravavel.booster.utils.DeviceUtils;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.SettingsStore;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.LottieCompositionCache;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FeatureGuideActivity extends ToolBarActivity
{
	/**
	 * Intent extra key for the clean mode, read in initData with CLEAN_MODE_JUNK_CLEAN as the
	 * default; the CLEAN_MODE_* values choose the toolbar title in getResultTitle and how the
	 * result text is built.
	 */
	public static final String EXTRA_CLEAN_MODE = StringDecoder.decode("");
	public static final int CLEAN_MODE_JUNK_CLEAN = 0;
	public static final int CLEAN_MODE_PHONE_BOOST = 1;
	public static final int CLEAN_MODE_CPU_COOLER = 2;
	public static final int CLEAN_MODE_BATTERY_SAVER = 3;
	public static final int CLEAN_MODE_LARGE_FILE = 4;

	/**
	 * Intent extra key for the guide mode; GUIDE_APPLOCK_MODE is the default when it is absent,
	 * and the mode decides the card in initView, the button action in onCleanClick and the
	 * redirect in finish.
	 */
	public static final String GUIDE_MODE = StringDecoder.decode("");
	public static final int GUIDE_APPLOCK_MODE = 0;
	public static final int GUIDE_NOTIFICATION_MODE = 1;
	/**
	 * Request code passed with the notification access settings intent in gotoPermission.
	 */
	private static final int REQUEST_NOTIF_ACCESS_SETTINGS = 2;

	@BindView(R.id.t4)
	LinearLayout mRootContainer;
	@BindView(R.id.ek)
	RelativeLayout mInfoContainer;
	@BindView(R.id.vz)
	TextView mScanResult;
	@BindView(R.id.l8)
	LottieAnimationView mIcYes;
	@BindView(R.id.a03)
	Toolbar mToolbar;
	@BindView(R.id.sx)
	RelativeLayout rlContent;
	@BindView(R.id.l6)
	ImageView ic_content;
	@BindView(R.id.l7)
	ImageView ic_logo;
	@BindView(R.id.a1k)
	TextView tvTitle;
	@BindView(R.id.a1i)
	TextView tvSubTitle;
	@BindView(R.id.nh)
	LinearLayout linContent;

	/**
	 * Pending 100 ms delay between the end of the check animation and the reveal transition;
	 * disposed in onStop.
	 */
	private Disposable mDisposable;
	/**
	 * Polling subscription that waits for notification access; disposed once access is detected or
	 * when the activity resumes.
	 */
	private Disposable mDis;
	/**
	 * Pending 500 ms delay before the guide window opens; disposed after it fires or when the
	 * activity resumes.
	 */
	private Disposable mGuideWinDis;

	public static final String EXTRA_JUNK_CLEAN_INFO = StringDecoder.decode("");
	private static final String TAG = FeatureGuideActivity.class.getSimpleName();

	/**
	 * Text put into mScanResult during the reveal; built in initData from the clean mode and
	 * extras.
	 */
	private String mJunkCleanInfo;
	private int mCleanMode;
	private int mGuideMode;

	private String getResultTitle()
	{
		// Any mode not listed keeps the junk clean title, so an unknown extra still yields a
		// title.
		String title = getString(R.string.ja);
		switch (mCleanMode)
		{
			case CLEAN_MODE_JUNK_CLEAN:
				title = getString(R.string.ja);
				break;
			case CLEAN_MODE_PHONE_BOOST:
				title = getString(R.string.au);
				break;
			case CLEAN_MODE_BATTERY_SAVER:
				title = getString(R.string.at);
				break;
			case CLEAN_MODE_CPU_COOLER:
				title = getString(R.string.av);
				break;
			case CLEAN_MODE_LARGE_FILE:
				title = getString(R.string.jr);
				break;
		}
		return title;
	}

	private void gotoPermission()
	{
		// Settings are opened only when PermissionUtils.hasExportedActivity accepts the intent;
		// otherwise the else branch shows the same message dialog as a failed launch.
		if (PermissionUtils.hasExportedActivity(this, new Intent(StringDecoder.decode(""))))
		{
			AppLogHelper.trackResultShow(this);
			try
			{
				Intent intent = new Intent(StringDecoder.decode(""));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_NOTIF_ACCESS_SETTINGS);
			} catch (Exception e)
			{
				// If launching settings throws, a dialog with R.string.no is shown and the method
				// returns before the guide window and polling are set up.
				AppLogHelper.trackResultClick(this);
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setMessage(R.string.no)
						.setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialogInterface, which) ->
						{
							Tracker.onClick(dialogInterface, which);
							dialogInterface.dismiss();
						})
						.create();
				dialog.show();
				return;
			}

			// Label for the guide window: R.string.lk formatted with the app name.
			String label = getString(R.string.lk, getString(org.litepal.R.string.app_name));

			Intent intent = new Intent(this, AppUsgGuideWindowActivity.class);
			intent.putExtra(StringDecoder.decode(""), label);
			// Waits 500 ms and runs on the main thread, so the guide window is started over the
			// settings screen; it is skipped if this activity is already gone, and the
			// subscription disposes itself after running.
			mGuideWinDis = Observable.timer(500L, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(aLong ->
					{
						if (!PackageUtils.isActivityGone(FeatureGuideActivity.this))
						{
							startActivity(intent);
							overridePendingTransition(R.anim.a8, 0);
						}
						mGuideWinDis.dispose();
					});

			// poll until the notification access is granted
			mDis = Observable.interval(200L, TimeUnit.MILLISECONDS)
					.subscribe(aLong ->
					{
						// Checked every 200 ms; when access is granted, a notification-mode guide
						// for the same clean mode is started with empty content, and polling
						// stops.
						if (isPermissionGranted())
						{
							if (!PackageUtils.isActivityGone(FeatureGuideActivity.this))
							{
								startActivity(FeatureGuideActivity.showNotificationGuideActivity(getBaseContext(), "", mCleanMode));
							}
							mDis.dispose();
						}
					});
		}
		else
		{
			AppLogHelper.trackResultClick(this);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.no)
					.setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialogInterface, which) ->
					{
						Tracker.onClick(dialogInterface, which);
						dialogInterface.dismiss();
					})
					.create();
			dialog.show();
		}
	}

	private void initData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// Absent extras default to the junk clean and app lock modes.
			mCleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);
			mGuideMode = intent.getIntExtra(GUIDE_MODE, GUIDE_APPLOCK_MODE);

			switch (mCleanMode)
			{
				case CLEAN_MODE_JUNK_CLEAN:
					String cleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
					// Junk clean uses R.string.j9 when no info is passed; otherwise it prefixes
					// the info with R.string.fm and a space.
					if (cleanInfo == null || cleanInfo.isEmpty())
					{
						mJunkCleanInfo = getString(R.string.j9);
					}
					else
					{
						mJunkCleanInfo = getString(R.string.fm) + " " + cleanInfo;
					}
					break;
				case CLEAN_MODE_PHONE_BOOST:
				case CLEAN_MODE_CPU_COOLER:
				case CLEAN_MODE_BATTERY_SAVER:
				case CLEAN_MODE_LARGE_FILE:
					// Other modes show the passed info as it is, which may be null.
					mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
					break;
				default:
					break;
			}
		}
	}

	private void initIconYes()
	{
		// Loads the check-mark composition synchronously; if that returns null, the composition
		// cached under the key asset_ is used instead.
		LottieComposition mComposition = LottieComposition.Factory.fromFileSync(this, StringDecoder.decode(""));
		if (mComposition == null) { // the file name is hidden: the placeholder cached under "asset_" stands for it
			mComposition = LottieCompositionCache.getInstance().get("asset_");
		}
		mIcYes.setComposition(mComposition);

		mIcYes.addAnimatorListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				// After the check animation ends, waits 100 ms, then animates the layout change:
				// ChangeBounds runs first, excluding mScanResult, then Fade, with a 750 ms
				// duration.
				mDisposable = Observable.timer(100L, TimeUnit.MILLISECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(aLong ->
						{
							TransitionSet transitionSet = new TransitionSet();

							transitionSet.addTransition(
									new ChangeBounds().excludeTarget(mScanResult, true))
									.addTransition(new Fade()).setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
							transitionSet.setDuration(750);
							// beginDelayedTransition must come before the layout-param and
							// visibility changes below, so that those are the changes animated.
							TransitionManager.beginDelayedTransition(mRootContainer, transitionSet);

							LinearLayout.LayoutParams infoParams =
									(LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
							// The info container shrinks to its content, and the icon becomes 100
							// dp square, aligned left with a 20 dp margin, making room for the
							// result text and the content card.
							infoParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
							mInfoContainer.setLayoutParams(infoParams);

							RelativeLayout.LayoutParams resultIconParam =
									(RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
							resultIconParam.height = DeviceUtils.dpToPx(FeatureGuideActivity.this, 100);
							resultIconParam.width = DeviceUtils.dpToPx(FeatureGuideActivity.this, 100);
							resultIconParam.leftMargin = DeviceUtils.dpToPx(FeatureGuideActivity.this, 20);
							resultIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

							// The result text and content appear only now, after the check
							// animation has ended.
							mScanResult.setText(mJunkCleanInfo);
							mScanResult.setVisibility(View.VISIBLE);
							linContent.setVisibility(View.VISIBLE);
							rlContent.setVisibility(View.VISIBLE);
						});
			}
		});
	}

	private void initView()
	{
		setContentView(R.layout.ac);

		// Views must be bound after setContentView and before the fields below are used.
		ButterKnife.bind(this);

		initActionBar(mToolbar, getResultTitle());

		// The guide mode picks the card images and texts; any other value leaves the layout's
		// defaults.
		switch (mGuideMode)
		{
			case GUIDE_APPLOCK_MODE:
				ic_content.setImageDrawable(getResources().getDrawable(R.drawable.f_));
				ic_logo.setImageDrawable(getResources().getDrawable(R.drawable.lp));
				tvTitle.setText(getResources().getString(R.string.sg));
				tvSubTitle.setText(getResources().getString(R.string.so));
				break;
			case GUIDE_NOTIFICATION_MODE:
				ic_content.setImageDrawable(getResources().getDrawable(R.drawable.f8));
				ic_logo.setImageDrawable(getResources().getDrawable(R.drawable.m7));
				tvTitle.setText(R.string.si);
				tvSubTitle.setText(R.string.lx);
				break;
		}

		// Only the listener is attached here; playback starts in onStart.
		initIconYes();
	}


	private boolean isPermissionGranted()
	{
		// Returns false once the activity is gone, so enabled listener access alone is not enough.
		return !PackageUtils.isActivityGone(this)
				&& PermissionUtils.isNotificationListenerEnabled(getBaseContext());
	}

	/**
	 * Builds the app lock guide intent: content becomes the result text and mode the clean mode.
	 */
	public static Intent showAppLockGuideActivity(Context context, String content, int mode)
	{
		Intent intent = new Intent(context, FeatureGuideActivity.class);
		intent.putExtra(FeatureGuideActivity.EXTRA_CLEAN_MODE, mode);
		intent.putExtra(FeatureGuideActivity.GUIDE_MODE, FeatureGuideActivity.GUIDE_APPLOCK_MODE);
		intent.putExtra(FeatureGuideActivity.EXTRA_JUNK_CLEAN_INFO, content);
		return intent;
	}

	/**
	 * Same as showAppLockGuideActivity, but with the notification guide mode.
	 */
	public static Intent showNotificationGuideActivity(Context context, String content, int mode)
	{
		Intent intent = new Intent(context, FeatureGuideActivity.class);
		intent.putExtra(FeatureGuideActivity.EXTRA_CLEAN_MODE, mode);
		intent.putExtra(FeatureGuideActivity.GUIDE_MODE, FeatureGuideActivity.GUIDE_NOTIFICATION_MODE);
		intent.putExtra(FeatureGuideActivity.EXTRA_JUNK_CLEAN_INFO, content);
		return intent;
	}

	@Override
	public void finish()
	{
		// In notification mode, each call to finish, including the one from onNewIntent, opens
		// NotificationCleanerActivity when listener access is enabled, after logging and storing
		// the granted flag in AppConfig.
		if (mGuideMode == GUIDE_NOTIFICATION_MODE)
		{
			if (PermissionUtils.isNotificationListenerEnabled(this))
			{
				AppLogHelper.trackHomeShow(this);
				AppLogHelper.putJsonValue(StringDecoder.decode(""),StringDecoder.decode(""));
				AppConfig.getInstance().setNotificationAccessGranted(true);
				startActivity(new Intent(this, NotificationCleanerActivity.class));
			}
		}
		super.finish();
	}

	@OnClick(R.id.a1j)
	public void onCleanClick(View view)
	{
		AppLogHelper.sendEventKey(this, StringDecoder.decode(""));
		switch (mGuideMode)
		{
			case GUIDE_APPLOCK_MODE:
				Intent intent;
				// The SettingsStore flag, defaulting to true, opens LockMasterAct; otherwise
				// LockDeleteSelfPasswordAct is opened with two extras. The guide closes after
				// either.
				if (SettingsStore.getInstance().getBoolean(StringDecoder.decode(""), true))
				{
					intent = new Intent(this, LockMasterAct.class);
				}
				else
				{
					intent = new Intent(this, LockDeleteSelfPasswordAct.class);
					intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
					intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				}
				startActivity(intent);
				finish();
				break;
			case GUIDE_NOTIFICATION_MODE:
				// Notification mode logs the click and leaves the rest to gotoPermission.
				AppLogHelper.trackHomeClick(this);
				gotoPermission();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initData must run first because initView reads mCleanMode for the title and mGuideMode
		// for the card.
		initData();
		initView();

		AppLogHelper.sendEventKey(this, StringDecoder.decode(""));
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A new intent delivered to this instance closes it instead of reloading it; finish may
		// still forward to the notification cleaner.
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Resuming, for example on return from the settings page, stops the permission polling and
		// any pending guide window, so they act only while the activity is in the background.
		if (null != mDis && !mDis.isDisposed())
		{
			mDis.dispose();
		}
		if (null != mGuideWinDis && !mGuideWinDis.isDisposed())
		{
			mGuideWinDis.dispose();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Replays the check animation each time the activity starts; its end triggers the reveal.
		mIcYes.playAnimation();
	}

	@Override
	protected void onStop()
	{
		// Cancels the pending reveal if the activity stops within 100 ms of the animation ending.
		if (mDisposable != null)
		{
			mDisposable.dispose();
		}
		super.onStop();
	}
}
