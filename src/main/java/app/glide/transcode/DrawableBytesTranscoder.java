/*
 * Converts a Drawable resource to bytes by dispatching on its runtime class to one of two injected
 * transcoders. Bitmap drawables go to the bitmap transcoder, GIF drawables go to the GIF
 * transcoder, and any other drawable yields null. The bitmap pool is used only to wrap a
 * drawable's bitmap as a Resource for the bitmap transcoder.
 */
package app.glide.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]>  {

    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(
            @NonNull BitmapPool bitmapPool,
            @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
            @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder
    ) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(
            @NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        //查询 Drawable
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The drawable's Bitmap is wrapped in a new BitmapResource tied to bitmapPool, because
            // the bitmap transcoder takes a Resource<Bitmap>, not the drawable's own resource.
            return bitmapTranscoder.transcode(
                    BitmapResource.obtain(
                            ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(castToGif(toTranscode), options);
        } else {
            // Null tells the caller that this drawable type, such as a color or vector drawable,
            // cannot be turned into bytes here.
            return null;
        }
    }

    /**
     * The cast passes through Resource<?> because Java generics reject a direct cast from
     * Resource<Drawable> to Resource<GifDrawable>.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    private static Resource<GifDrawable> castToGif(@NonNull Resource<Drawable> toTranscode) {
        // This is safe because we bail out early if the Drawable is not a GifDrawable.
        return (Resource<GifDrawable>) (Resource<?>) toTranscode;
    }
}
