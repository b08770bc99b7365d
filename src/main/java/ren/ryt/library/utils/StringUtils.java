/*
 * Compares dotted version strings part by part as integers.
 */
package ren.ryt.library.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 比较版本号，如 "1.2.10" 与 "1.2.9"：前者新返回正数，相同返回 0，旧返回负数
     */
    public static int compareVersion(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
            int a = i < v1.length ? parse(v1[i]) : 0;
            int b = i < v2.length ? parse(v2[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        // Drops every non-digit, so "2-beta3" reads as 23 and a part with no digits at all reads
        // as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
