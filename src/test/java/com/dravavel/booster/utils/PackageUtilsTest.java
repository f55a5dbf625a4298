package com.dravavel.booster.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.booster.powerful.tool.R;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void listsInstalledPackagesAndTellsWhichAreInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.notes";
        shadowOf(pm).installPackage(info);

        List<String> names = new ArrayList<>();
        for (PackageInfo p : PackageUtils.getInstalledPackageList(context)) {
            names.add(p.packageName);
        }
        assertTrue(names.contains("org.example.notes"));
        assertTrue(PackageUtils.isPackageInstalled("org.example.notes", pm));
        assertFalse(PackageUtils.isPackageInstalled("org.example.absent", pm));
    }

    @Test
    public void theAppIconIsGivenWhenItIsNoBitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a shape, as adaptive and vector icons are: no BitmapDrawable
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.icon = R.drawable.junk_done;
        assertNotNull(PackageUtils.getAppIcon(context));
    }
}
