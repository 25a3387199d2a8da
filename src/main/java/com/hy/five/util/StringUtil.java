package com.hy.five.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class StringUtil {
    private static final String TAG = "StringUtil";

    /**
     * Numeric parts of a version, e.g. "V1.2.10" gives {1, 2, 10}. A part without digits is -1,
     * so an empty, null or unknown version is lower than any real one.
     */
    private static int[] versionParts(String version) {
        String[] parts = (version == null ? "" : version).trim().split("\\.");
        int[] nums = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String digits = parts[i].replaceAll("\\D", "");
            nums[i] = digits.isEmpty() ? -1 : Integer.parseInt(digits);
        }
        return nums;
    }

    /**
     * True when newVersion is higher than curVersion, comparing part by part ("1.2.10" > "1.2.9").
     */
    public static boolean verContrast(String newVersion, String curVersion) {
        int[] a = versionParts(newVersion);
        int[] b = versionParts(curVersion);
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    /**
     * Gimbal versions come from device bytes, so the padding NULs are dropped before comparing.
     */
    public static boolean verPTZContrast(String newVersion, String curVersion) {
        return verContrast(newVersion.replace("\u0000", ""), curVersion.replace("\u0000", ""));
    }

    /**
     * A version as one number: major * 10000 + minor * 100 + patch + build / 100, so "1.1.8.8"
     * gives 10108.08 and "2.0.2" gives 20002.
     */
    public static float getNumberByVersion(String version) {
        int[] p = versionParts(version);
        float[] weight = {10000f, 100f, 1f, 0.01f};
        float number = 0;
        for (int i = 0; i < p.length && i < weight.length; i++) {
            number += Math.max(p[i], 0) * weight[i];
        }
        return number;
    }

    /**
     * The second part of a version ("2.1.5" gives 1), or -1 when there is none.
     */
    public static int getVersionSecondary(String version) {
        int[] p = versionParts(version);
        return p.length > 1 ? p[1] : -1;
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getAppVersionName(context);
    }

    /**
     * Hex MD5 of a file's content, or null when it cannot be read.
     */
    public static String getMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e(TAG, "getMD5 " + path, e);
            return null;
        }
    }

    /**
     * Distances are metres; unit 0 is metric, anything else imperial (feet).
     */
    public static String addDistanceUnit(int unit, float metres, boolean withUnit) {
        String value = String.format(Locale.US, "%.1f", unit == 0 ? metres : metres * 3.28084f);
        return withUnit ? value + (unit == 0 ? "m" : "ft") : value;
    }

    /**
     * Speeds are m/s; imperial shows mph.
     */
    public static String addSpeedUnit(int unit, float speed, boolean withUnit) {
        String value = String.format(Locale.US, "%.1f", unit == 0 ? speed : speed * 2.23694f);
        return withUnit ? value + (unit == 0 ? "m/s" : "mph") : value;
    }

    /**
     * Appends a timed line to the log file at fileName.
     */
    public static void WriteXlsToFileByName(String fileName, String content) {
        File file = new File(fileName);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(TimeUtil.getData3(System.currentTimeMillis()) + "\t" + content + "\n");
        } catch (IOException e) {
            Log.e(TAG, "WriteXlsToFileByName " + fileName, e);
        }
    }

    /**
     * Appends to the day's log file in the folder dirPath.
     */
    public static void WriteXlsToFile(String dirPath, String content) {
        WriteXlsToFileByName(new File(dirPath, TimeUtil.getDate() + ".xls").getAbsolutePath(), content);
    }

    public static void saveToLog(String content) {
        WriteXlsToFile(DevMountUtil.getDBPath(), content);
    }

    /**
     * Whole text of a file, or null when it cannot be read.
     */
    public static String readSDFileString(String path) {
        byte[] bytes = FileUtil.getBytesByFile(path);
        return bytes == null ? null : new String(bytes);
    }

    /**
     * The buffer without its zero bytes.
     */
    public static byte[] replaceZero(byte[] buffer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        for (byte b : buffer) {
            if (b != 0) out.write(b);
        }
        return out.toByteArray();
    }
}
