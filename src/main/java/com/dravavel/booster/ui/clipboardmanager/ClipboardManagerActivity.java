/*
 * Lists the clipboard history kept by ClipboardMonitor and lets the user delete entries in two
 * ways: by checking rows and pressing delete, or by opening an entry in ClipboardDetailActivity
 * and deleting it there. onCreate loads the list and builds the adapter before inflating the
 * layout, because initView hands that adapter to the RecyclerView. The adapter reports check box
 * changes through ClipboardSelectionListener, and these update the select-all box, the
 * selected-count label and the delete button. After any deletion, resetData re-reads the history
 * and gives the adapter a fresh list with no selections. onResume picks one of three screens:
 * recording disabled, empty, or the list.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.util3.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.db.model.security.ClipboardData;
import com.dravavel.booster.ui.base.ToolBarActivity;
import com.dravavel.booster.utils.ClipboardMonitor;
import com.dravavel.booster.utils.StatusBarUtils;
import com.booster.powerful.tool.R;

import java.util.List;

public class ClipboardManagerActivity extends ToolBarActivity
        implements ClipboardManagerAdapter.ClipboardSelectionListener {
    public static final String TAG = ClipboardManagerActivity.class.getSimpleName();

    @BindView(R.id.a03)
    Toolbar toolbar;
    @BindView(R.id.ms)
    CheckBox iv_selectAll;
    @BindView(R.id.a29)
    TextView tv_selectAll;
    @BindView(R.id.s7)
    RecyclerView recyclerView;
    @BindView(R.id.fc)
    Button btn_delete;
    @BindView(R.id.it)
    LinearLayout emptyContainer;
    @BindView(R.id.gr)
    ViewGroup clipboardDataLayout;
    @BindView(R.id.a1w)
    TextView tv_clipboard_empty;
    @BindView(R.id.gs)
    TextView clipboard_size_tv;

    /**
     * Request code for the detail screen; onActivityResult acts only on this code when it comes
     * with RESULT_OK.
     */
    public static final int REQUEST_CLIP_DETAIL = 1;
    private ClipboardManagerAdapter mAdapter;
    private List<ClipboardData> mClipDataList;
    /**
     * Position of the entry last opened in the detail screen; onActivityResult deletes the entry
     * at this index.
     */
    private int mDeleteIndex;
    /**
     * Mirrors the select-all check box. Each click on the box flips it, and it is recomputed from
     * the counts whenever a row's selection changes.
     */
    private Boolean isSelectAll;

    private void initData() {
        mClipDataList = ClipboardMonitor.getInstance().getClipHistory();
        mAdapter = new ClipboardManagerAdapter(this, mClipDataList, this);
        isSelectAll = false;
        mDeleteIndex = 0;
    }

    private void initView() {
        setContentView(R.layout.a_);

        ButterKnife.bind(this);
        initActionBar(toolbar, getString(R.string.fz));
        ViewGroup view = findViewById(R.id.t5);
        int top = StatusBarUtils.getStatusBarHeight(this);
        view.setPadding(0, top, 0, 0);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setDeleteBtn(0);
    }

    /**
     * The adapter's setData also clears every selection, which is why the count label is set to 0
     * and the delete button is disabled here.
     */
    private void resetData() {
        mClipDataList = ClipboardMonitor.getInstance().getClipHistory();
        isSelectAll = false;
        mAdapter.setData(mClipDataList);
        mDeleteIndex = 0;
        clipboard_size_tv.setText(String.format(getString(R.string.bz), 0));
        setDeleteBtn(0);
    }

    /**
     * The delete button is enabled only while at least one row is checked.
     */
    private void setDeleteBtn(int selEcount) {
        if (selEcount == 0) {
            btn_delete.setEnabled(false);
        } else {
            btn_delete.setEnabled(true);
        }
    }

    private void setDisabledView() {
        tv_clipboard_empty.setText(R.string.g0);
        emptyContainer.setVisibility(View.VISIBLE);
        clipboardDataLayout.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        tv_clipboard_empty.setText(R.string.fy);
        emptyContainer.setVisibility(View.VISIBLE);
        clipboardDataLayout.setVisibility(View.GONE);
    }

    private void setNormalView() {
        emptyContainer.setVisibility(View.GONE);
        clipboardDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Disabled recording comes first: the disabled message shows even when entries are stored.
     */
    private void updateView() {
        if (!AppConfig.getInstance().isClipboardRecordEnabled()) {
            setDisabledView();
        } else if (mClipDataList.isEmpty()) { // No records
            setEmptyView();
        } else {
            setNormalView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED from the back button, or any other result, leaves the list untouched.
        if (requestCode == REQUEST_CLIP_DETAIL && RESULT_OK == resultCode) {
            mClipDataList.get(mDeleteIndex).delete();
            resetData();
            // resetData does not call updateView, so the empty screen is set here; otherwise the
            // select-all box is unchecked to match the cleared selections.
            if (mClipDataList.isEmpty()) {
                setEmptyView();
            } else {
                iv_selectAll.setChecked(false);
            }
        }
    }

    @Override
    public void onContentClick(int pos) {
        // Remembers the tapped position so that the result handler knows which entry to delete.
        mDeleteIndex = pos;
        Intent intent = new Intent(this, ClipboardDetailActivity.class);
        ClipboardData data = mClipDataList.get(mDeleteIndex);
        String fullText = data.getData();
        intent.putExtra(StringDecoder.decode(""), fullText);
        startActivityForResult(intent, REQUEST_CLIP_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @OnClick(R.id.fc)
    public void onDeleteClick(View view) {
        // Deletes each checked entry through the adapter, then reloads so the list, selections and
        // count start over.
        mAdapter.deleteSelectData();
        resetData();
        if (mClipDataList.isEmpty()) {
            setEmptyView();
        } else {
            iv_selectAll.setChecked(false);
        }
    }

    @Override
    public void onItemSelectChanged(boolean[] array) {
        int totalLen = array.length;
        int selCount = 0;
        for (int i = 0; i < totalLen; i++) {
            if (array[i]) {
                selCount++;
            }
        }
        // Example: with 3 entries and array {true, false, true}, selCount is 2, which is below 3,
        // so select-all is unchecked and the label shows 2. With all three true, the box becomes
        // checked.
        if (selCount < mClipDataList.size()) {
            isSelectAll = false;
            iv_selectAll.setChecked(isSelectAll);
        } else {
            isSelectAll = true;
            iv_selectAll.setChecked(true);
        }
        String count = String.format(getString(R.string.bz), selCount);
        clipboard_size_tv.setText(count);
        setDeleteBtn(selCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, StringDecoder.decode(""));
        // Runs on every resume, so a recording setting changed in another screen picks the right
        // screen when the user returns.
        updateView();
    }

    @OnClick(R.id.ms)
    public void onSelectAllClick(View view) {
        // Toggles the stored flag rather than reading the box. The adapter then sets every row to
        // match and calls back onItemSelectChanged, which recomputes the flag from the counts.
        isSelectAll = !isSelectAll;
        mAdapter.setSelectAll(isSelectAll);
        iv_selectAll.setChecked(isSelectAll);
    }
}
