/*
 * Formats epoch-millisecond timestamps as "yyyy-MM-dd HH:mm" text, in the default time zone and
 * locale, through one lazily created shared instance.
 */
package com.example.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    private static DateFormatUtil INSTANCE;
    private SimpleDateFormat BOOKMARKS_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static DateFormatUtil getInstance(){
        if(INSTANCE ==null){
            synchronized (DateFormatUtil.class){
                if(INSTANCE ==null){
                    INSTANCE = new DateFormatUtil();
                }
            }
        }
            return INSTANCE;
    }
    private DateFormatUtil() {}

    /**
     * For example, 0 formats as "1970-01-01 00:00" when the default zone is UTC.
     */
    public String getBookmarkTime(long currentTimeMillis) {
        return BOOKMARKS_TIME_FORMAT.format(new Date(currentTimeMillis));
    }

}
