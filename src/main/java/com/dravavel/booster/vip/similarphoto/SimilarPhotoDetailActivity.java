/*
 * Shows a single image full screen. The image's path comes from the PHOTO_PATH intent extra, Glide
 * loads it into a zoomable PhotoView that is added to the layout at run time, and tapping the
 * photo hides or shows the toolbar.
 */
package com.dravavel.booster.vip.similarphoto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.ToolBarActivity;
import uk.co.senab.photoview.PhotoView;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.io.File;

/**
 * 类名称：SimilarPhotoDetailActivity show photo when click a thumb
 */
public class SimilarPhotoDetailActivity extends ToolBarActivity {
    /**
     * The intent extra key under which the caller passes the image's file path.
     */
    public static final String PHOTO_PATH = StringDecoder.decode("");
    private Toolbar mToolbar;
    /**
     * Starts false, so the first tap hides the toolbar and the next one shows it again.
     */
    private boolean mIsFullMode;

    private void initView() {
        mToolbar = findViewById(R.id.us);
        ViewGroup container = findViewById(R.id.t5);
        // The container is pushed down by the status bar height so content starts below it.
        container.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        initActionBar(mToolbar, getString(R.string.p4));
        showImage();
    }

    private void showImage() {
        RelativeLayout photoReadViewLayout = findViewById(R.id.a37);
        String imagePath = "";
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra(PHOTO_PATH);
        }
        PhotoView photoView = new PhotoView(this);
        // If the path is missing or empty, the PhotoView is still added but stays blank.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            Glide.with(this)
                    .load(file)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .into(photoView);
        }
        photoView.setOnPhotoTapListener((view, x, y) -> {
            mIsFullMode = !mIsFullMode;
            if (mIsFullMode) {
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }
        });
        photoReadViewLayout.addView(photoView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar mode is set before super.onCreate.
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
