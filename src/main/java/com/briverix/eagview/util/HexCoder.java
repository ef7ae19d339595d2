package com.briverix.eagview.util;

public class HexCoder {

	/*
	 * Use 0123456789ABCDEF.
	 */
	private static final String HEX = "0123456789ABCDEF";

	/*
	 * @param pStr string whose bytes are converted to hex
	 */
	public static String toHex(String pStr) {
		return toHex(pStr.getBytes());
	}

	/*
	 * @param pHex string which has hex data
	 */
	public static String fromHex(String pHex) {
		return new String(toByte(pHex));
	}

	/*
	 * @param pHex string which has hex data
	 */
	public static byte[] toByte(String pHex) {
		int l = pHex.length() / 2;

		byte[] result = new byte[l];

		for(int i = 0; i < l; i++) {
			int p = i * 2;
			result[i] = Integer.valueOf(pHex.substring(p, p + 2), 16).byteValue();
		}

		return result;
	}

	/*
	 * byte array to hex string
	 */
	public static String toHex(byte[] pByte) {
		if(pByte == null)
			return "";

		StringBuffer result = new StringBuffer(2 * pByte.length);

		for(int i = 0; i < pByte.length; ++i) {
			appendHex(result, pByte[i]);
		}

		return result.toString();
	}

	private static void appendHex(StringBuffer result, byte pB) {
		result.append(HEX.charAt((pB >> 4) & 0x0f)).append(HEX.charAt(pB & 0x0f));
	}

}
