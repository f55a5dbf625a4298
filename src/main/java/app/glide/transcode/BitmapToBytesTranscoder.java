/*
 * Encodes a Bitmap resource into an in-memory byte array with a fixed compression format and
 * quality, which are JPEG and 100 by default.
 */
package app.glide.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    private final Bitmap.CompressFormat format;
    /**
     * Passed straight to Bitmap.compress, where Android documents a range of 0 to 100 with higher
     * meaning better; lossless formats such as PNG ignore it.
     */
    private final int quality;

    public BitmapToBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapToBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode,
                                                 @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // The input is recycled only after compress has finished reading the bitmap, since
        // recycling may hand the bitmap back for reuse.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
