package com.hzy.lib7z;

import android.content.Context;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native 7z library (not served): unpacks a 7z asset through Apache Commons Compress.
 */
public class Un7Zip {

    public static void extractAssets(Context context, String assetName, String outDir) throws IOException {
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(assetName)) {
            copy(in, archive);
        }
        try (SevenZFile sevenZ = SevenZFile.builder()
                .setSeekableByteChannel(new SeekableInMemoryByteChannel(archive.toByteArray())).get()) {
            for (SevenZArchiveEntry entry : sevenZ.getEntries()) {
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = sevenZ.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
