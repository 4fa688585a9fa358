/*
 * Moves a LocalDateTime forward to the next moment at which one calendar field has the requested
 * value. Each with* helper returns the input unchanged when the field already matches. Otherwise
 * it returns a later time: a changed day, weekday or month lands at midnight, and a changed hour,
 * minute or second zeroes the smaller fields. Out-of-range arguments throw
 * IllegalArgumentException. The weekday helpers number days from 1 for Sunday to 7 for Saturday.
 */
package pellevan.saykit.core;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;

import kotlin.NoWhenBranchMatchedException;

public abstract class DateAdjusters {
   /**
    * Null maps to null, and any number outside 1 to 7 throws.
    */
   public static final DayOfWeek toDayOfWeek(Integer weekday) {
      Object result;
      if (weekday == null) {
         result = null;
      } else if (weekday == 1) {
         result = DayOfWeek.SUNDAY;
      } else if (weekday == 2) {
         result = DayOfWeek.MONDAY;
      } else if (weekday == 3) {
         result = DayOfWeek.TUESDAY;
      } else if (weekday == 4) {
         result = DayOfWeek.WEDNESDAY;
      } else if (weekday == 5) {
         result = DayOfWeek.THURSDAY;
      } else if (weekday == 6) {
         result = DayOfWeek.FRIDAY;
      } else {
         if (weekday != 7) {
            throw new IllegalArgumentException("Invalid weekday: " + weekday);
         }

         result = DayOfWeek.SATURDAY;
      }

      return (DayOfWeek)result;
   }

   /**
    * Inverse of toDayOfWeek. A null day fails in the switch with NullPointerException.
    */
   public static final int toWeekdayNumber(DayOfWeek day) {
      switch (day) {
      case SUNDAY:
         return 1;
      case MONDAY:
         return 2;
      case TUESDAY:
         return 3;
      case WEDNESDAY:
         return 4;
      case THURSDAY:
         return 5;
      case FRIDAY:
         return 6;
      case SATURDAY:
         return 7;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Only positive years are accepted, and the result is January 1 at midnight.
    */
   public static final LocalDateTime startOfYear(int year) {
      boolean valid;
      if (year > 0) {
         valid = true;
      } else {
         valid = false;
      }

      if (!valid) {
         throw new IllegalArgumentException(("Invalid year: " + year).toString());
      } else {
         return LocalDateTime.of(year, 1, 1, 0, 0);
      }
   }

   /**
    * Accepts days 1 to 31. If the day is already set, the time of day is kept. Otherwise the
    * result is the next date with that day at midnight.
    */
   public static final LocalDateTime withDayOfMonth(LocalDateTime dateTime, int day) {
      boolean valid;
      if (day >= 1 && day < 32) {
         valid = true;
      } else {
         valid = false;
      }

      if (!valid) {
         throw new IllegalArgumentException(("Invalid day: " + day).toString());
      } else if (day == dateTime.getDayOfMonth()) {
         return dateTime;
      } else {
         // The current month is used only when the day is later and exists in it: 2023-01-20 with
         // day 31 gives 2023-01-31 00:00.
         if (day >= dateTime.getDayOfMonth() && day <= YearMonth.of(dateTime.getYear(), dateTime.getMonth()).lengthOfMonth()) {
            return LocalDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), day, 0, 0);
         } else {
            LocalDate date = dateTime.toLocalDate();

            // Move forward until a month that has this day
            do {
               // plusMonths clamps the day to the month length, but only the year and month are
               // read afterwards. From 2023-01-31 with day 30, February has 28 days, so the result
               // is 2023-03-30.
               date = date.plusMonths(1L);
            } while(day > YearMonth.of(date.getYear(), date.getMonth()).lengthOfMonth());

            return LocalDateTime.of(date.getYear(), date.getMonthValue(), day, 0, 0);
         }
      }
   }

   public static final LocalDateTime withDayOfWeek(LocalDateTime dateTime, DayOfWeek day) {
      if (dateTime.getDayOfWeek() == day) {
         return dateTime;
      } else {
         // The same weekday is handled above, so nextOrSame here always moves to a later date.
         return dateTime.toLocalDate().with(TemporalAdjusters.nextOrSame(day)).atStartOfDay();
      }
   }

   public static final LocalDateTime withHour(LocalDateTime dateTime, int hour) {
      if (hour < 0 || hour >= 24) {
         throw new IllegalArgumentException(("Invalid hour: " + hour).toString());
      } else if (dateTime.getHour() == hour) {
         return dateTime;
      } else if (dateTime.getHour() > hour) {
         // An hour already passed today rolls to tomorrow, for example 15:40 with 9 gives the next
         // day at 09:00:00.
         return dateTime.with(LocalTime.of(hour, 0, 0)).plusDays(1L);
      } else {
         return dateTime.with(LocalTime.of(hour, 0, 0));
      }
   }

   public static final LocalDateTime withMinute(LocalDateTime dateTime, int minute) {
      if (minute < 0 || minute >= 60) {
         throw new IllegalArgumentException(("Invalid minute: " + minute).toString());
      } else if (dateTime.getMinute() == minute) {
         return dateTime;
      } else if (dateTime.getMinute() > minute) {
         // A passed minute rolls to the next hour, for example 10:45:30 with 15 gives 11:15:00.
         // Replacing the LocalTime also zeroes the nanoseconds.
         return dateTime.with(LocalTime.of(dateTime.getHour(), minute, 0)).plusHours(1L);
      } else {
         return dateTime.with(LocalTime.of(dateTime.getHour(), minute, 0));
      }
   }

   public static final LocalDateTime withMonth(LocalDateTime dateTime, int month) {
      boolean valid;
      if (1 <= month && month < 13) {
         valid = true;
      } else {
         valid = false;
      }

      if (!valid) {
         throw new IllegalArgumentException(("Invalid month: " + month).toString());
      } else if (month == dateTime.getMonthValue()) {
         return dateTime;
      } else {
         int currentMonth = dateTime.getMonthValue();
         int year = dateTime.getYear();
         // Equal months return above, so month <= currentMonth means the month is earlier this
         // year. For example October with 3 gives March 1 of next year.
         return LocalDateTime.of(month <= currentMonth ? year + 1 : year, month, 1, 0, 0);
      }
   }

   public static final LocalDateTime withSecond(LocalDateTime dateTime, int second) {
      if (second < 0 || second >= 60) {
         throw new IllegalArgumentException(("Invalid minute: " + second).toString());
      } else if (dateTime.getSecond() == second) {
         return dateTime;
      } else if (dateTime.getSecond() > second) {
         // A passed second rolls to the next minute, for example 12:00:50 with 10 gives 12:01:10.
         return dateTime.with(LocalTime.of(dateTime.getHour(), dateTime.getMinute(), second)).plusMinutes(1L);
      } else {
         return dateTime.with(LocalTime.of(dateTime.getHour(), dateTime.getMinute(), second));
      }
   }
}
