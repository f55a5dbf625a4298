/*
 * Turns a GIF drawable resource into bytes by taking the GIF's original encoded data buffer, so no
 * frame is re-encoded.
 */
package app.glide.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
                                                 @NonNull Options options) {
        // Unlike BitmapToBytesTranscoder, this neither recycles nor releases the input resource,
        // and options are not used.
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
