/*
 * Shows the hidden files of one media type in a four-column grid inside PrivacyPhotoHomeActivity,
 * with buttons to add, delete or restore files. The type comes from the fragment arguments set by
 * newInstance. Each onResume starts a PhotoLoadTask that flattens the private or indexed folders
 * into one list and hands it to the PhotoGridAdapter. The adapter's callbacks drive the
 * empty-state views and ask the owning activity to enter or leave selection mode, which comes back
 * through switchSelecting to swap the add button for the delete/restore bar. Item taps open
 * PrivacyPhotoDetailActivity and the add button opens PrivacyPhotoMoreFromAddActivity, both for a
 * result.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings2.AdLoader;
import app.util2.DialogUtils;
import com.dravavel.booster.utils.SettingsStore;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.privatePhoto.MediaFileInfo;
import com.dravavel.booster.ui.privatePhoto.MediaFileManager;
import com.dravavel.booster.ui.privatePhoto.MediaFolder;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SafePhotoHomeFragment extends Fragment {

  /**
   * Request codes passed to startActivityForResult for the detail and add screens.
   */
  private static final int DETAIL_ACTIVITY_REQUEST_CODE = 1001;
  private static final int ADD_ACTIVITY_REQUEST_CODE = 1002;

  private String mType;
  private PhotoGridAdapter mAdaptor;
  /**
   * Set in onAttach by casting the host context, so this fragment works only inside
   * PrivacyPhotoHomeActivity.
   */
  private PrivacyPhotoHomeActivity mOwner;

  private ViewGroup mAddButton;
  private View mDeleteUnhideButtons;
  private View mBackgroundImage;
  private TextView mInviteText;
  private View mAlertView;
  private LinearLayout mAdContainer;

  /**
   * The type goes into the arguments Bundle, which Android restores when it recreates the
   * fragment; a constructor parameter would not survive that.
   */
  static SafePhotoHomeFragment newInstance(String type) {
    SafePhotoHomeFragment fragment = new SafePhotoHomeFragment();

    Bundle args = new Bundle();
    args.putString(StringDecoder.decode(""), type);
    fragment.setArguments(args);

    return fragment;
  }

  private void showAds() {
    // Skipped while the fragment is detached, because the loader needs an activity.
    if(getActivity() != null){
      AdLoader.loadAd(
              getActivity(),
              mAdContainer,
              StringDecoder.decode(""),
              2,
              null);
    }
  }

  public void cancelAlert() {
    mAlertView.setVisibility(View.GONE);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Any other host type throws ClassCastException here.
    mOwner = (PrivacyPhotoHomeActivity) context;
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Bundle args = getArguments();
    if (args != null) {
      mType = args.getString(StringDecoder.decode(""));
    }

    // A missing or empty argument falls back to a default type.
    if (TextUtils.isEmpty(mType)) {
      mType = StringDecoder.decode("");
    }

    // Inflating with a null parent means the root view's XML layout params are not applied.
    View fragmentView = inflater.inflate(R.layout.h4, null);

    mAlertView = fragmentView.findViewById(R.id.uz);
    // The stored flag records that the alert was dismissed. While the flag is false the alert is
    // tappable, and a tap sets it to true, so later views hide the alert at once.
    if (!SettingsStore.getInstance().getFlag()) {
      mAlertView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Tracker.onClick(v);
              SettingsStore.getInstance().setFlag(true);
              mOwner.cancelAlert();
            }
          });
    } else {
      mAlertView.setVisibility(View.GONE);
    }

    mBackgroundImage = fragmentView.findViewById(R.id.t9);
    // The first decoded constant selects drawable fa, and every other type uses fh.
    if (TextUtils.equals(mType, StringDecoder.decode(""))) {
      ((AppCompatImageView) mBackgroundImage).setImageResource(R.drawable.fa);
    } else {
      ((AppCompatImageView) mBackgroundImage).setImageResource(R.drawable.fh);
    }
    mInviteText = fragmentView.findViewById(R.id.v6);
    mAdContainer = fragmentView.findViewById(R.id.br);

    // The adapter starts empty; the real list arrives later from PhotoLoadTask.
    List<MediaFileInfo> mediaFiles = new ArrayList<>();
    List<Integer> selectedFiles = new ArrayList<>();

    mAdaptor =
            new PhotoGridAdapter(
                    mOwner,
                    mType,
                    mediaFiles,
                    selectedFiles,
                    new PhotoGridAdapter.PhotoGridListener() {
                      @Override
                      public void onEmptyStateChanged(boolean hasItems) {
                        // When items exist, the empty-state art and invite text are hidden, and
                        // the alert returns only if it was never dismissed. When no items exist,
                        // the alert is also hidden and selection mode is left, since nothing
                        // remains to select.
                        if (hasItems) {
                          mBackgroundImage.setVisibility(View.GONE);
                          mInviteText.setVisibility(View.GONE);
                          if (!SettingsStore.getInstance().getFlag()) {
                            mAlertView.setVisibility(View.VISIBLE);
                          }
                        } else {
                          mBackgroundImage.setVisibility(View.VISIBLE);
                          mInviteText.setVisibility(View.VISIBLE);
                          mAlertView.setVisibility(View.GONE);
                          mOwner.switchSelecting(false);
                        }
                      }

                      @Override
                      public void onSelectionCountChanged(int selectedCount) {}

                      // The adapter does not enter selection mode itself; the request goes through
                      // the owning activity.
                      @Override
                      public void onSelectionRequested() {
                        mOwner.switchSelecting(true);
                      }

                      @Override
                      public void onItemClicked(List<MediaFileInfo> filesList, int position) {
                        Intent intent = new Intent(mOwner, PrivacyPhotoDetailActivity.class);
                        // Passes the type, the full current list and the tapped position. The raw
                        // cast requires filesList to be an ArrayList at runtime.
                        intent.putExtra(StringDecoder.decode(""), mType);
                        intent.putParcelableArrayListExtra(
                            StringDecoder.decode(""), (ArrayList) filesList);
                        intent.putExtra(StringDecoder.decode(""), position);

                        // Started from the fragment, so the result is routed back to this fragment
                        // rather than only to the activity.
                        SafePhotoHomeFragment.this.startActivityForResult(
                            intent, DETAIL_ACTIVITY_REQUEST_CODE);
                      }
                    },
                    false);
    // Starts in browse mode. switchSelecting changes the mode later.
    mAdaptor.setSelectionMode(false);

    RecyclerView recyclerView = fragmentView.findViewById(R.id.v8);
    recyclerView.setLayoutManager(new GridLayoutManager(mOwner, 4));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(mAdaptor);

    mAddButton =
            fragmentView.findViewById(R.id.uy);
    mAddButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Tracker.onClick(v);
            Intent intent = new Intent(getActivity(), PrivacyPhotoMoreFromAddActivity.class);
            intent.putExtra(StringDecoder.decode(""), mType);
            // The add screen always opens on folder index 0.
            intent.putExtra(StringDecoder.decode(""), 0);
            SafePhotoHomeFragment.this.startActivityForResult(
                intent, ADD_ACTIVITY_REQUEST_CODE);
          }
        });

    mDeleteUnhideButtons = fragmentView.findViewById(R.id.v2);
    fragmentView
        .findViewById(R.id.v3)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Tracker.onClick(v);
                // The list taken at click time is captured by the runnable. Files are deleted
                // through MediaFileManager and removed from the grid only after the user confirms
                // the dialog.
                List<MediaFileInfo> selectedFiles = mAdaptor.getSelectedFiles();
                if (!selectedFiles.isEmpty()) {
                  DialogUtils.showConfirmDialog(
                      mOwner,
                      new Runnable() {
                        @Override
                        public void run() {
                          MediaFileManager.getInstance().deleteFiles(selectedFiles);
                          mAdaptor.removeFiles(selectedFiles);
                        }
                      });
                }
              }
            });

    fragmentView
        .findViewById(R.id.v9)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Tracker.onClick(v);
                // Same flow as delete, but MediaFileManager restores the files before they leave
                // the grid.
                List<MediaFileInfo> selectedFiles = mAdaptor.getSelectedFiles();
                if (!selectedFiles.isEmpty()) {
                  DialogUtils.showWarningDialog(
                      mOwner,
                      new Runnable() {
                        @Override
                        public void run() {
                          MediaFileManager.getInstance().restoreFiles(selectedFiles);
                          mAdaptor.removeFiles(selectedFiles);
                        }
                      });
                }
              }
            });

    // Wrapped so that any failure, such as getActivity returning null while detached, only leaves
    // the title text unchanged.
    try {
      TextView appTitle = fragmentView.findViewById(R.id.vq);
      String appName =
          getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString();
      // Substitutes the app's label into R.string.p8.
      String title = getResources().getString(R.string.p8, appName);
      appTitle.setText(title);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return fragmentView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reloads on every resume, so changes made in the add or detail screens show up on return.
    // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queuing on the default serial
    // executor.
    new PhotoLoadTask(mOwner, this, mType)
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // Ads load each time the hint turns true, for example whenever this page becomes the visible
    // one.
    if (isVisibleToUser) {
      showAds();
    }
  }

  /**
   * Swaps the add button for the delete/restore bar and updates the adapter's mode. It relies on
   * the views assigned in onCreateView.
   */
  public void switchSelecting(boolean enable) {
    if (enable) {
      mAddButton.setVisibility(View.GONE);
      mDeleteUnhideButtons.setVisibility(View.VISIBLE);
    } else {
      mAddButton.setVisibility(View.VISIBLE);
      mDeleteUnhideButtons.setVisibility(View.GONE);
    }

    mAdaptor.setSelectionMode(enable);
  }

  static final class PhotoLoadTask extends AsyncTask<Object, Object, Object> {
    /**
     * Weak references keep a loading task from holding a finished activity or a discarded fragment
     * in memory.
     */
    private final WeakReference<PrivacyPhotoHomeActivity> activityRef;
    private final WeakReference<SafePhotoHomeFragment> fragmentRef;
    private final String type;

    PhotoLoadTask(
            PrivacyPhotoHomeActivity activity,
            SafePhotoHomeFragment fragment,
            String type) {
      activityRef = new WeakReference<>(activity);
      fragmentRef = new WeakReference<>(fragment);
      this.type = type;
    }

    @Override
    protected void onPreExecute() {
      Activity activity = activityRef.get();
      if (activity != null) {
        if (!activity.isFinishing()) {}
      }
    }

    @Override
    protected Object doInBackground(Object... paramses) {
      List<MediaFolder> folderList = null;

      // The first constant loads private folders and the second loads indexed folders. Any other
      // type leaves folderList null and yields an empty list.
      if (TextUtils.equals(type, StringDecoder.decode(""))) {
        folderList = MediaFileManager.getInstance().loadPrivateFolders();
      } else if (TextUtils.equals(type, StringDecoder.decode(""))) {
        folderList = MediaFileManager.getInstance().loadIndexedFolders();
      }

      List<MediaFileInfo> filesList = new ArrayList<>();
      if (folderList != null) {
        // Flattens the folders in order; for example, folders of 3 and 5 files give one list of 8.
        for (MediaFolder folder : folderList) {
          filesList.addAll(folder.files);
        }
      }
      return filesList;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object results) {
      Activity activity = activityRef.get();
      // The result is dropped if the activity is gone or finishing. The fragment reference is
      // checked separately below.
      if (activity == null || activity.isFinishing()) {
        return;
      }

      List<MediaFileInfo> filesList = (List<MediaFileInfo>) results;
      SafePhotoHomeFragment fragment = fragmentRef.get();
      if (fragment != null) {
        fragment.mAdaptor.updateData(filesList);
      }
    }
  }
}
