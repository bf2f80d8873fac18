package com.zenvivel.rings.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {

    public static void write(File file, String content, boolean append,
            boolean newline) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedWriter bw = new BufferedWriter(new FileWriter(file, append));
        try {
            bw.write(content);
            if (newline) {
                bw.newLine();
            }
        } finally {
            bw.close();
        }
    }

    public static String readAsString(File file) throws IOException {
        StringBuffer sb = new StringBuffer();
        if (file.exists() && file.isFile()) {
            BufferedReader br = new BufferedReader(new FileReader(file));
            try {
                String content = null;
                while ((content = br.readLine()) != null) {
                    sb.append(content);
                }
            } finally {
                br.close();
            }
        }
        return sb.toString();
    }

    public static List<String> readAsList(File file) throws IOException {
        List<String> list = new ArrayList<String>();
        if (file.exists() && file.isFile()) {
            BufferedReader br = new BufferedReader(new FileReader(file));
            try {
                String content = null;
                while ((content = br.readLine()) != null) {
                    list.add(content);
                }
            } finally {
                br.close();
            }
        }
        return list;
    }

    /**
     * Prefixes the given path with the external storage directory, or the
     * download cache directory when external storage is not mounted.
     */
    public static String vicFloder(String vicFloder) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            vicFloder = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + vicFloder;
        } else {
            vicFloder = Environment.getDownloadCacheDirectory().getAbsolutePath()
                    + vicFloder;
        }
        return vicFloder;
    }
}
