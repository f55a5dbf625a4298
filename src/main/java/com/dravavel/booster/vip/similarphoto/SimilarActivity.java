/*
 * Drives the similar-photo screen: onCreate starts a SimilarPhotoTask on a worker thread while a
 * looping Lottie animation plays, and the task posts a CleanResult to the main-looper handler. The
 * handler stores the groups, recommended indexes and selected size, then builds the list through
 * initData. The clean button asks for confirmation and then starts a second task that deletes the
 * selected files and posts another CleanResult. The result page opens from the animation's update
 * listener only when cleaning has finished, a 4-second countdown has passed and the page has not
 * yet been opened in this round. A RefreshEvent from EventBus closes the screen.
 */
package com.dravavel.booster.vip.similarphoto;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppLogHelper;
import com.dravavel.booster.ui.settings.RefreshEvent;
import photo.model.CleanResult;
import photo.model.PhotoGroup;
import photo.model.PhotoItem;
import app.settings2.ConfigUtil;
import app.settings2.PushHelper;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.utils.SizeFormatter;
import com.dravavel.booster.utils.StatusBarUtils;
import com.dravavel.booster.utils.ThreadUtils;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.ToastUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.tapjoy.sdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimilarActivity extends ToolBarActivity {
    /**
     * The two what codes must differ from each other so handleMessage can tell scan results from
     * clean results.
     */
    private static final int PHOTO_HANDLE_MESSAGE_CODE = 2105955;
    private static final int PHOTO_CLEAN_MESSAGE_CODE = 2105956;
    
    private RecyclerView recyclerView;
    private TextView btnClean, descContent;
    private ImageView imgToggle, imgEmpty;
    private ViewGroup loadSimilarPhotoLayout;
    private LottieAnimationView loadPhotoAnimView;
    private RelativeLayout rlContent;
    private SimilarAdapter similarAdapter;
    private List<PhotoGroup> photoGroupList = new ArrayList<>();
    /**
     * Groups currently shown. It is replaced by each CleanResult and shared by reference with
     * SimilarAdapter and with the clean task.
     */
    private List<PhotoGroup> tempPhotoGroupList = new ArrayList<>();
    /**
     * Maps a group position to the positions of the photos the scan recommended inside it.
     * updatePhotoGroupList reads it when the toggle turns selection back on.
     */
    private HashMap<Integer, List<Integer>> photoRecommendIndexList = new HashMap<>();
    /**
     * Starts true, so the first toggle tap clears every selection.
     */
    private boolean isToggleSelect = true;
    /**
     * Running total in bytes of the photos marked for deletion. It drives the clean button text,
     * and it must be above zero before cleaning is offered.
     */
    private long mSelectCleanSize;
    /**
     * mCleanFinish and mCountDownFinish are the two conditions the animation listener waits for
     * before it opens the result page; resetState clears both.
     */
    private boolean mCleanFinish;
    private boolean mCountDownFinish;
    private CleanResult mSimilarPhotoData;
    private SimilarPhotoTask mPhotoRunnable;
    /**
     * False from startLoadingAnim until resetState. It stops the listener, which runs on every
     * frame, from opening the result page twice.
     */
    private boolean hasGoCleanResultAct;
    /**
     * Bound to the main looper, so both task results are applied on the UI thread even though the
     * task sends them from a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PHOTO_HANDLE_MESSAGE_CODE:
                    if (msg.obj instanceof CleanResult) {
                        mSimilarPhotoData = (CleanResult) msg.obj;
                        tempPhotoGroupList = mSimilarPhotoData.getGroups();
                        photoRecommendIndexList = mSimilarPhotoData.getSelectedIndexes();
                        // Seeds the total from the scan's recommended selection.
                        mSelectCleanSize = mSimilarPhotoData.getSelectedSize();
                        initData(true);
                    }
                    break;
                case PHOTO_CLEAN_MESSAGE_CODE:
                    if (msg.obj instanceof CleanResult) {
                        // Marks cleaning as done; the result page still waits for
                        // mCountDownFinish.
                        mCleanFinish = true;
                        mSimilarPhotoData = (CleanResult) msg.obj;
                        tempPhotoGroupList = mSimilarPhotoData.getGroups();
                        photoRecommendIndexList = mSimilarPhotoData.getSelectedIndexes();
                        // Reset to zero after cleaning. initData(false) then leaves the loading
                        // layout visible for the animation listener to hide.
                        mSelectCleanSize = 0;
                        initData(false);
                    }
                break;
            }
        }
    };

    private void cleanSimilarPhoto() {
        // With nothing selected only a toast is shown; in both cases the event on the last line is
        // sent.
        if (mSelectCleanSize > 0) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(com.booster.powerful.tool.R.string.h2)
                    .setMessage(com.booster.powerful.tool.R.string.tg)
                    .setPositiveButton(getString(com.booster.powerful.tool.R.string.h1), (dialog1, which) -> {
                        Tracker.onClick(dialog1, which);
                        startLoadingAnim(getString(com.booster.powerful.tool.R.string.fo));
                        // Sets the minimum-wait flag after 4000 ms on a worker thread; the
                        // animation listener reads it on the main thread.
                        ThreadUtils.postOnWorkerThread(() -> {
                            mCountDownFinish = true;
                        }, 4000L);
                        String type = StringDecoder.decode("");
                        mPhotoRunnable = new SimilarPhotoTask(this, mHandler, type);
                        // The clean task works on the same group list the adapter shows, so it
                        // sees the user's current selection flags.
                        mPhotoRunnable.setPhotoGroupList(tempPhotoGroupList);
                        ThreadUtils.runOnWorkerThread(mPhotoRunnable);
                    })
                    .setNegativeButton(getString(R.string.cancel), (dialog12, which) -> {
                        Tracker.onClick(dialog12, which);
                        dialog12.dismiss();
                    })
                    .create();
            dialog.show();
        } else {
            ToastUtils.showToast(this, StringDecoder.decode(""));
        }

        AppLogHelper.sendEvent(this, StringDecoder.decode(""));
    }

    private void goCleanResult() {
        Intent intent = new Intent(SimilarActivity.this, CleanResultActivity.class);

        try {
            // Reads the totals the clean task left in its static fields. Any exception while
            // formatting is swallowed, and the page then opens without those extras.
            int deleteNum = SimilarPhotoTask.cleanedCount;

            long cleanSize = SimilarPhotoTask.cleanedSize;
            intent.putExtra(StringDecoder.decode(""), String.format(getString(com.booster.powerful.tool.R.string.hp), deleteNum, SizeFormatter.formatSize(cleanSize)));
            intent.putExtra(StringDecoder.decode(""), getString(com.booster.powerful.tool.R.string.hn) + " " + getString(com.booster.powerful.tool.R.string.hh));
        } catch (Exception e) {
        }

        // Request code 12345 is matched in onActivityResult.
        startActivityForResult(intent, 12345);
    }

    /**
     * Rebuilds the list from tempPhotoGroupList each time a result arrives, creating a new
     * LinearLayoutManager and SimilarAdapter and rewiring the toggle and clean buttons. scan is
     * true for the first scan result, and it also shows the content area and hides the loading
     * layout. After a clean, the content and loading views are left to the animation listener.
     */
    private void initData(boolean scan) {
        // An empty result hides the content and shows the empty image.
        if (tempPhotoGroupList.size() == 0) {
            rlContent.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            if (scan) {
                rlContent.setVisibility(View.VISIBLE);
            }
            imgEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (scan) {
            loadSimilarPhotoLayout.setVisibility(View.GONE);
        }

        imgToggle.setOnClickListener(v -> {
            Tracker.onClick(v);
            toggleSelect();
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        similarAdapter = new SimilarAdapter(this, tempPhotoGroupList);
        recyclerView.setAdapter(similarAdapter);

        btnClean.setOnClickListener(v -> {
            Tracker.onClick(v);
            cleanSimilarPhoto();
        });

        // Each photo tap adds a signed byte delta, for example 300000 and then -300000, so
        // selecting and deselecting one photo returns the total to where it started.
        similarAdapter.setPhotoSelectListener(size -> {
            mSelectCleanSize += size;
            btnClean.setText(StringDecoder.decode("") + FileUtils.formatSize(mSelectCleanSize));
        });

        btnClean.setText(StringDecoder.decode("") + FileUtils.formatSize(mSelectCleanSize));

        if (scan) {
            loadPhotoAnimView.clearAnimation();
        }
    }

    private void initView() {
        View root = findViewById(com.booster.powerful.tool.R.id.t5);
        // Top padding equal to the status bar height keeps the content below the immersive status
        // bar set in onCreate.
        root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        Toolbar mToolbar = findViewById(com.booster.powerful.tool.R.id.a03);
        initActionBar(mToolbar, getString(com.booster.powerful.tool.R.string.hn));

        recyclerView = findViewById(com.booster.powerful.tool.R.id.s4);
        imgToggle = findViewById(com.booster.powerful.tool.R.id.lp);
        btnClean = findViewById(com.booster.powerful.tool.R.id.fa);
        descContent = findViewById(com.booster.powerful.tool.R.id.i6);
        rlContent = findViewById(com.booster.powerful.tool.R.id.sz);
        imgEmpty = findViewById(com.booster.powerful.tool.R.id.ln);
        loadSimilarPhotoLayout = findViewById(com.booster.powerful.tool.R.id.ny);
        loadPhotoAnimView = findViewById(com.booster.powerful.tool.R.id.cs);

        // The loading animation runs from the start, while the scan task launched in onCreate is
        // working.
        startLoadingAnim(getString(com.booster.powerful.tool.R.string.pg));
    }

    /**
     * Checks a push tag named by a remote config value, and calls deleteTag for it when hasTag
     * returns false.
     */
    private void loadCleanResultAd() {
        boolean hasTag = PushHelper.INSTANCE.hasTag(getApplicationContext(),
                ConfigUtil.fetchRemoteValue());
        if (!hasTag) {
            PushHelper.INSTANCE.deleteTag(getApplicationContext(),
                    ConfigUtil.fetchRemoteValue());
        }
    }

    /**
     * Runs before goCleanResult, so later animation frames see the round as handled and both wait
     * conditions as cleared.
     */
    private void resetState() {
        hasGoCleanResultAct = true;
        mCountDownFinish = false;
        mCleanFinish = false;
    }

    /**
     * Loads the animation file synchronously, loops it forever with repeat count -1, and swaps the
     * content area for the loading layout with the given caption. Each call adds one more update
     * listener to the same view.
     */
    private void startLoadingAnim(String photoGroupsTitle) {
        hasGoCleanResultAct = false;

        String fileName = StringDecoder.decode("");
        LottieComposition similarPhotoComposition = LottieComposition.Factory.fromFileSync(SimilarActivity.this, fileName);

        loadPhotoAnimView.setComposition(similarPhotoComposition);
        loadPhotoAnimView.setRepeatCount(-1);
        loadPhotoAnimView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // open the result page once cleaning and the minimum wait are both done
                boolean finish = !hasGoCleanResultAct && mCleanFinish && mCountDownFinish;
                if (finish && !PackageUtils.isActivityGone(SimilarActivity.this)) {
                    resetState();
                    goCleanResult();

                    // One second after the result page opens, the content area replaces the
                    // loading layout and the animation stops, unless the activity is gone by then.
                    ThreadUtils.postOnMainThread(() -> {
                        if (!PackageUtils.isActivityGone(SimilarActivity.this)) {
                            loadSimilarPhotoLayout.setVisibility(View.GONE);
                            rlContent.setVisibility(View.VISIBLE);
                            loadPhotoAnimView.cancelAnimation();
                        }
                    }, 1000L);
                }
            }
        });

        loadPhotoAnimView.playAnimation();
        rlContent.setVisibility(View.GONE);
        loadSimilarPhotoLayout.setVisibility(View.VISIBLE);
        descContent.setText(photoGroupsTitle);
    }

    /**
     * Flips isToggleSelect and its icon, then reapplies the selection for the new state.
     */
    private void toggleSelect() {
        if (!isToggleSelect) {
            imgToggle.setImageResource(com.booster.powerful.tool.R.drawable.nz);
            isToggleSelect = true;
        } else {
            imgToggle.setImageResource(com.booster.powerful.tool.R.drawable.o0);
            isToggleSelect = false;
        }
        updatePhotoGroupList(isToggleSelect);
    }

    /**
     * Recomputes mSelectCleanSize from scratch. With true, each photo whose position is listed for
     * its group in photoRecommendIndexList is selected and its size is added, and other photos are
     * left as they are. With false, every photo is deselected and the total stays zero. For
     * example, recommended indexes [1, 2] in a group with sizes 100, 200 and 300 select the last
     * two photos and give 500.
     */
    private void updatePhotoGroupList(boolean isBestGroupImages) {
        mSelectCleanSize = 0;
        List<PhotoItem> imageItems;

        if (isBestGroupImages) {
            for (int i = 0; i < tempPhotoGroupList.size(); i++) {
                // A group with no entry gets no recommendation, because the null check below skips
                // it.
                List<Integer> photoIndexList = photoRecommendIndexList.get(i);
                imageItems = tempPhotoGroupList.get(i).getPhotos();

                for (int j = 0; j < imageItems.size(); j++) {
                    PhotoItem imgItem = imageItems.get(j);
                    if (photoIndexList != null && photoIndexList.contains(j)) {
                        imgItem.setSelected(true);
                        mSelectCleanSize += imgItem.getSize();
                    }
                }
            }
        } else {
            for (PhotoGroup group : tempPhotoGroupList) {
                imageItems = group.getPhotos();

                for (PhotoItem imgItem : imageItems) {
                    imgItem.setSelected(false);
                }
            }
        }

        btnClean.setText(StringDecoder.decode("") + FileUtils.formatSize(mSelectCleanSize));
        // Only the outer adapter is notified. It builds new inner adapters on rebind, so the marks
        // redraw from the updated flags.
        similarAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12345:
                loadCleanResultAd();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(com.booster.powerful.tool.R.layout.bb);

        // Registered here and unregistered in onDestroy, so onEvent only runs between the two.
        EventBus.getDefault().register(this);

        String type = StringDecoder.decode("");
        // Starts the scan; its result reaches mHandler as PHOTO_HANDLE_MESSAGE_CODE.
        mPhotoRunnable = new SimilarPhotoTask(this, mHandler, type);

        ThreadUtils.runOnWorkerThread(mPhotoRunnable);

        initView();
        AppLogHelper.sendEvent(this, StringDecoder.decode(""));
        loadCleanResultAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mPhotoRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (!PackageUtils.isActivityGone(this)) {
            finish();
        }
    }

    /**
     * Runs either a scan or a clean, chosen by comparing taskType with SCAN_TYPE and CLEAN_TYPE;
     * any other value does nothing. Results go back through the handler as a CleanResult. A clean
     * also stores its totals in the static cleanedCount and cleanedSize, which goCleanResult
     * reads.
     */
    static class SimilarPhotoTask implements Runnable {
        public static final String SCAN_TYPE = StringDecoder.decode("");
        public static final String CLEAN_TYPE = StringDecoder.decode("");

        private Context context;
        private List<PhotoGroup> duplicateGroups = new ArrayList<>();
        private List<PhotoGroup> photoGroups = new ArrayList<>();
        private Handler handler;
        private String taskType;

        public static int cleanedCount = 0;
        public static long cleanedSize = 0;

        public SimilarPhotoTask(Context context, Handler handler, String taskType) {
            this.context = new WeakReference<>(context).get();
            this.handler = handler;
            this.taskType = taskType;
        }

        public void setPhotoGroupList(List<PhotoGroup> photoGroupList) {
            this.photoGroups = photoGroupList;
        }

        @Override
        public void run() {
            if (taskType.equals(SCAN_TYPE)) {
                // scan the gallery and keep only groups with more than one photo
                List<PhotoItem> items = MediaQuery.queryImages(context);
                List<PhotoGroup> groups = PerceptualHasher.groupSimilar(context, items);
                DuplicateSelector.markDuplicates(groups);
                CleanResult result = new CleanResult();
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).getPhotos().size() > 1) {
                        duplicateGroups.add(groups.get(i));
                    }
                }
                // Fills result from the multi-photo groups; the handler then reads its groups,
                // selected indexes and selected size.
                DuplicateSelector.markKeepBest(result, duplicateGroups);

                Message scanMessage = new Message();
                scanMessage.what = PHOTO_HANDLE_MESSAGE_CODE;
                scanMessage.obj = result;
                handler.sendMessage(scanMessage);
            } else if (taskType.equals(CLEAN_TYPE)) {
                List<String> selectedPaths = DuplicateSelector.collectSelectedPaths(photoGroups);
                // With no selected paths the task returns without sending a message. mCleanFinish
                // then stays false, and the result page does not open.
                if (selectedPaths.size() == 0) return;
                DuplicateSelector.deleteFiles(selectedPaths, context, (deleted, bytes) -> {
                    CleanResult deleteResult = new CleanResult();
                    // Builds the clean result from the groups with the deleted paths taken out.
                    DuplicateSelector.excludePaths(deleted, photoGroups, deleteResult);

                    // These fields are static, so the last clean's totals stay readable after the
                    // task object is gone.
                    cleanedCount = deleted.size();
                    cleanedSize = bytes;

                    Message cleanMessage = new Message();
                    cleanMessage.what = PHOTO_CLEAN_MESSAGE_CODE;
                    cleanMessage.obj = deleteResult;
                    handler.sendMessage(cleanMessage);
                });
            }
        }
    }
}
