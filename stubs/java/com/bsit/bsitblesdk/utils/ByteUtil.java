// Stand-in for the BLE card-reader SDK's ByteUtil (com.bsit.bsitblesdk.utils): hex string <-> bytes.
package com.bsit.bsitblesdk.utils;

public class ByteUtil {

    /** "00A404..." to bytes. */
    public static byte[] hexStr(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Bytes to contiguous hex, no separators. */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
