/*
 * Copies a file in 1 KB chunks and removes a file or a directory's entries, printing errors
 * instead of throwing them.
 */
package com.dallador.herswep.data.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Вспомогательный класс
 * для работы с файлами
 */
public class FileHelper {

    public static boolean copy(File src, File dst) {
        // Any IOException, including one while closing either stream, returns false; a missing src
        // or an unwritable dst fails this way.
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // For a directory only its direct entries are deleted and the directory itself stays;
        // File.delete also leaves any non-empty subfolder in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null when the directory cannot be read, and then nothing is removed.
            if (files == null) {
                return;
            }
            for (File file1 : files) {
                file1.delete();
            }
        } else {
            file.delete();
        }
    }
}
