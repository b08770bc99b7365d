/*
 * Splits Alipay's raw result on ";" and keeps the values of its resultStatus and result parts; any
 * other part, such as memo, is dropped.
 */
package com.js.theatre.utils;

/**
 * Alipay's payment result, parsed from the SDK's "resultStatus={9000};result={...};memo={...}"
 * string.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result". Swapped, the
            // status part would reach the result branch, where the "result={" prefix does not
            // match, and the status would stay unset.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last "}".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Returns null when the key prefix or a closing brace after it is missing. For
        // "resultStatus={9000}" the prefix has 14 characters and the brace is at index 18, which
        // gives "9000".
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
