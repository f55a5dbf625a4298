/*
 * Keeps an ordered list of transcoders, each tagged with an input and an output class, and finds
 * one that can turn a given data class into a requested resource class. Registration appends to
 * the list and lookups scan it in registration order, so the earliest matching entry wins and
 * duplicates are kept. All three public methods synchronize on the registry, so lookups and
 * registrations from different threads never interleave on the list.
 */
package app.glide.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        // no transcoding needed
        if (resourceClass.isAssignableFrom(dataClass)) {
            // When R is already a supertype of Z, as when Drawable is requested for a
            // BitmapDrawable, no entry is consulted and the shared instance from
            // UnitTranscoder.get() is returned.
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }

        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.handles(dataClass, resourceClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        // Here a missing match is an error, while getTranscodeClasses reports the same case as an
        // empty list.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // no transcoding needed
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }

        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.handles(dataClass, resourceClass)) {
                // resourceClass is added once per matching entry, so two matching registrations
                // put it in the list twice.
                transcodeClasses.add(resourceClass);
            }
        }
        return transcodeClasses;
    }

    public synchronized <Z, R> void register(
            @NonNull Class<Z> dataClass,
            @NonNull Class<R> resourceClass,
            @NonNull ResourceTranscoder<Z, R> transcoder
    ) {
        transcoders.add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    private static final class TranscoderEntry<Z, R> {
        private final Class<Z> dataClass;
        private final Class<R> resourceClass;

        @NonNull
        final ResourceTranscoder<Z, R> transcoder;

        TranscoderEntry(
                @NonNull Class<Z> dataClass,
                @NonNull Class<R> resourceClass,
                @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches when the stored input type is the requested data type or one of its supertypes,
         * and the stored output type is the requested resource type or one of its subtypes; an
         * entry from Bitmap to BitmapDrawable handles a request from Bitmap to Drawable, but an
         * entry from BitmapDrawable to byte[] does not handle a Drawable input.
         */
        public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
