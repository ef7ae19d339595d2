/*
 * Holds a transaction endpoint plus the separator and equals strings used to join key=value
 * request parameters.
 */
package com.briverix.eagview.Utility;

public class Constants {
	public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";

	public static final String PARAMETER_SEP = "&";

	public static final String PARAMETER_EQUALS = "=";

}
