/*
 * Lists running apps found by a scan, each with a checkbox, and keeps the caller informed of what
 * is selected. Items arrive one at a time through addRunningApp, which inserts each one at its
 * sorted position and sends the matching RecyclerView notifications. Every insertion and every
 * checkbox change recounts the whole list. The total, the selected count and the selected memory
 * in bytes then go to the CandidatesChangedListener, which can be swapped or cleared at any time.
 */
package com.dravavel.booster.ui.boost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.RunningAppInfo;
import com.dravavel.booster.utils.SizeFormatter;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoostScanResultAdapter extends RecyclerView.Adapter {
    private static final String TAG = StringDecoder.decode("");
    private CandidatesChangedListener onCandidatesChanged;
    /**
     * The list passed to the constructor, kept and returned as is, so the caller and the adapter
     * share it; the rows change each item's selected flag in place.
     */
    private ArrayList<RunningAppInfo> runningApps;

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView sizeView;
        final AppCompatCheckBox checkBox;
        final TextView subtitleView;
        final TextView titleView;

        ResultViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.d2);
            this.titleView = view.findViewById(butterknife.R.id.title);
            this.subtitleView = view.findViewById(R.id.ye);
            this.sizeView = view.findViewById(R.id.ic);
            this.checkBox = view.findViewById(R.id.g8);
        }
    }

    public interface CandidatesChangedListener {
        /**
         * total is the list size, selected is the number of ticked items, and bytes is the sum of
         * their memoryUsage times 1024.
         */
        void onMemorySumChanged(int total, int selected, long bytes);
    }

    public BoostScanResultAdapter(ArrayList<RunningAppInfo> arrayList, CandidatesChangedListener candidatesChangedListener) {
        this.onCandidatesChanged = candidatesChangedListener;
        this.runningApps = arrayList;
        // The listener hears the starting totals as soon as the adapter exists.
        notifyMemorySumChanged();
    }

    /**
     * Recomputes from the whole list each time: with two selected items of 2048 KB and 1024 KB,
     * selected is 2 and bytes is 3,145,728. Without a listener it only logs.
     */
    private void notifyMemorySumChanged() {
        if (this.onCandidatesChanged != null) {
            int selected = 0;
            // A long sum, so many large entries cannot overflow int.
            long selectedKb = 0;
            for (RunningAppInfo runningAppInfo : this.runningApps) {
                if (runningAppInfo.selected) {
                    selected++;
                    selectedKb += runningAppInfo.memoryUsage;
                }
            }
            this.onCandidatesChanged.onMemorySumChanged(this.runningApps.size(), selected, selectedKb * 1024);
            return;
        }
        Logger.log(TAG, StringDecoder.decode(""));
    }

    public void addRunningApp(RunningAppInfo runningAppInfo) {
        // Find the sorted position of the new item without reordering the current list
        List<RunningAppInfo> arrayList = new ArrayList();
        arrayList.addAll(this.runningApps);
        arrayList.add(runningAppInfo);
        // Uses RunningAppInfo's natural order. The found index fits runningApps only while that
        // list is kept in the same order, which inserting at this index maintains.
        Collections.sort(arrayList);
        // indexOf relies on equals, so an item equal to one already present lands at the first
        // equal position.
        int indexOf = arrayList.indexOf(runningAppInfo);
        // An item that sorts last is appended, for example index 3 in a list of 3.
        // notifyItemInserted(3) runs, and notifyItemChanged(2) also rebinds the former last row.
        if (indexOf >= this.runningApps.size()) {
            int size = this.runningApps.size();
            this.runningApps.add(runningAppInfo);
            notifyItemInserted(this.runningApps.size() - 1);
            if (size > 0) {
                notifyItemChanged(size - 1);
            }
        } else {
            this.runningApps.add(indexOf, runningAppInfo);
            notifyItemInserted(indexOf);
        }
        // The sorted copy only served to find the index and is dropped.
        arrayList.clear();
        notifyMemorySumChanged();
    }

    @Override
    public int getItemCount() {
        return this.runningApps.size();
    }

    public ArrayList<RunningAppInfo> getRunningApps() {
        return this.runningApps;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final ResultViewHolder resultViewHolder = (ResultViewHolder) viewHolder;
        final RunningAppInfo runningAppInfo = (RunningAppInfo) this.runningApps.get(i);
        Context context = viewHolder.itemView.getContext();
        resultViewHolder.titleView.setText(runningAppInfo.label);
        // More than one pid uses R.string.ob with the count, for example 3; otherwise R.string.oc
        // is used.
        CharSequence string = runningAppInfo.pids.length > 1 ? context.getResources().getString(R.string.ob, runningAppInfo.pids.length) : context.getResources().getString(R.string.oc);
        resultViewHolder.subtitleView.setText(string);
        // memoryUsage is in KB; widening it to long before multiplying by 1024 keeps large values
        // from overflowing.
        resultViewHolder.sizeView.setText(SizeFormatter.formatSize(((long) runningAppInfo.memoryUsage) * 1024));
        runningAppInfo.loadIconInto(resultViewHolder.iconView);
        // Listeners are set on every bind because holders are recycled and must act on the current
        // item.
        viewHolder.itemView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                Tracker.onClick(view);
                // A row tap clicks the checkbox, so both paths run the checkbox listener below.
                resultViewHolder.checkBox.performClick();
            }
        });
        // setChecked runs before the listener is set, and setChecked does not fire an
        // OnClickListener, so binding never changes the selection.
        resultViewHolder.checkBox.setChecked(runningAppInfo.selected);
        resultViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + resultViewHolder.checkBox.isChecked());
                // When onClick runs the checkbox has already toggled, so isChecked gives the new
                // state.
                runningAppInfo.selected = resultViewHolder.checkBox.isChecked();
                BoostScanResultAdapter.this.notifyMemorySumChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ResultViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.ej, viewGroup, false));
    }

    public void setOnCandidatesChangedListener(CandidatesChangedListener candidatesChangedListener) {
        // null is allowed and makes selection changes only log; setting a listener does not
        // recompute the totals.
        this.onCandidatesChanged = candidatesChangedListener;
    }
}
