/*
 * Helpers for unpacking a downloaded zip into a folder and for converting pixels to dp.
 */
package com.zaltano.utilz;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utils {

    /**
     * Unpacks the zip location/fileName into the destination folder, creating it, then removes
     * the zip. Returns "success", or the reason of the failure (a file that holds no zip entry
     * fails too).
     */
    public static String moveFiles(String fileName, String location, String destination) {
        File zip = new File(location, fileName);
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[1024];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                entries++;
                File target = new File(destination, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made before writing, since an entry's file may come without a
                // separate entry for its folder.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            return e.toString();
        }
        // ZipInputStream reads data that is not a zip as having no entries instead of throwing, so
        // an empty count is the only sign of it.
        if (entries == 0) {
            return "not a zip: " + zip;
        }
        // The zip is removed only after a full unpack; on any failure it stays in location.
        zip.delete();
        return "success";
    }

    /**
     * Divides by display density, e.g. 300 px at density 2.0 gives 150 dp.
     */
    public static float dpFromPx(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
