// Replacement for the outside library com.totyu.lib: file names of URLs and paths, and file copy.
package com.totyu.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** The last path segment of the URL, without its query ("" for no URL). */
    public static String getFileFullNameByUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileFullNameByPath(String path) {
        return new File(path).getName();
    }

    /** Copies src to dest; false when it could not. */
    public static boolean copyFile(File src, File dest) {
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dest);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
