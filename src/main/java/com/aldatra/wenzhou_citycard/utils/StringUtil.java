package com.aldatra.wenzhou_citycard.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class StringUtil {

	/**
	 * 将byte转为16进制
	 * 
	 * @param b
	 * @return
	 */
	public static String bytesToHexString(byte[] b) {
		StringBuilder builder = new StringBuilder("");
		if (b == null || b.length <= 0) {
			return "";
		}
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns a negative byte into 0..255, so (byte)0xA5 gives "a5" rather
			// than "ffffffa5".
			int value = b[i] & 0xFF;
			String hv = Integer.toHexString(value);
			// Values below 16 get a leading zero so each byte is always two characters, e.g. 0x0A
			// gives "0a". Output is lowercase.
			if (hv.length() < 2) {
				builder.append(0);
			}
			builder.append(hv);
		}
		return builder.toString();
	}

	/**
	 * 将16进制的字符串转为byte[]
	 * 
	 * 
	 * @param hexString
	 * @return
	 */
	public static byte[] hexStringToBytes(String hexString) {

		// Integer division drops an odd trailing character: a 5-character string yields 2 bytes.
		byte src[] = new byte[hexString.length() / 2];
		byte[] d = hexString.getBytes();
		for (int i = 0; i < hexString.length() / 2; i++) {
			src[i] = uniteBytes(d[i * 2], d[i * 2 + 1]);
		}

		return src;
	}

	/**
	 * The first character becomes the high nibble and the second the low one, e.g. '3','F' gives
	 * 0x3F. A non-hex character makes Byte.decode throw NumberFormatException.
	 */
	private static byte uniteBytes(byte src0, byte src1) {
		byte b0 = Byte.decode("0x"
				+ new String(new byte[] { src0 })).byteValue();
		// The nibbles do not overlap, so the XOR below acts as an OR.
		b0 = (byte) (b0 << 4);
		byte b1 = Byte.decode("0x"
				+ new String(new byte[] { src1 })).byteValue();
		return (byte) (b0 ^ b1);
	}

	/**
	 * 为字符串str左侧补零,使其总长度达到nLen
	 * 
	 * @param str
	 * @param nLen
	 * @return
	 */
	public static String addLeftZero(String str, int nLen) {

		String strRe;
		int nCurrentlen;

		strRe = str;
		if (strRe == null) {
			strRe = "";
		}
		nCurrentlen = strRe.length();

		// When nLen is not above the current length, the loop does not run and the string comes
		// back unchanged, never truncated.
		for (int i = 0; i < nLen - nCurrentlen; i++) {
			strRe = "0" + strRe;
		}

		return strRe;
	}

	/**
	 * 为字符串str右侧补零,使其总长度达到nLen
	 * 
	 * @param str
	 * @param nLen
	 * @return
	 */
	public static String addRightZero(String str, int nLen) {

		String strRe;
		int nCurrentlen;

		strRe = str;
		if (strRe == null) {
			strRe = "";
		}
		nCurrentlen = strRe.length();

		for (int i = 0; i < nLen - nCurrentlen; i++) {
			strRe = strRe + "0";
		}

		return strRe;
	}

	/**
	 * 为字符串str右侧补空格,使其总长度达到nLen
	 * 
	 * @param str
	 * @param nLen
	 * @return
	 */
	public static String addRightSpace(String str, int nLen) {

		String strRe;
		int nCurrentlen;

		strRe = str;
		// Unlike the other padding methods, str must not be null here.
		nCurrentlen = strRe.length();

		for (int i = 0; i < nLen - nCurrentlen; i++) {
			strRe = strRe + " ";
		}

		return strRe;
	}

	/**
	 * 对str左侧或右侧添加字符ch，使其长度为n的倍数
	 * 
	 * @param iLorR
	 * @return
	 */
	public static String addStringAsSomeMultipe(String str, int iLorR,
			String ch, int n) {

		String strReturn;
		int nMod;

		strReturn = str;
		// A length that is already a multiple still gets n more characters: length 8 with n 8
		// becomes 16. iLorR values other than 0 and 1 add nothing, and n of 0 throws
		// ArithmeticException.
		nMod = strReturn.length() % n;
		for (int i = 0; i < n - nMod; i++) {
			if (iLorR == 0) {
				strReturn = ch + strReturn;
			} else if (iLorR == 1) {
				strReturn = strReturn + ch;
			}
		}
		return strReturn;
	}

	/**
	 * 为字符串str右侧补空格,使其总长度达到nLen,所添长度按照某一种编码情况计算如ASCII,GBK等等
	 * 
	 * @param str
	 * @param strCharset
	 * @param nLen
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String addRightSpaceForBytes(String str, String strCharset,
			int nLen) throws UnsupportedEncodingException {

		String strRe;
		int nCurrentlen;

		strRe = str;
		if (strRe == null) {
			strRe = "";
		}

		// The length is counted in bytes of strCharset, so a character that encodes to two bytes
		// uses up two of nLen.
		nCurrentlen = strRe.getBytes(strCharset).length;
		for (int i = 0; i < nLen - nCurrentlen; i++) {
			strRe = strRe + " ";
		}

		return strRe;
	}

	/**
	 * 
	 * 对以字节单位组成的字符串进行倒序 例如 3132333435倒序后得到3534333231
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static String reverseString(String str) throws Exception {

		String strRe = "";
		int nLen = str.length();

		// An odd length is left-padded first: "12345" becomes "012345", then "452301".
		if (nLen % 2 == 1) {
			str = StringUtil.addLeftZero(str, nLen + 1);
			nLen = str.length();
		}

		for (int i = 0; i < nLen / 2; i++) {
			strRe = strRe + str.substring(nLen - 2 - i * 2, nLen - i * 2);
		}

		return strRe;
	}

	/**
	 * 将十六进制的"分"型金额字符串转换为十进制的"元"型金额字符串
	 * 
	 * 
	 * 
	 * @param str
	 * @return
	 */
	public static String convertHexCentToDecYuan(String str) throws Exception {

		DecimalFormat df;
		int i;

		i = Integer.parseInt(str, 16);// 将str包含的十六进制字符串转换为i指代的十进制整数
		// With "##0.00", amounts under one yuan keep their leading zero: hex "32" (50 fen) gives
		// "0.50", and "3E8" gives "10.00".
		df = new DecimalFormat("##0.00");
		return df.format((double) i / (double) 100);

	}

	/**
	 * 判断value在数组values中是否存在 如果存在返回true,否则返回false
	 * 
	 * @param value
	 * @param values
	 * @return
	 * @throws Exception
	 */
	public static boolean isValueIn(String value, String[] values)
			throws Exception {

		for (String s : values) {

			if (value.equals(s)) {

				return true;

			}
		}

		return false;
	}

	/**
	 * 将包加解密请求串(如:Mer_code=345345&Action=Addservertime&... ... ...)转换为Map
	 * 
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> convertRequestStringToMap(String str)
			throws Exception {

		Map<String, String> map = new HashMap<String, String>();
		StringTokenizer stringTokenizer = new StringTokenizer(str, "&");
		StringTokenizer st2;
		String kv;
		String k;
		String v;
		
		while (stringTokenizer.hasMoreTokens()) {

			kv = stringTokenizer.nextToken();
			// An empty pair between "&&" is skipped, "k=" maps k to "", "a=b=c" keeps only "b",
			// and a repeated key keeps its last value.
			st2 = new StringTokenizer(kv, "=");
			k = st2.nextToken();
			if (st2.hasMoreTokens()) {
				v = st2.nextToken();
			} else {
				v = "";
			}
			map.put(k, v);
		}

		return map;
	}

	public static String StringAndStringXor(String sou1, String sou2) {
		// Errors come back as the strings "ERR1" and "ERR2", not as exceptions, so callers must
		// compare the result.
		if (sou1.length() != sou2.length()) {
			return "ERR1";
		}
		if (sou1.length() % 2 != 0) {
			return "ERR2";
		}
		byte[] src1 = hexStringToBytes(sou1);
		byte[] src2 = hexStringToBytes(sou2);
		byte[] xor = new byte[src1.length];
		for (int i = 0; i < src1.length; i++) {
			xor[i] = (byte) (src1[i] ^ src2[i]);
		}
		// The result is uppercase, unlike bytesToHexString.
		return bytesToHexString(xor).toUpperCase();

	}

	public static boolean isNull(String string) {
		if (string == null) {
			return true;
		}
		if (string.trim().length() == 0 || string.equals("")) {
			return true;
		}
		return false;
	}

	public static String nvl(Object obj, String isNullGetstr) {
		if (obj == null) {
			return isNullGetstr;
		} else {
			return obj.toString().trim();
		}
	}

	/**
	 * trim掉字符串左端或右端starWith的字符串 <br>
	 * 只能处理byte <br>
	 * 
	 * @param text
	 * @param rtrim 1 去掉右端, 其它值去掉左端
	 * @param starWith
	 * @return
	 */
	public static String trimForByte(String text, int rtrim, String starWith) {
		String result = "";

		if (text.length() % 2 != 0) {
			// An odd length returns this message text instead of throwing.
			return "length of str must be even";
		}

		int len = text.length() / 2;
		if (rtrim == 1) {
			// Right mode checks every byte from the last. If all of them equal starWith, the
			// result is "", e.g. "120000" gives "12" and "0000" gives "".
			for (int i = len; i > 0; i--) {
				if (!starWith.equals(text.substring(2 * i - 2, 2 * i))) {
					result = text.substring(0, 2 * i);
					return result;
				}
			}
		} else {
			// Left mode checks every byte from the first. A one-byte input equal to starWith
			// returns "" in either mode.
			for (int i = 0; i < len; i++) {
				if (!starWith.equals(text.substring(2 * i, 2 * i + 2))) {
					result = text.substring(2 * i, 2 * len);
					break;
				}
			}
		}
		return result;
	}

	public static void main(String[] args) throws Exception {
		System.out.println(trimForByte("123456780000", 1, "00"));
		System.out.println(trimForByte("12345678912345670000", 1, "00"));
		System.out.println(trimForByte("000012345678912345670000", 0, "00"));
	}

}
