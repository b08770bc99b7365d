/*
 * Converts any object to text, mapping null and the string "null" to an empty string.
 */
package com.js.theatre.utils;

/**
 * 类说明：把对象转为字符串，null 转为空字符串
 */
public class TextUtil {

	public static String getStr(Object value) {
		String data = String.valueOf(value);
		if (data == null || data.equals("null")) {
			data = "";
		}
		return data;
	}
}
