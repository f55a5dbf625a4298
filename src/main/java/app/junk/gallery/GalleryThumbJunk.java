/*
 * Represents one folder of gallery thumbnails as a junk entry. Its size is measured on first
 * request, it shows a fixed icon, and clean deletes the whole path.
 */
package app.junk.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.dravavel.booster.data.junk.base.JunkItem;
import com.dravavel.booster.data.junk.base.JunkType;
import com.dravavel.booster.utils.FileUtils;
import com.booster.powerful.tool.R;
import com.bumptech.glide.Glide;

import java.io.File;

public class GalleryThumbJunk extends JunkItem {

    public String displayName;
    public String path;

    public GalleryThumbJunk(Context context, String displayName, String path) {
        JunkType type = JunkType.GALLERY_THUMB;
        this.context = context;
        this.displayName = displayName;
        this.path = path;
        // The starting selection comes from the inherited isEnabled result.
        setSelected(isEnabled());
    }

    @Override
    public long getTotalSize() {
        // A negative size means not yet measured; a measured 0 is not stored, so the next call
        // measures the path again.
        if (size < 0) {
            long size = FileUtils.getPathSize(path);
            if (size > 0) {
                this.size = size;
            }
        }
        return this.size;
    }

    @Override
    public String getTitle() {
        return displayName;
    }

    @Override
    public void loadIcon(ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView.getContext()).load(R.mipmap.al).into(imageView);
        }
    }

    @Override
    public void clean() {
        try {
            // Failures are only printed and never rethrown, so a caller cannot tell whether
            // deletion succeeded.
            FileUtils.deleteRecursively(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
