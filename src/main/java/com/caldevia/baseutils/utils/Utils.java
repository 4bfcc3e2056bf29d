/*
 * Static helpers for network state, main-thread dispatch, reading an asset as text, package info,
 * MD5 hex, joining and masking strings, and trimming numeric strings. None of them keeps state.
 * The network and thread helpers rely on BaseApplication for a fallback context, the main thread
 * id and a handler, so that application must be set up before they are called. Several methods
 * return a neutral value (empty string, 0 or null) on failure instead of throwing.
 */
package com.caldevia.baseutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.caldevia.baseutils.base.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 是否联网; a null context falls back to the application.
     */
    public static boolean isConnect(Context context) {
        Context c = context != null ? context : BaseApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, so a missing manager counts as no network, and so does
        // having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Runs r at once on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable r) {
        // Compares the calling thread's id with the main thread id that BaseApplication stores. On
        // a match, the runnable runs synchronously before this method returns.
        if (android.os.Process.myTid() == BaseApplication.getMainId()) {
            r.run();
        } else {
            // From any other thread, the runnable is queued on BaseApplication's handler and runs
            // later, so the caller cannot assume it has already run.
            BaseApplication.getHandler().post(r);
        }
    }

    /**
     * 读取assets下的文件
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        // Try-with-resources closes the reader, and with it the asset stream, even when reading
        // fails.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks and nothing adds them back, so the lines "{" and "}"
                // come out as "{}".
                sb.append(line);
            }
        } catch (Exception e) {
            // A missing asset or a read error is only printed. The caller gets whatever was read
            // so far, which is an empty string if open failed.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 设备IMEI, null when it can't be read
     */
    public static String getIMEI(Context context) {
        try {
            // Any exception ends in null. This includes a refused permission, or a missing
            // telephony service, where the call on the null cast throws.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details. The app's own package name is looked up,
            // and NameNotFoundException gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Gives the same result as getAppVersionName, including the empty string when the package
     * isn't found.
     */
    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    /**
     * 32位小写MD5
     */
    public static String MD5(String s) {
        try {
            // The text is encoded as UTF-8 before hashing, so the hex depends on that encoding. A
            // null s throws inside the try and gives an empty string.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, so negative bytes still print as two
                // hex digits. For example, -1 gives "ff", and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用分隔符拼接, e.g. [1,2] and "," give "1,2"
     */
    public static String getConcatenatedString(Object[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            // The separator goes before every item except the first. One item therefore gets no
            // separator, an empty array gives "", and null items print as "null".
            if (i > 0) sb.append(separator);
            sb.append(items[i]);
        }
        return sb.toString();
    }

    /**
     * 手机号中间四位打码: 13812345678 gives 138****5678
     */
    public static String getEncryptedPhone(String phone) {
        // Anything shorter than 7 characters comes back unchanged. Otherwise exactly four stars
        // replace the middle, however long it is: "12345678" gives "123****5678".
        if (phone == null || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 姓名只留最后一个字: 张三丰 gives **丰
     */
    public static String getEncryptedName(String name) {
        // One character or fewer comes back unchanged. Otherwise each UTF-16 char except the last
        // becomes one star.
        if (name == null || name.length() < 2) return name;
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < name.length(); i++) sb.append('*');
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 价格去掉多余的0: 98.00 gives 98, 9.90 gives 9.9
     */
    public static String getNumber(String number) {
        // Input that EmptyUtils counts as empty is returned unchanged.
        if (EmptyUtils.isEmpty(number)) return number;
        try {
            // stripTrailingZeros alone would turn "100" into 1E+2; toPlainString keeps it as
            // "100". Text that isn't a number is returned unchanged.
            return new BigDecimal(number).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
