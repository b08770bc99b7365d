package com.js.theatre.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 11 digits: 1, then 3-9, then nine more digits. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** At least 6 characters, letters and digits only, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{6,}$");

    /**
     * 手机号格式校验
     */
    public static boolean isVaildPhoneNumber(String phone) {
        // The number is trimmed before matching, so surrounding spaces still pass.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 密码校验：6位以上的数字字母组合
     */
    public static boolean isValidPwd(String pwd) {
        // The password is not trimmed, so any space makes it invalid.
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    /**
     * Splits on the literal separator; null or empty input gives an empty array.
     */
    public static String[] splitString(String str, String separator) {
        if (TextUtils.isEmpty(str)) {
            return new String[0];
        }
        // Pattern.quote makes separators like "|" or "." literal. String.split drops trailing
        // empty pieces, so "a,b," gives [a, b].
        return str.split(Pattern.quote(separator));
    }

    /**
     * Joins the items with commas, e.g. [a, b] gives "a,b"; null or empty gives "".
     */
    public static String getStringFromList(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /**
     * The picture list as trimmed strings, without null or blank entries.
     */
    public static List<String> formatArr(List<?> arr) {
        List<String> result = new ArrayList<String>();
        if (arr != null) {
            for (Object item : arr) {
                // Entries are converted with toString, so non-string items are kept as their text.
                if (item != null && item.toString().trim().length() > 0) {
                    result.add(item.toString().trim());
                }
            }
        }
        return result;
    }

    /**
     * 当前安装的版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be absent from the manifest, and then it reads as null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
