package org.zenvavo.mobeedo.commons.domain.time;

/**
 * A time slot that can repeat inside its own range, at a time of day and for a duration, following
 * one of the RECUR types.
 */
public interface IATimeSlotRecurrenceInterface extends IATimeSlotInterface
{
    /* Recurrence types */

    static final int RECUR_NONE = 0;       // no recurrence

    static final int RECUR_DAILY = 1;      // daily

    static final int RECUR_WEEKLY = 2;     // weekly

    static final int RECUR_MONTHLY_BY_DAY = 3;   // monthly by date of the month

    static final int RECUR_MONTHLY_BY_WEEKDAY = 4;  // monthly by the n-th weekday in the month

    static final int RECUR_YEARLY_BY_DAY = 5;    // yearly by the day-of-year

    static final int RECUR_YEARLY_BY_MONTHDAY = 6;  // yearly by month day

    static final int RECUR_YEARLY_BY_WEEKDAY = 7; // yearly by the n-th weekday in a month


    /**
     * IATimeSlotRecurrence accepts only recurrence types 0 to 7 and throws
     * IllegalArgumentException for any other. nDayTime and nDuration are in seconds.
     */
    void setRecurrence(int nRecurrence, int nDayTime, int nDuration, int nParameter1, int nParameter2, int nParameter3);


    void recurDaily(int nTime, int nDuration);


    void recurWeekly(int nTime, int nDuration, int nDayField);


    void recurMonthlyDay(int nTime, int nDuration, int nDay);


    void recurMonthlyWeekday(int nTime, int nDuration, int nOccurrence, int nWeekday);


    void recurYearlyDay(int nTime, int nDuration, int nDay);


    void recurYearlyWeekday(int nTime, int nDuration, int nOccurrence, int nWeekday, int nMonth);


    void recurYearlyMonthDay(int nTime, int nDuration, int nMonth, int nDay);


    int getRecurrence();


    int getTime();


    int getDuration();


    /**
     * getRecurOccurrence, getRecurDay and getRecurDayField read one shared parameter in
     * IATimeSlotRecurrence, so only the getter that matches the recurrence type is meaningful.
     */
    int getRecurOccurrence();


    int getRecurDay();


    int getRecurDayField();


    int getRecurWeekday();


    int getRecurMonth();

}
