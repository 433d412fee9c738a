/*
 * Static string helpers with no shared state: hex encoding and decoding of byte arrays, left or
 * right padding to a length counted in characters or in encoded bytes, timestamp-prefixed random
 * identifiers, pairwise reversal and XOR of hex strings, query-string parsing, and null or blank
 * checks. StringAndStringXor is built on hexStringToBytes and bytesToHexString, so a change to
 * either changes its output. The two timestamp generators take their prefix from
 * DateUtil.getSystemDateTime, and each loop starts at the length of its date pattern.
 */
package lanvavik.tools.util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * <p/>
 * <b>功能:</b>  For String Manipulation
 *
 */
public class StringUtil {

    /**
     * bytes[]->hex String(ASCII)
     * @param bytes
     * @return
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString yields
            // "ff" rather than "ffffffff".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give one digit, so a leading 0 keeps every byte at two characters;
            // for example 10 becomes "0a". The output is lowercase.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * hex String(ASCII)->bytes[]
     * @param hexString
     * @return
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Integer division halves the length, so an odd-length input drops its last digit.
        byte[] bytes = new byte[hexString.length() / 2];
        // The digits are read from the encoded bytes, which line up with characters only while
        // each character encodes to one byte, as ASCII hex digits do.
        byte[] srcBytes = hexString.getBytes();
        for (int i = 0; i < hexString.length() / 2; i++) {
            bytes[i] = uniteBytes(srcBytes[i * 2], srcBytes[i * 2 + 1]);
        }
        return bytes;
    }

    /**
     * Byte.decode with a "0x" prefix accepts both cases of a-f and throws NumberFormatException on
     * a non-hex digit. For '3' and 'c', b0 is 3 shifted to 0x30 and b1 is 0x0C; the nibbles don't
     * overlap, so XOR acts as OR and gives 0x3C.
     */
    private static byte uniteBytes(byte src0, byte src1) {
        byte b0 = Byte.decode("0x" + new String(new byte[] { src0 })).byteValue(); //将byte转换成int,然后进行位运算
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[] { src1 })).byteValue();
        return (byte) (b0 ^ b1);
    }

    /**
     * 为原字符串左侧补"0"至长度len
     * 若原字符串为null,被当作"",返回len个"0"
     * 若原字符串长度大于len,不补"0",返回原字符串,不会被截取
     * @param oriStr
     * @param len
     * @return
     */
    public static String addLeftZero(String oriStr, int len) {
        String strAfterAdded = "";
        if (oriStr == null) {
            oriStr = "";
        }
        int strLen = oriStr.length();
        // The bound is computed once from the starting length, and each pass prepends one '0', so
        // "7" with len 3 becomes "007". A len at or below the length skips the loop.
        for (int i = 0; i < (len - strLen); i++) {
            strAfterAdded += '0';
            strAfterAdded += oriStr;
            oriStr = strAfterAdded;
            strAfterAdded = "";
        }
        return oriStr;
    }

    /**
     * 为原字符串右侧补"0"至长度len
     * 若原字符串为null,被当作"",返回len个"0"
     * 若原字符串长度大于len,不补"0",返回原字符串,不会被截取
     * @param oriStr
     * @param len
     * @return
     */
    public static String addRightZero(String oriStr, int len) {
        String strAfterAdded = "";
        if (oriStr == null) {
            oriStr = "";
        }
        int strLen = oriStr.length();
        // Each pass appends one '0', so "12" with len 4 gives "1200".
        for (int i = 0; i < (len - strLen); i++) {
            strAfterAdded += oriStr;
            strAfterAdded += '0';
            oriStr = strAfterAdded;
            strAfterAdded = "";
        }
        return oriStr;
    }

    /**
     * 为原字符串右侧补空格至长度len
     * 若原字符串长度大于len,不做任何修改,返回原字符串
     * @param oriStr
     * @param len
     * @return
     */
    public static String addRightSpace(String oriStr, int len) {
        String strAfterAdded = "";
        // Unlike the zero-padding methods, a null oriStr throws NullPointerException here.
        int strLen = oriStr.length();
        for (int i = 0; i < (len - strLen); i++) {
            strAfterAdded += oriStr;
            strAfterAdded += ' ';
            oriStr = strAfterAdded;
            strAfterAdded = "";
        }
        return oriStr;
    }

    /**
     * Adds multiple - strLen % multiple copies of addedStr, in front when position is 0 and behind
     * when it is 1; any other position returns the input. Length 5 with multiple 4 adds 3 copies.
     * An exact multiple still gets a full set: length 8 with multiple 8 adds 8. A multiple of 0
     * throws ArithmeticException.
     */
    public static String addStringAsSomeMultipe(String oriStr, int position, String addedStr,
                                                int multiple) {
        int strLen = oriStr.length();
        int extraNum = strLen % multiple; //取余
        String NewStr = "";
        for (int i = 0; i < multiple - extraNum; i++) {
            if (position == 0) {
                NewStr += addedStr;
                NewStr += oriStr;
                oriStr = NewStr;
                NewStr = "";
            } else if (position == 1) {
                oriStr += addedStr;
            }
        }
        return oriStr;
    }

    @Deprecated
    public static String getRandomStringAccordingSystemtime(int random_len, boolean numeric) throws Exception {
        String random_str = "";
        Random rand = new Random();
        int random_num = 0;
        // The 14-character timestamp is why the loop starts at 14; a random_len of 14 or less
        // returns the timestamp alone.
        String orderTransactionTag = DateUtil.getSystemDateTime("yyyyMMddHHmmss");
        for (int i = 14; i < random_len; i++) {
            int coinFlip = rand.nextInt(2);
            if (numeric && coinFlip == 0) {
                random_num = rand.nextInt(9);
                random_str = Integer.toString(random_num);
                orderTransactionTag += random_str;
            } else {
                // Math.random() * 26 lies in [0, 26), so adding 'A' and truncating gives 'A'
                // through 'Z'.
                char ch = (char) (Math.random() * 26 + 'A');
                orderTransactionTag += String.valueOf(ch);
            }
        }
        return orderTransactionTag;
    }

    /**
     * 根据系统时间、<code>flag</code>来生成指定长度的随机字符串（yyyymmddHHmmssSSS + 随机字符串），若<code>flag</code>=0则只包含数字，=1则包含字母和数字，其它值则随机字母
     * @param random_len
     * @param flag
     * @return
     * @throws Exception
     */
    public static String getRandomStringAccordingSystemtimeForNumberFlag(int random_len, int flag) throws Exception {
        String str = "";
        Random rand = new Random();
        int random_num = 0;
        // The 17-character millisecond timestamp matches the loop start, so the result has
        // random_len characters whenever random_len is at least 17.
        String orderTransactionTag = DateUtil.getSystemDateTime("yyyyMMddHHmmssSSS");
        for (int i = 17; i < random_len; i++) {
            int coinFlip = rand.nextInt(2);
            // Flag 0 always appends a digit, flag 1 picks a digit or a letter by coin flip, and
            // any other flag always appends an uppercase letter.
            if ((flag == 0) || ((flag == 1) && (coinFlip == 0))) {
                random_num = rand.nextInt(9);
                str = Integer.toString(random_num);
                orderTransactionTag += str;
            } else {
                char ch = (char) (Math.random() * 26 + 'A');
                orderTransactionTag += String.valueOf(ch);
            }
        }
        return orderTransactionTag;
    }

    public static String addRightSpaceForBytes(String oriStrVerify, String encodingSource, int len)
                                                                                                   throws UnsupportedEncodingException {
        String strAfterAdded = "";
        if (oriStrVerify == null) {
            oriStrVerify = "";
        }
        // The length is counted in bytes of encodingSource, and one space is appended per missing
        // byte. In UTF-8, two characters of three bytes each count as 6, so len 8 adds two spaces.
        // An unknown encoding name throws UnsupportedEncodingException.
        int strLen = oriStrVerify.getBytes(encodingSource).length;
        for (int i = 0; i < (len - strLen); i++) {
            strAfterAdded = oriStrVerify;
            strAfterAdded += ' ';
            oriStrVerify = strAfterAdded;
            strAfterAdded = "";
        }
        return oriStrVerify;
    }

    /**
     * 按两个字符一组倒序，长度为奇数时左侧先补"0"
     * 例如：输入：11223344 输出：44332211
     * @param strPress
     * @return
     * @throws Exception
     */
    public static String reverseString(String strPress) throws Exception {
        String strRet = "";
        String str = strPress;
        int strLen = str.length();
        // An odd length gets a leading '0', so "123" becomes "0123" and reverses to "2301".
        if ((strLen % 2) == 1) {
            str = "0" + str;
            strLen++;
        }
        for (int i = 0; i < (strLen / 2); i++) {
            // Pairs are taken from the end. For "11223344", i=0 takes indexes 6 to 8, "44", then
            // i=1 takes "33", and so on.
            strRet = strRet + str.substring(strLen - 2 - i * 2, strLen - i * 2);
        }
        return strRet;
    }

    public static String convertHexCentToDecYuan(String centHex) throws Exception {
        // The pattern always shows two decimals and at least one integer digit. For example hex
        // "32" (50) gives "0.50" and "64" gives "1.00".
        DecimalFormat df = new DecimalFormat("##0.00");
        // Non-hex text, or a value beyond the int range, throws NumberFormatException.
        return df.format(Integer.parseInt(centHex, 16) / 100.0);
    }

    public static boolean isValueIn(String categoryValue, String[] refValues) throws Exception {
        boolean inFlag = false;
        for (String refValue : refValues) {
            // A null categoryValue throws NullPointerException unless refValues is empty; null
            // entries in refValues simply don't match.
            if (categoryValue.equals(refValue)) {
                inFlag = true;
                break;
            }
        }
        return inFlag;
    }

    /**
     * 将Request String化的参数转化为MAP<br/>
     */
    public static Map<String, String> convertRequestStringToMap(String requestStr) throws Exception {
        // StringTokenizer skips empty tokens, so "a" and "=a" both map key "a" to "", and "a=b=c"
        // keeps only "b". A repeated key overwrites the earlier value, and values are not
        // URL-decoded.
        StringTokenizer st = new StringTokenizer(requestStr, "&");
        Map<String, String> map = new HashMap<String, String>();
        String key, value;
        while (st.hasMoreTokens()) {
            StringTokenizer st1 = new StringTokenizer(st.nextToken(), "=");
            key = st1.nextToken();
            if (st1.hasMoreTokens()) {
                value = st1.nextToken();
            } else {
                value = "";
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * 分组异或计算
     * @param strABXor
     * @param strCDXor
     * @return
     */
    public static String StringAndStringXor(String strABXor, String strCDXor) {
        String strXorRet = ""; //异或结果
        // Errors come back as the strings "ERR1" (unequal lengths) and "ERR2" (odd length) in
        // place of hex, not as exceptions.
        if (strABXor.length() != strCDXor.length()) {
            return "ERR1";
        }
        if (strABXor.length() % 2 != 0) {
            return "ERR2";
        }
        byte byteAB[] = StringUtil.hexStringToBytes(strABXor); //asc2 to hex
        byte byteCD[] = StringUtil.hexStringToBytes(strCDXor);
        byte byteXorRet[] = new byte[byteAB.length]; //异或结果
        for (int i = 0; i < byteAB.length; i++) {
            // For example "0F" XOR "FF" gives 0xF0, which is returned as "F0" after upper-casing.
            byteXorRet[i] = (byte) (byteAB[i] ^ byteCD[i]);
        }
        strXorRet = StringUtil.bytesToHexString(byteXorRet); //hex to asc2
        strXorRet = strXorRet.toUpperCase();
        return strXorRet;
    }

    //判断是否为空
    public static boolean isNull(String str) {
        boolean b = false;
        if (null == str) {
            return true;
        }
        // trim() makes whitespace-only text count as empty, so "  " returns true.
        if (str.trim().length() == 0 || str.equals("")) {
            b = true;
        }
        return b;
    }

    /**
     * 对象转换，如果对象为null，则转换成空字符串或者其它默认值
     * @param object
     * @param strValue
     * @return
     */
    public static String nvl(Object object, String strValue) {
        if (object == null) //先判断如果是null则返回默认值
            return strValue;
        // A non-null value is trimmed, so "  x " becomes "x", while strValue is returned
        // untrimmed.
        return object.toString().trim(); //转成String
    }

    /**
     * 去掉字符串一侧连续的ch字符并返回新串：flag为1时去掉右侧，否则去掉左侧
     * 每次去掉一个字节长度，即两个字符；若全部为ch，返回空串
     * @param str
     * @param flag
     * @param ch
     * @return
     */
    public static String trimForByte(String str, int flag, String ch) {
        // An odd length returns this message as the result instead of throwing.
        if (str.length() % 2 != 0) {
            return "length of str must be even";
        }
        String retStr = "";
        int i = str.length() / 2;
        if (flag == 1) {
            // Scans pairs from the right and keeps everything up to the first pair not equal to
            // ch. For "123456780000", pairs 6 and 5 are "00" and pair 4 is "78", so "12345678" is
            // returned.
            for (; i > 0; i--) {
                if (!ch.equals(str.substring(i * 2 - 2, i * 2))) {
                    retStr = str.substring(0, i * 2);
                    break;
                }
            }
        } else {
            // Keeps from the first differing pair to the end, so ch pairs on the right stay:
            // "000012340000" gives "12340000". Pairs sit on even offsets, so with ch "00" the
            // string "0100" stops at "01".
            for (int j = 0; j < i; j++) {
                if (!ch.equals(str.substring(j * 2, j * 2 + 2))) {
                    retStr = str.substring(j * 2, i * 2);
                    break;
                }
            }
        }
        return retStr;
    }

    /** Main 测试 */
    public static void main(String[] args) throws Exception {
        // Prints two right-side trims and one left-side trim.
        String src = "123456780000";
        System.out.println(trimForByte(src, 1, "00"));
        src = "12345678912345670000";
        System.out.println(trimForByte(src, 1, "00"));
        src = "000012345678912345670000";
        System.out.println(trimForByte(src, 0, "00"));
    }

}
