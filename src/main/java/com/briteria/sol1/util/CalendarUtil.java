package com.briteria.sol1.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
  This class is used to make necessary
  computation to calculate the time in GMT time.

*/
public class CalendarUtil {

/*
 calculate the number of milliseconds in GMT time.
 Parameters are
 a. TimeZone of the date
 b. time of the date in milliseconds.
*/

 public static long convert2GMT (TimeZone tz , long time ){

   // The offsets are read at the given instant, so daylight saving applies only if it was in
   // effect then.
   Calendar c = new GregorianCalendar (tz);
   Date date =new Date (time);
   c.setTime(date);
   int zdiff = c.get(c.ZONE_OFFSET);
   int ddiff = c.get(c.DST_OFFSET);
     // For example, at UTC+9 with no DST, 9 hours (32400000 ms) is subtracted.
     time = time - (zdiff +ddiff) ;

   return time;

 }
/* 
 calculate the actual time from the time in GMT and Local time zone.
 Parameters are
 a. the timezone for calculating the date.
 b. The date in GMT time.
 The date is returned as local time offset from GMT
*/

   public static long convert2LocalTime (TimeZone tz , Date date ){

     // The offsets are read at the date, so daylight saving applies only if it was in effect then.
     Calendar c = new GregorianCalendar (tz);
     c.setTime(date);
     long ms = 0;
     int zdiff = c.get(Calendar.ZONE_OFFSET);
     int ddiff = c.get(Calendar.DST_OFFSET);
     // The sum is an int of milliseconds and is widened before it is added.
     ms = (long)(zdiff + ddiff);
     return ms + date.getTime();

  }

}
