/*
 * Lets the user pick files from one device media folder, hide them, and return RESULT_OK to the
 * caller. onCreate chooses the image or video folder list from MediaFileManager based on a type
 * extra. It shows the folder at an index extra and feeds that folder's files to a
 * PhotoAddGridAdapter that stays in selection mode. Tapping the title area opens
 * SafePhoneListPopMenu to switch folders, which swaps the adapter data and mFolderIdx. The
 * select-all checkbox toggles the adapter's selection, and the confirm text hides the selected
 * files through MediaFileManager before finishing.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.booster.utils.FileUtils;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;
import com.dravavel.booster.ui.privatePhoto.MediaFileInfo;
import com.dravavel.booster.ui.privatePhoto.MediaFileManager;
import com.dravavel.booster.ui.privatePhoto.MediaFolder;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPhotoMoreFromAddActivity extends BaseActivity implements View.OnClickListener {

  private Toolbar mToolbar;

  private ViewGroup choseTitleLayout;
  private TextView mCurrentTypeName;
  /**
   * Files of the folder currently shown. A folder switch replaces this reference with that
   * folder's own list instead of copying it.
   */
  private List<MediaFileInfo> mMediaFileList = new ArrayList<>();
  /**
   * All folders of the chosen media type. When it is null or empty, the folder menu never opens
   * and the grid stays empty.
   */
  private List<MediaFolder> mAllList;

  /**
   * Media type read from the intent, falling back to a default constant when the extra is missing
   * or empty.
   */
  private String mType;

  private PhotoAddGridAdapter mAdaptor;

  private TextView mConfirmButtonText;

  private View mConfirmButton;

  /**
   * Index into mAllList of the folder on screen. It is handed to the popup so the popup can mark
   * the current row.
   */
  private int mFolderIdx;

  private CheckBox mSelectAll;
  /**
   * The select-all state is tracked here instead of being read from the checkbox, and it flips on
   * every tap.
   */
  private boolean mIsSelectAll;

  private void setConfirmButtonText(int count) {
    // Substitutes the count into R.string.ol; for example, 3 selected files produce that string
    // with 3 filled in.
    String convertedString = getResources().getString(R.string.ol, count);
    mConfirmButtonText.setText(convertedString);
  }

  @Override
  public void onClick(View v) {
    Tracker.onClick(v);
    int id = v.getId();
    if (id == R.id.g_) {
      // The folder menu is offered only when at least one folder exists.
      if (null != mAllList && mAllList.size() > 0) {
        SafePhoneListPopMenu safePhoneListPopMenu =
                new SafePhoneListPopMenu(
                        this,
                        mAllList,
                        mFolderIdx,
                        new SafePhoneListPopMenu.ItemClickListener() {
                          @Override
                          public void onItemSelected(int position) {
                            // handle title
                            mCurrentTypeName.setText(
                                    FileUtils.getLastSegment(mAllList.get(position).path));

                            // For example, picking position 2 shows the last path segment of
                            // folder 2, loads its files, and sets mFolderIdx to 2 so the next
                            // popup marks that row.
                            mMediaFileList = mAllList.get(position).files;
                            mAdaptor.updateData(mMediaFileList);

                            mFolderIdx = position;
                          }
                        });
        safePhoneListPopMenu.showAsDropDown(mToolbar);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setImmersiveStatusBar(true);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.gy);

    Intent intent = getIntent();
    mType = intent.getStringExtra(StringDecoder.decode(""));
    if (TextUtils.isEmpty(mType)) {
      mType = StringDecoder.decode("");
    }

    mToolbar = findViewById(R.id.tg);
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    ((ViewGroup) findViewById(R.id.t5)).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

    // Only two type values are handled. Any other value returns here, before the folder list, grid
    // and buttons are set up.
    if (TextUtils.equals(mType, StringDecoder.decode(""))) {
      actionBar.setTitle(R.string.p4);
      mAllList = MediaFileManager.getInstance().getImageFolders();
    } else if (TextUtils.equals(mType, StringDecoder.decode(""))) {
      actionBar.setTitle(R.string.p9);
      mAllList = MediaFileManager.getInstance().getVideoFolders();
    } else {
      return;
    }

    mCurrentTypeName = findViewById(R.id.zx);
    choseTitleLayout =
            findViewById(R.id.g_);
    choseTitleLayout.setOnClickListener(this);

    // Defaults to 0 and is used directly as an index into mAllList.
    mFolderIdx = intent.getIntExtra(StringDecoder.decode(""), 0);
    if (mAllList != null && mAllList.size() > 0) {
      MediaFolder mediaFolder = mAllList.get(mFolderIdx);
      mMediaFileList = mediaFolder.files;
      String typeName =
              FileUtils.getLastSegment(mediaFolder.path);
      mCurrentTypeName.setText(typeName);
    }

    // The selection starts empty, so the confirm text first shows a count of 0.
    List<Integer> mSelectedFiles = new ArrayList<>();

    mAdaptor =
            new PhotoAddGridAdapter(
                    this,
                    mType,
                    mMediaFileList,
                    mSelectedFiles,
                    new PhotoAddGridAdapter.PhotoAddGridListener() {
                      @Override
                      public void onEmptyStateChanged(boolean hasItems) {}

                      @Override
                      public void onSelectionCountChanged(int selectedCount) {
                        // The confirm text is clickable only while at least one file is selected.
                        if (selectedCount > 0) {
                          mConfirmButtonText.setClickable(true);
                        } else {
                          mConfirmButtonText.setClickable(false);
                        }

                        setConfirmButtonText(selectedCount);
                      }

                      @Override
                      public void onSelectionRequested() {}

                      @Override
                      public void onItemClicked(int position) {}
                    },
                    false);
    // Always in selection mode here, since the whole screen exists to pick files.
    mAdaptor.setSelectionMode(true);

    RecyclerView recyclerView = findViewById(R.id.te);
    // Four-column grid.
    recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(mAdaptor);

    mConfirmButtonText = findViewById(R.id.td);
    mConfirmButtonText.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Tracker.onClick(v);
                List<MediaFileInfo> selectedFiles = mAdaptor.getSelectedFiles();
                // An empty selection does nothing. Otherwise the files are hidden before the
                // result is set and the activity finishes.
                if (!selectedFiles.isEmpty()) {
                  Intent data = new Intent();
                  MediaFileManager.getInstance().hideFiles(mAdaptor.getSelectedFiles());
                  PrivacyPhotoMoreFromAddActivity.this.setResult(RESULT_OK, data);
                  PrivacyPhotoMoreFromAddActivity.this.finish();
                }
              }
            });
    setConfirmButtonText(mSelectedFiles.size());

    mSelectAll =
            findViewById(R.id.tf);
    mSelectAll.setOnClickListener(
            v -> {
              Tracker.onClick(v);
              // Each tap flips the stored state and applies it to both the adapter and the
              // checkbox, keeping the two in step.
              mIsSelectAll = !mIsSelectAll;
              if (mIsSelectAll) {
                mAdaptor.selectAll();
                mSelectAll.setChecked(true);
              } else {
                mAdaptor.deselectAll();
                mSelectAll.setChecked(false);
              }
            });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow closes the screen without setting a result.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
