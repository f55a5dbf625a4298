/*
 * Binds a list of large files to rows that show a name, a size, an icon and a checkbox. The
 * checked rows are kept as positions in a set that the caller passes in and shares. Tapping the
 * check area toggles that position, reports the new state to the listener, and refreshes only the
 * checkbox through a payload bind. Tapping the icon, name or size passes that row's file to the
 * listener instead. type picks the icon: images loaded from the file path for 0 and 1, and fixed
 * images for 2 to 4.
 */
package com.dravavel.booster.ui.largefile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dravavel.booster.data.largefile.base.BaseLargeFile
import com.dravavel.booster.utils.SizeFormatter
import com.booster.powerful.tool.R
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import java.io.File

/**
 * selectedPos belongs to the caller and is changed here in place, so the caller sees every toggle.
 */
internal class LargeFileTypeInfoAdapter(private val context: Context, private var largeFileData: List<BaseLargeFile>, private val type: Int, private val listener: LargeFileActionListener, private val selectedPos: HashSet<Int>) : RecyclerView.Adapter<LargeFileTypeInfoAdapter.LargeFileViewHolder>() {
    override fun getItemCount(): Int {
        return largeFileData.size
    }

    /**
     * Replaces the whole list and redraws every row; selectedPos is not changed.
     */
    fun updateData(largeFileData: List<BaseLargeFile>) {
        this.largeFileData = largeFileData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LargeFileViewHolder {
        return LargeFileViewHolder(LayoutInflater.from(context).inflate(R.layout.eg, parent, false))
    }

    override fun onBindViewHolder(holder: LargeFileViewHolder, position: Int) {
        holder.tvFileName.text = largeFileData[position].name
        holder.tvFileSize.text = SizeFormatter.formatSize(largeFileData[position].size)
        when (type) {
            // For types 0 and 1, Glide loads the icon from the file on disk at the row's path.
            0, 1 -> Glide.with(context).load(File(largeFileData[position].path)).into(holder.icon)
            2 -> holder.icon.setImageResource(R.mipmap.a2)
            3 -> holder.icon.setImageResource(R.mipmap.a3)
            4 -> holder.icon.setImageResource(R.mipmap.a4)
            else -> {}
        }
        holder.ivCheck.isChecked = selectedPos.contains(position)
        // position is captured when the row is bound. For example, tapping row 3 while it is
        // unchecked adds 3, reports onSelectChange(true, 3), and then notifyItemChanged(3, true)
        // rebinds with a payload.
        holder.checkContainer.setOnClickListener {
            Tracker.onClick(it)
            if (selectedPos.contains(position)) {
                selectedPos.remove(position)
            } else {
                selectedPos.add(position)
            }
            listener.onSelectChange(selectedPos.contains(position), position)
            notifyItemChanged(position, true)
        }
        holder.icon.setOnClickListener {
            Tracker.onClick(it)
            listener.onLargeFileViewClick(largeFileData[position])
        }
        holder.tvFileName.setOnClickListener {
            Tracker.onClick(it)
            listener.onLargeFileViewClick(largeFileData[position])
        }
        holder.tvFileSize.setOnClickListener {
            Tracker.onClick(it)
            listener.onLargeFileViewClick(largeFileData[position])
        }
    }

    /**
     * A non-empty payload, as the check toggle sends, updates only the checkbox and skips
     * reloading the text and icon, while an empty one does a full bind.
     */
    override fun onBindViewHolder(holder: LargeFileViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.ivCheck.isChecked = selectedPos.contains(position)
        }
    }

    /**
     * The caller implements this to open a tapped file and to track selection changes.
     */
    interface LargeFileActionListener {
        fun onLargeFileViewClick(file: BaseLargeFile)
        fun onSelectChange(selected: Boolean, pos: Int)
    }

    internal class LargeFileViewHolder(val mRootView: View) : RecyclerView.ViewHolder(mRootView) {
        val icon: ImageView = itemView.findViewById(butterknife.R.id.icon)
        val tvFileName: TextView = itemView.findViewById(R.id.a13)
        val tvFileSize: TextView = itemView.findViewById(R.id.a15)
        val ivCheck: AppCompatCheckBox = itemView.findViewById(R.id.md)
        val checkContainer: FrameLayout = itemView.findViewById(R.id.g7)
    }

}
