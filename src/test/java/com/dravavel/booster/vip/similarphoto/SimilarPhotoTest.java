package com.dravavel.booster.vip.similarphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.booster.powerful.tool.R;
import com.dravavel.booster.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import photo.model.CleanResult;
import photo.model.PhotoGroup;
import photo.model.PhotoItem;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class SimilarPhotoTest {

    /** An 8x8 picture whose left half is dark and right half light. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                bitmap.setPixel(x, y, x < 4 ? Color.rgb(40, 40, 40) : Color.rgb(220, 220, 220));
            }
        }
        return bitmap;
    }

    private static PhotoItem photo(String path, long size) {
        PhotoItem item = new PhotoItem();
        item.setPath(path);
        item.setSize(size);
        return item;
    }

    private static PhotoGroup group(PhotoItem... photos) {
        PhotoGroup group = new PhotoGroup();
        group.setPhotos(new ArrayList<>(Arrays.asList(photos)));
        return group;
    }

    @Test
    public void nearDuplicatesHashWithinTheGroupingDistance() {
        Bitmap original = halves();
        Bitmap touched = halves();
        touched.setPixel(4, 0, Color.rgb(40, 40, 40)); // one pixel turns dark: the 32nd bit of the hash
        Bitmap other = halves();
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                other.setPixel(x, y, y < 4 ? Color.rgb(40, 40, 40) : Color.rgb(220, 220, 220));
            }
        }

        long hash = PerceptualHasher.computeHash(original);
        assertEquals(1, Long.bitCount(hash ^ PerceptualHasher.computeHash(touched)));
        assertTrue(Long.bitCount(hash ^ PerceptualHasher.computeHash(other)) >= 5);
    }

    @Test
    public void allButTheLargestOfEachGroupAreSelected() {
        PhotoItem small = photo("a", 100);
        PhotoItem large = photo("b", 300);
        PhotoItem middle = photo("c", 200);
        PhotoItem kept = photo("d", 50);
        PhotoItem copy = photo("e", 40);
        List<PhotoGroup> groups = new ArrayList<>(Arrays.asList(group(small, large, middle), group(kept, copy)));

        CleanResult result = DuplicateSelector.markKeepBest(new CleanResult(), groups);

        assertTrue(small.isSelected() && middle.isSelected() && copy.isSelected());
        assertFalse(large.isSelected() || kept.isSelected());
        assertEquals(340, result.getSelectedSize());
        HashMap<Integer, List<Integer>> expected = new HashMap<>();
        expected.put(0, Arrays.asList(0, 2));
        expected.put(1, Arrays.asList(1));
        assertEquals(expected, result.getSelectedIndexes());
        assertEquals(Arrays.asList("a", "c", "e"), DuplicateSelector.collectSelectedPaths(result.getGroups()));
        assertEquals(340, new SimilarAdapter(RuntimeEnvironment.getApplication(), result.getGroups()).getSelectAllSize());
    }

    @Test
    public void selectAllInAGroupsGridSelectsEachOfItsPhotos() {
        PhotoItem first = photo("a", 100);
        PhotoItem second = photo("b", 200);
        new PhotoListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(first, second)).setSelectAll(true);
        assertTrue(first.isSelected() && second.isSelected());
    }

    @Test
    public void photosWithoutAThumbnailAreNotGroupedAsSimilar() {
        // no media-store row stands behind these photos, so they have no thumbnail to hash
        List<PhotoGroup> groups = PerceptualHasher.groupSimilar(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(photo("a", 100), photo("b", 200))));
        assertEquals(2, groups.size());
    }

    @Test
    public void afterADeleteTheSelectionReadsTheGroupsThatAreLeft() {
        PhotoItem gone = photo("a", 100);
        PhotoItem goneToo = photo("b", 90);
        PhotoItem deletedLargest = photo("c", 300);
        PhotoItem small = photo("d", 100);
        PhotoItem middle = photo("e", 200);
        List<PhotoGroup> groups = new ArrayList<>(Arrays.asList(group(gone, goneToo), group(deletedLargest, small, middle)));

        CleanResult result = DuplicateSelector.excludePaths(Arrays.asList("a", "b", "c"), groups, new CleanResult());

        assertEquals(1, result.getGroups().size());
        assertEquals(Arrays.asList(small, middle), result.getGroups().get(0).getPhotos());
        // the first group left is number 0, and in it the larger photo left is kept
        HashMap<Integer, List<Integer>> expected = new HashMap<>();
        expected.put(0, Arrays.asList(0));
        assertEquals(expected, result.getSelectedIndexes());
    }

    @Test
    public void deletingTheSelectedFreesTheirSizeAndHasThemScanned() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                halves().compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        File keep = new File(dir, "keep.jpg");
        keep.createNewFile();
        long size = new File(paths.get(0)).length() + new File(paths.get(1)).length();
        List<String> deleted = new ArrayList<>();
        long[] freed = new long[1];

        DuplicateSelector.deleteFiles(paths, RuntimeEnvironment.getApplication(), (gone, bytes) -> {
            deleted.addAll(gone);
            freed[0] = bytes;
        });

        assertEquals(new java.util.HashSet<>(paths), new java.util.HashSet<>(deleted));
        assertEquals(size, freed[0]);
        assertFalse(new File(paths.get(0)).exists() || new File(paths.get(1)).exists());
        assertTrue(keep.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(paths));
        // the sizes' units are hidden: 1.05 MB reads "1" "05"
        assertEquals("105", FileUtils.formatSize(1024 * 1024 * 105 / 100 + 1));
    }

    @Test
    public void detailShowsThePhotoAndATapHidesTheToolbar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimilarPhotoDetailActivity.class)
                .putExtra(StringDecoder.decode(""), new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").getPath());
        SimilarPhotoDetailActivity detail = Robolectric.buildActivity(SimilarPhotoDetailActivity.class, intent).setup().get();
        PhotoView photo = (PhotoView) ((ViewGroup) detail.findViewById(R.id.a37)).getChildAt(0);
        View toolbar = detail.findViewById(R.id.us);

        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertEquals(View.GONE, toolbar.getVisibility());
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }
}
