/*
 * Groups photos that look alike by comparing perceptual hashes. groupSimilar first has
 * computeHashes scale each photo's micro thumbnail to 8x8. toLumaMatrix and luminance turn that
 * thumbnail into brightness values, averageValue gives the threshold and hashFromMatrix makes one
 * bit per pixel that is at least that bright. Photos are then chained into groups when their
 * 64-bit hashes differ in fewer than 5 bits according to hammingDistance. The list passed to
 * groupSimilar is changed: hashes are set on its items, and matched items are removed from it.
 */
package com.dravavel.booster.vip.similarphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;

import photo.model.PhotoGroup;
import photo.model.PhotoItem;

import com.dravavel.booster.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PerceptualHasher {
    private static final String TAG = "";

    /**
     * Photos without a thumbnail are skipped and their hash is left untouched. Both bitmaps are
     * recycled once the hash is stored.
     */
    private static void computeHashes(Context context, List<PhotoItem> largeFiles) {
        for (PhotoItem photoItem : largeFiles) {
            int kind = MediaStore.Images.Thumbnails.MICRO_KIND;
            Bitmap original = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), photoItem.getId(), kind, null);
            if (original == null) {
                continue;
            }
            final int assumedDimension = 8;
            // Separate x and y factors squash any aspect ratio to 8x8, which is the size
            // toLumaMatrix reads.
            float scaleWidth = (float) assumedDimension / original.getWidth();
            float scaleHeight = (float) assumedDimension / original.getHeight();
            Matrix m = new Matrix();
            m.postScale(scaleWidth, scaleHeight);
            Bitmap resized = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, false);
            photoItem.setHash(computeHash(resized));
            original.recycle();
            resized.recycle();
        }

    }

    /**
     * Weighs the red, green and blue bytes of an ARGB int and ignores alpha: 0xFF808080 gives 128.
     */
    private static double luminance(int pixel) {
        double r = (pixel >> 16) & 0xff;
        double g = (pixel >> 8) & 0xff;
        double b = pixel & 0xff;
        return 0.3 * r + 0.59 * g + 0.11 * b;
    }

    /**
     * Each remaining photo starts a group and pulls in later photos close to it. Photos are
     * compared only with that first photo, never with each other. A photo with no match still
     * forms a group of one.
     */
    public static List<PhotoGroup> groupSimilar(Context context, List<PhotoItem> largeFiles) {
        computeHashes(context, largeFiles);
        List<PhotoGroup> similarGroups = new ArrayList<>();

        for (int i = 0; i < largeFiles.size(); i++) {
            PhotoItem curItem = largeFiles.get(i);
            List<PhotoItem> sameList = new ArrayList<>();
            sameList.add(curItem);
            for (int j = i + 1; j < largeFiles.size(); j++) {
                PhotoItem itemInner = largeFiles.get(j);
                // a photo without a thumbnail keeps hash 0, which no image hashes to: it is like no other
                if (curItem.getHash() != 0 && itemInner.getHash() != 0 && hammingDistance(curItem.getHash(), itemInner.getHash()) < 5) {
                    sameList.add(itemInner);
                    // Removing the match keeps it out of later groups, and stepping j back makes
                    // the loop look at the item that moved into this slot.
                    largeFiles.remove(itemInner);
                    j--;
                }
            }
            PhotoGroup image = new PhotoGroup();
            image.setPhotos(sameList);
            similarGroups.add(image);
        }

        return similarGroups;
    }

    public static long computeHash(Bitmap resized) {
        final double[][] luma = toLumaMatrix(resized);
        long hash = hashFromMatrix(luma, averageValue(luma));
        return hash;
    }

    /**
     * Bit index = x * 8 + y. array[0], the pixel at x 0, y 0, becomes the top bit of the long, and
     * array[63] becomes bit 0. The StringBuilder only feeds the log.
     */
    private static long hashFromMatrix(double luma[][], double comparison) {
        int width = luma[0].length;
        int height = luma.length;


        long hash = 0; // 64 bit
        byte[] array = new byte[width * height];
        StringBuilder sb = new StringBuilder();
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                if (luma[col][row] >= comparison) {
                    array[col * height + row] = 1;
                    sb.append(StringDecoder.decode(""));
                } else {
                    array[col * height + row] = 0;
                    sb.append(StringDecoder.decode(""));
                }
            }
        }
        Log.d(TAG, (StringDecoder.decode("") + sb.toString()));
        long result1 = 0;
        long result2 = 0;
        // pack the bits into a long: the low half first
        for (int i = 0; i < 64; i++) {
            if (i < 32) {
                result1 += (long) array[63 - i] << i;
            } else {
                result2 += (long) array[63 - i] << (i - 32);
            }
        }
        // result1 stays below 2^32, so adding it cannot carry into result2's half.
        hash = (result2 << 32) + result1;

        return hash;
    }

    /**
     * The compound assignment narrows each running sum to int and the division is integer, so the
     * threshold is a whole number no larger than the true mean.
     */
    private static double averageValue(double luma[][]) {
        int acc = 0;
        int width = luma[0].length;
        int height = luma.length;
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                acc += luma[col][row];
            }
        }
        int average = acc / (width * height);
        return average;
    }

    private static double[][] toLumaMatrix(Bitmap resized) {
        // NOTE: hardcoded assumption of an 8x8 matrix:
        final int width = 8;
        final int height = 8;
        double[][] luma = new double[width][height];
        for (int row = 0; row < width; row++) {
            for (int col = 0; col < height; col++) {
                // getPixel takes x then y, so the first index of luma is the column of the image.
                luma[row][col] = luminance(resized.getPixel(row, col));
            }
        }
        return luma;
    }

    /**
     * Counts the differing bits. Each pass clears the lowest set bit, so 0b1011 ^ 0b0001 = 0b1010
     * takes two passes.
     */
    private static int hammingDistance(long hashA, long hashB) {
        int distance = 0;
        long hashDistance = hashA ^ hashB;
        while (hashDistance != 0) {
            distance++;
            hashDistance &= (hashDistance - 1);
        }
        return distance;
    }

}
