/*
 * Grid form of the detail adapter. Each child shows its cacheSize, formatted, and an image that
 * Glide loads using the item's appName as the source. Tapping a child opens the photo detail when
 * its packageName equals MitaRexManager.photoCategory, and otherwise opens the file.
 */
package com.dravavel.booster.vip.mitarex.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import mitarex.manager.MitaRexManager
import com.dravavel.booster.ui.headeritem.BaseViewHolder
import com.dravavel.booster.utils.SizeFormatter
import com.dravavel.booster.vip.mitarex.bean.AppClearGroup
import com.dravavel.booster.vip.mitarex.bean.AppClearItem
import com.booster.powerful.tool.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GridAppClearDetailAdapter(context: Context, list: List<AppClearGroup>, manager: FragmentManager) : AppClearDetailAdapter(context, list, manager) {
    override fun showItemView(holder: BaseViewHolder, item: AppClearItem) {
        holder.setText(R.id.jc, SizeFormatter.formatSize(item.cacheSize))
        val imageView = holder.get<ImageView?>(R.id.lo)
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, and
        // dontAnimate makes the image appear without Glide's transition.
        Glide.with(mContext)
            .load(item.appName)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .into(imageView)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.bu
    }

    override fun clickItem(item: AppClearItem) {
        // TextUtils.equals treats two nulls as equal, so a null packageName takes the photo branch
        // when photoCategory is also null.
        when (TextUtils.equals(item.packageName, MitaRexManager.photoCategory)) {
            true -> MitaRexManager.openPhotoDetail(context, item.appName)
            else -> MitaRexManager.openFile(context, item)
        }
    }
}
