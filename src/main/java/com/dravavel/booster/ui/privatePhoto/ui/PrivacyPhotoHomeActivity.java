/*
 * Hosts the vault's two SafePhotoHomeFragment tabs in a ViewPager, with tab labels and underlines
 * styled by hand. The activity keeps the selection-mode flag and passes alert dismissal and
 * selection mode to every fragment that has a view. Page changes end selection mode and restyle
 * the tabs. The fragment array is replaced with the instances the pager actually shows, so these
 * calls reach fragments restored after the activity is recreated.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.booster.powerful.tool.R;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;

/** The vault: a photos tab and a videos tab, each the grid of the files hidden from the gallery. */
public class PrivacyPhotoHomeActivity extends BaseActivity {

    ViewPager mViewPager;
    TextView mPhotoTv;
    View mPhotoLine;
    TextView mVideoTv;
    View mVideoLine;

    // the tabs' media types, under the names that the code hides (as the fragments compare them)
    private final SafePhotoHomeFragment[] mFragments = {
            SafePhotoHomeFragment.newInstance(StringDecoder.decode("")),
            SafePhotoHomeFragment.newInstance(StringDecoder.decode(""))};
    /**
     * Whether selection mode is on; the back button and page changes read it so they can leave
     * selection mode first.
     */
    private boolean mSelecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_photo_home);
        ButterKnife.bind(this);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SafePhotoHomeFragment fragment = (SafePhotoHomeFragment) super.instantiateItem(container, position);
                // FragmentPagerAdapter returns the fragment already attached when there is one, so
                // storing it here keeps the array pointing at the live instances, not the ones
                // built when the field was set up.
                mFragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Turning the page ends selection mode on both tabs before restyling them.
                switchSelecting(false);
                showTab(position);
            }
        });
        showTab(0);
    }

    void onClick(View view) {
        // The view with id a34 opens page 1; any other clicked view opens page 0.
        mViewPager.setCurrentItem(view.getId() == R.id.a34 ? 1 : 0);
    }

    private void showTab(int position) {
        mPhotoTv.setTextColor(ContextCompat.getColor(this, position == 0 ? R.color.tab_selected : R.color.tab_normal));
        mVideoTv.setTextColor(ContextCompat.getColor(this, position == 1 ? R.color.tab_selected : R.color.tab_normal));
        mPhotoLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mVideoLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /** The one-time alert was closed on one tab: it goes from both. */
    public void cancelAlert() {
        for (SafePhotoHomeFragment fragment : mFragments) {
            // A fragment whose view is not created yet is skipped.
            if (fragment.getView() != null) {
                fragment.cancelAlert();
            }
        }
    }

    /** Selection mode of the tab in front: its delete and unhide buttons stand in place of the add button. */
    public void switchSelecting(boolean enable) {
        // Only a real change reaches the fragments, so repeated calls with the same value do
        // nothing.
        if (mSelecting != enable) {
            mSelecting = enable;
            for (SafePhotoHomeFragment fragment : mFragments) {
                if (fragment.getView() != null) {
                    fragment.switchSelecting(enable);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press of back leaves selection mode; only the next press goes back.
        if (mSelecting) {
            switchSelecting(false);
        } else {
            super.onBackPressed();
        }
    }
}
