package com.aldatra.wenzhou_citycard.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-digit resident ID number: 17 digits, a real birth date not in the future, and the
 * ISO 7064 MOD 11-2 check character (0-9 or X, lower-case x accepted).
 */
public class IdcardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean validateCard(String idno) {
        if (idno == null || !idno.matches("\\d{17}[0-9xX]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(idno.substring(6, 14));
            if (birth.after(new Date()) || idno.substring(6, 10).compareTo("1900") < 0) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idno.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idno.charAt(17));
    }
}
