/*
 * Reads a file as UTF-8 text with a single read and returns an empty string when anything throws;
 * a negative read count counts as no bytes.
 */
package com.brivora.www.utils;

import java.io.File;
import java.io.FileInputStream;

public class FileUtil {

    public static String file2str(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] b = new byte[(int) file.length()];
            int n = in.read(b);
            return new String(b, 0, Math.max(n, 0), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
