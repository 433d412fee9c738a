package lanvavik.tools.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /** The current time in the given pattern. */
    public static String getSystemDateTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
