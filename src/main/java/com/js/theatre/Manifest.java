/*
 * Holds the app's custom message permission name as a constant.
 */
package com.js.theatre;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.js.theatre.permission.JPUSH_MESSAGE";
	}
}
