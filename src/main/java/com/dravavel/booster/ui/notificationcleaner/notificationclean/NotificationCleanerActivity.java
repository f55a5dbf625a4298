/*
 * Screen that lists captured notifications and forwards user actions to
 * NotificationCleanPresenterImpl. onCreate builds and attaches the presenter before the layout,
 * then binds views and sets up the list. Every onResume asks the presenter to start again. The
 * presenter answers through the NotificationCleanView methods, which forward to NotifCleanAdapter
 * or the clean button. Swipes and the clean button go to the presenter, while the menu opens the
 * settings screen.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationclean;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.dravavel.booster.ui.permissionguide.NotificationGuideActivity;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;

import java.util.List;

public class NotificationCleanerActivity extends ToolBarActivity implements
        NotificationCleanView {

    private static final String TAG = NotificationCleanerActivity.class.getSimpleName();
    @BindView(R.id.a03)
    Toolbar mToolbar;

    @BindView(R.id.s7)
    RecyclerView mRecyclerView;

    @BindView(R.id.ge)
    TextView mCleanBtn;

    private NotifCleanAdapter mAdapter;

    private NotificationCleanPresenter mPresenter;

    @OnClick(R.id.ge)
    public void onCleanBtnClick(View view) {
        mPresenter.onCleanClick();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive status bar is requested before super.onCreate, and initView later pads the
        // container by the status bar height so content starts below it.
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    /**
     * Runs before initView so mPresenter is set by the time any bound click or onResume uses it.
     */
    private void initData() {
        mPresenter = new NotificationCleanPresenterImpl(this);
        mPresenter.attachView(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mAdapter = new NotifCleanAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 raw pixels, not dp, above and below every row.
                outRect.top = 10;
                outRect.bottom = 10;
            }
        });

        // Rows can be swiped off either side; SwipeCallback passes the position to the presenter.
        final ItemTouchHelper helper = new ItemTouchHelper(new SwipeCallback());
        helper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void startNotifAccessPermissionGuide() {
        Intent notificationGuide = new Intent(this, NotificationGuideActivity.class);
        startActivity(notificationGuide);
        // the guide opens the cleaner again once access is on; staying below it would reopen the guide
        finish();
    }

    private void initView() {
        // setContentView must come before ButterKnife.bind so the ids can be found.
        setContentView(R.layout.ak);
        ButterKnife.bind(this);

        initActionBar(mToolbar, getString(R.string.lj));

        ViewGroup container = this.findViewById(R.id.t5);
        container.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);


        initRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.f, menu);
        return true;
    }


    @Override
    protected void onResume() {
        // Called on every resume, not just the first, so the presenter starts again after
        // returning from the settings screen or the permission guide.
        mPresenter.onStart();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case android.R.id.home:
                // Menu actions are ignored once PackageUtils reports the activity gone; home then
                // falls through to the superclass.
                if (!PackageUtils.isActivityGone(this)) {
                    onBackPressed();
                    return true;
                }
                break;
            // The settings item opens NotificationCleanSettingActivity and still falls through to
            // super, whose result is returned.
            case R.id.b7:
                if (!PackageUtils.isActivityGone(this)) {
                    Intent intent = new Intent(this, NotificationCleanSettingActivity.class);
                    startActivity(intent);
                }
                break;
        }
        return super.onOptionsItemSelected(menu);
    }


    @Override
    public NotificationInfo notifyAdapterRemove(int pos) {
        NotificationInfo info = mAdapter.remove(pos);
        return info;
    }

    @Override
    public void resetAdapterNotifiData(List<NotificationInfo> infos) {
        mAdapter.resetNotifications(infos);
    }

    @Override
    public void updateCleanBtn(boolean isShow) {
        if(isShow) {
            //show.
            mCleanBtn.setVisibility(View.VISIBLE);
        } else {
            //hide.
            mCleanBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyAdapterRemove(NotificationInfo info) {
        mAdapter.removeNotif(info);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class SwipeCallback extends ItemTouchHelper.Callback {

        public SwipeCallback() {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No drag directions and swipes both ways; onMove returning false keeps rows from
            // being reordered.
            return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The adapter position, not the layout position, is what the adapter's remove expects;
            // it can be NO_POSITION (-1) if the row is mid-update.
            int pos = viewHolder.getAdapterPosition();
            mPresenter.removeItemAt(pos);
        }
    }
}
