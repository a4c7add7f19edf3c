package com.syreza.common.helper;

import android.os.Environment;

import com.syreza.common.constant.Constants;

import java.io.File;

/**
 * Removes the compressed image copies SiliCompressor leaves in external storage.
 */
public class DeleteDirectory {

    /**
     * Deletes the SiliCompressor folder with all its content. Nothing happens when it is absent.
     */
    public static void deleteDirectorySiliCompressor() {
        File directory = new File(Environment.getExternalStorageDirectory() + Constants.DIR_SILI_COMPRESSOR);
        if (directory.exists()) {
            deleteRecursive(directory);
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        if (!file.delete()) {
            PrintLog.e("DeleteDirectory", "Could not delete " + file.getAbsolutePath());
        }
    }
}
