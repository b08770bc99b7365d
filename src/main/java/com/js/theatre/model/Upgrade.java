/*
 * Holds one update record in public mutable fields, with flag compared as a String against
 * FLAG_COMMON_UPDATE ("1") or FLAG_MUST_UPDATE ("2").
 */
package com.js.theatre.model;

public class Upgrade {

	/**
	 * 普通更新策略
	 */
	public static final String FLAG_COMMON_UPDATE = "1";

	/**
	 * 强制更新策略
	 */
	public static final String FLAG_MUST_UPDATE = "2";

	public String    version    ;
	public String    platForm   ;
	public String    url        ;
	public String    updateTime ;
	public String    pluginId   ;//应用id
	public String    info       ;//更新信息
	public String    flag       ;
}
