/*
 * Gives the current time at a fixed UTC+8 offset as 14 digits with no separators: day, month,
 * four-digit year, then 24-hour hours, minutes and seconds.
 */
package com.bravevik.straight2bank.utills;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class TimeUtils {

    public static String getCurrentTime() {

        LocalDateTime currentTime = LocalDateTime.now(ZoneId.of("GMT+08:00"));
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMuuuuHHmmss");
        return currentTime.format(formatter);
    }

}
