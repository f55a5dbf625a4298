/*
 * Resolves Lottie font family and style names to Typeface objects, using assets from the host
 * View's context. getTypeface checks a cache keyed by the (family, style) pair. On a miss,
 * loadTypeface finds the base face, trying the family cache, then the delegate's fetchFont, then
 * the delegate's font path, then a default asset path. applyStyle then derives the bold or italic
 * variant. Both maps are plain HashMaps and one key object is reused, so calls must not overlap
 * across threads.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import app.util3.Logger;

import com.airbnb.lottie.model.MutablePair;

import java.util.HashMap;
import java.util.Map;

public class FontAssetManager {
    /**
     * Reused for every getTypeface lookup so that a lookup allocates no new key object.
     */
    private final MutablePair<String> tempKey = new MutablePair<>();
    private final Map<MutablePair<String>, Typeface> typefaceCache = new HashMap<>();
    private final Map<String, Typeface> fontCache = new HashMap<>();
    private final AssetManager assetManager;
    /**
     * Appended to build the default asset path; for example, family "Roboto" gives
     * "fonts/Roboto.ttf".
     */
    private String fileExtension = ".ttf";
    @Nullable
    private com.airbnb.lottie.FontAssetDelegate defaultDelegate;

    public FontAssetManager(Drawable.Callback callback, @Nullable com.airbnb.lottie.FontAssetDelegate delegate) {
        this.defaultDelegate = delegate;
        // Only a View supplies a Context to read assets from; otherwise assetManager stays null
        // and every later createFromAsset call receives null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assetManager = null;
            return;
        }

        this.assetManager = ((View) callback).getContext().getAssets();
    }

    /**
     * Results are cached by family alone, so each style of a family shares one loaded base face.
     */
    private Typeface loadTypeface(String family) {
        Typeface typeface = this.fontCache.get(family);
        if (typeface != null) {
            return typeface;
        }
        com.airbnb.lottie.FontAssetDelegate delegateAssetManager = this.defaultDelegate;
        if (delegateAssetManager != null) {
            typeface = delegateAssetManager.fetchFont(family);
        }

        // The delegate's path is tried only when fetchFont returned null.
        if (delegateAssetManager != null && typeface == null) {
            String fontPath = delegateAssetManager.getFontPath(family);
            typeface = fontPath == null ? null : Typeface.createFromAsset(this.assetManager, fontPath);
        }

        // The default path is used only when neither delegate route produced a face, including
        // when no delegate is set.
        String path = "fonts/" + family + this.fileExtension;
        typeface = typeface != null ? typeface : Typeface.createFromAsset(this.assetManager, path);
        this.fontCache.put(family, typeface);
        return typeface;
    }

    /**
     * Matching is a case-sensitive substring test: "Bold Italic" gives BOLD_ITALIC, "SemiBold"
     * also gives BOLD, and "bold" gives NORMAL.
     */
    private Typeface applyStyle(Typeface typeface, String style) {

        boolean isItalic = style.contains("Italic");
        boolean isBold = style.contains("Bold");
        int typefaceStyle = Typeface.NORMAL;
        if (isItalic && isBold) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if (isItalic) {
            typefaceStyle = Typeface.ITALIC;
        } else if (isBold) {
            typefaceStyle = Typeface.BOLD;
        }

        // Returns the loaded face itself when it already has the wanted style, so no derived face
        // is created.
        if (typeface.getStyle() == typefaceStyle) {
            return typeface;
        }

        return Typeface.create(typeface, typefaceStyle);
    }

    /**
     * Two-level cache: a hit on the (family, style) pair skips loading and styling, while a miss
     * still reuses any face cached for the family.
     */
    public Typeface getTypeface(String fontFamily, String style) {
        this.tempKey.set(fontFamily, style);
        Typeface typeface = this.typefaceCache.get(this.tempKey);
        if (typeface != null) {
            return typeface;
        }

        Typeface newTypeface = this.applyStyle(this.loadTypeface(fontFamily), style);
        this.typefaceCache.put(this.tempKey, newTypeface);
        return newTypeface;
    }

    /**
     * Affects later loads only; families already in fontCache keep the face they were loaded with.
     */
    public void setDelegate(@Nullable com.airbnb.lottie.FontAssetDelegate delegate) {
        this.defaultDelegate = delegate;
    }
}
