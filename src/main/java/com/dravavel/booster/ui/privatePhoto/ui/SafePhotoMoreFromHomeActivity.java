/*
 * Lists the files of one media folder in a four-column grid and lets the user pick some of them to
 * delete or restore. The launching intent names a folder type and an index: the type picks which
 * folder list MediaFileManager returns, and the index picks the folder. refresh repeats that
 * lookup after the detail screen reports a change. The menu item, a long press and the back key
 * move between browsing and selecting through switchSelecting, which retitles the menu item, shows
 * or hides the button bar and switches the adapter's mode. After a confirmed delete or restore,
 * the manager acts on the files and the adapter drops them from the grid.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.DialogUtils;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.privatePhoto.MediaFileInfo;
import com.dravavel.booster.ui.privatePhoto.MediaFileManager;
import com.dravavel.booster.ui.privatePhoto.MediaFolder;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.List;

public class SafePhotoMoreFromHomeActivity extends AppCompatActivity {
    /**
     * Request code used to recognise results coming back from PrivacyPhotoDetailActivity.
     */
    private static final int DETAIL_ACTIVITY_REQEST_CODE = 1000;
    private String mType;
    /**
     * Index into the folder list for mType. refresh reuses it, so it relies on that list still
     * having a folder at this index.
     */
    private int mFolderIndex;
    private SafePhotoGridAdapter mAdaptor;

    private View mButtons;
    private View mDeleteButton;
    private View mUnhideButton;

    /**
     * Saved by onCreateOptionsMenu. switchSelecting reads it, so switchSelecting needs the menu to
     * exist before it runs.
     */
    private Menu mMenu;
    /**
     * True while the grid is in selection mode and the action buttons are showing.
     */
    private boolean mIsSelecting = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the detail screen reloads the grid; other results leave it as it
        // is.
        if (requestCode == DETAIL_ACTIVITY_REQEST_CODE && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only a second press closes the screen.
        if (mIsSelecting) {
            switchSelecting(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5);


        Intent launchIntent = getIntent();
        mType = launchIntent.getStringExtra(StringDecoder.decode(""));
        // A missing or empty extra falls back to a default type.
        if (TextUtils.isEmpty(mType)) {
            mType = StringDecoder.decode("");
        }

        Toolbar toolbar = findViewById(R.id.vm);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            if (TextUtils.equals(mType, StringDecoder.decode(""))) {
                actionBar.setTitle(R.string.p4);
            } else {
                actionBar.setTitle(R.string.p9);
            }
        }

        List<MediaFolder> indexedFolders;
        if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            indexedFolders = MediaFileManager.getInstance().getPrivateFolders();
        } else if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            indexedFolders = MediaFileManager.getInstance().getIndexedFolders();
        } else {
            // For any other type, onCreate stops here, before the adapter, the grid and the
            // buttons are set up.
            return;
        }

        // Defaults to the first folder when no index is passed.
        mFolderIndex = launchIntent.getIntExtra(StringDecoder.decode(""), 0);
        mAdaptor = new SafePhotoGridAdapter(this, mType,
                indexedFolders.get(mFolderIndex).files, null,
                new SafePhotoGridAdapter.PhotoGridListener() {
                    @Override
                    public void onSelectionCountChanged(int currentCount) {
                        // The buttons are made unclickable rather than hidden, so they stay
                        // visible while nothing is selected.
                        if (currentCount > 0) {
                            mDeleteButton.setClickable(true);
                            mUnhideButton.setClickable(true);
                        } else {
                            mDeleteButton.setClickable(false);
                            mUnhideButton.setClickable(false);
                        }
                    }

                    @Override
                    public void onEmptyStateChanged(boolean empty) {
                        // Disables both buttons when the flag passed is false.
                        if (!empty) {
                            mDeleteButton.setClickable(false);
                            mUnhideButton.setClickable(false);
                        }
                    }

                    @Override
                    public void onSelectionRequested() {
                        if (!mIsSelecting) {
                            switchSelecting(true);
                        }
                    }

                    // Opens the detail screen for the tapped item, passing the type, folder index
                    // and position so it can look up the same file. Its result comes back to
                    // onActivityResult.
                    @Override
                    public void onItemClicked(int location) {
                        Intent i = new Intent(SafePhotoMoreFromHomeActivity.this,
                                PrivacyPhotoDetailActivity.class);
                        i.putExtra(StringDecoder.decode(""), mType);
                        i.putExtra(StringDecoder.decode(""), mFolderIndex);
                        i.putExtra(StringDecoder.decode(""), location);
                        startActivityForResult(i, DETAIL_ACTIVITY_REQEST_CODE);
                    }
                }, false);
        // Starts in browse mode; this call also clears any selection and rebinds the grid.
        mAdaptor.setSelectionMode(false);
        RecyclerView recyclerView = findViewById(R.id.vl);
        final GridLayoutManager layoutMgr = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutMgr);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdaptor);

        // buttons
        mButtons = findViewById(R.id.vd);
        // Hidden until switchSelecting(true) shows it.
        mButtons.setVisibility(View.GONE);

        mDeleteButton = findViewById(R.id.ve);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // An empty selection does nothing and shows no dialog.
                final List<MediaFileInfo> selected = mAdaptor.getSelectedFiles();
                if (!selected.isEmpty()) {
                    DialogUtils.showConfirmDialog(SafePhotoMoreFromHomeActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            // Runs only if the user confirms. The manager deletes the files first,
                            // then removeFiles drops those entries and clears the selection.
                            MediaFileManager.getInstance().deleteFiles(selected);
                            mAdaptor.removeFiles(selected);
                        }
                    });
                }
            }
        });
        mUnhideButton = findViewById(R.id.vh);
        mUnhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                final List<MediaFileInfo> selected = mAdaptor.getSelectedFiles();
                if (!selected.isEmpty()) {
                    DialogUtils.showWarningDialog(SafePhotoMoreFromHomeActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            // Restore mirrors delete: the manager restores the files, then they
                            // leave this grid.
                            MediaFileManager.getInstance().restoreFiles(selected);
                            mAdaptor.removeFiles(selected);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.h, menu);
        // Kept for switchSelecting, which retitles the vk item.
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen directly, even while selecting.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // The vk item toggles selection mode; its title is updated in switchSelecting.
        if (id == R.id.vk) {
            if (!mIsSelecting) {
                switchSelecting(true);
            } else {
                switchSelecting(false);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the folder list for mType and replaces the adapter's data, which also clears the
     * selection. For an unknown type it returns without changing anything.
     */
    public void refresh() {
        List<MediaFolder> indexedFolders;
        if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            indexedFolders = MediaFileManager.getInstance().getPrivateFolders();
        } else if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            indexedFolders = MediaFileManager.getInstance().getIndexedFolders();
        } else {
            return;
        }
        mAdaptor.updateData(indexedFolders.get(mFolderIndex).files);
    }

    public void switchSelecting(boolean selecting) {
        mIsSelecting = selecting;

        if (mIsSelecting) {
            // The menu title and the button bar both follow the new mode.
            mMenu.findItem(R.id.vk).setTitle(R.string.om);
            mButtons.setVisibility(View.VISIBLE);
        } else {
            mMenu.findItem(R.id.vk).setTitle(R.string.p6);
            mButtons.setVisibility(View.GONE);
        }
        // Leaving selection mode here also clears the adapter's picks.
        mAdaptor.setSelectionMode(mIsSelecting);
    }
}
