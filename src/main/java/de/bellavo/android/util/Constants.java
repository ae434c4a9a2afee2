/*
 * Holds one shared compile-time constant: the LOCAL_SERVER_PORT value.
 */
package de.bellavo.android.util;

public class Constants {

	public static final int LOCAL_SERVER_PORT = 54321;
}
