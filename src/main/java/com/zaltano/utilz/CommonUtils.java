package com.zaltano.utilz;

import java.io.File;

public class CommonUtils {

    /**
     * Renames the file at path to newName in the same folder, replacing a file of that name.
     */
    public static void renameTarget(String path, String newName) {
        File file = new File(path);
        File target = new File(file.getParentFile(), newName);
        // renameTo can fail when the target exists, so the target is deleted first.
        target.delete();
        file.renameTo(target);
    }
}
