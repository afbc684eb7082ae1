package cn.zensaro.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the SDK: where a cached file lives, and copying files.
 */
public final class FileUtil2 {

    private FileUtil2() {
    }

    /** Path of the file of that name in the cache folder. */
    public static String getCachePath(File cacheDir, String fileName) {
        return new File(cacheDir, fileName).getAbsolutePath();
    }

    /** Copies a file, making the target's folder when needed; an existing target is replaced. */
    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        // Fails only when the folder is missing and cannot be made; an existing folder, or a
        // target with no parent folder, goes straight to the copy.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot make folder " + parent);
        }
        InputStream in = new FileInputStream(source);
        try {
            // Opened inside the outer try, so the source stream is closed even when the target
            // cannot be opened. FileOutputStream truncates an existing target.
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
