/*
 * Adds a repeating window to a plain start-to-end slot, so contains first requires the query to
 * lie in the outer range and then in one occurrence of the window. The window is a start time of
 * day and a duration, both in seconds, and is read in UTC. The recurrence kind decides how the
 * three parameters are read, for example as a weekday bit mask, a day of the month, or a month
 * with an occurrence. setRecurrence and the recurX setters fill these fields, but only isValid
 * checks their ranges, apart from the kind check in setRecurrence.
 */
package org.zenvavo.mobeedo.commons.domain.time;

import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;

public class IATimeSlotRecurrence extends IATimeSlot implements IATimeSlotRecurrenceInterface
{

    public static final int DAY_IN_SECONDS = 24 * 60 * 60;

    /**
     * Fits in an int at 86,400,000; contains uses it to step query times by whole days.
     */
    public static final int DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;

    /**
     * One of the RECUR_ kinds; setRecurrence throws IllegalArgumentException for anything outside
     * 0 to 7.
     */
    protected int m_nRecurrence;

    /**
     * Start of each occurrence as seconds after midnight UTC, converted to milliseconds in
     * contains.
     */
    protected int m_nTime;

    /**
     * Length of each occurrence in seconds; it may carry an occurrence past midnight into later
     * days.
     */
    protected int m_nDuration;

    /**
     * Shared by several kinds: the weekday bit mask for weekly, the day of the month or year for
     * the by-day kinds, and the occurrence for the by-weekday kinds.
     */
    protected int m_nParameter1;

    protected int m_nParameter2;

    protected int m_nParameter3;


    public IATimeSlotRecurrence()
    {
        super();
        m_nRecurrence = 0;
        m_nTime = 0;
        m_nDuration = 0;
    }


    /**
     * Sets only the outer range; the recurrence fields keep Java's default of zero, so contains
     * behaves like a plain slot.
     */
    public IATimeSlotRecurrence(long lStart, long lEnd)
    {
        super(lStart, lEnd);
    }


    public IATimeSlotRecurrence(long lStart, long lEnd, int nRecurrence, int nDayTime, int nDuration, int nParameter1,
        int nParameter2, int nParameter3)
    {
        super(lStart, lEnd);
        setRecurrence(nRecurrence, nDayTime, nDuration, nParameter1, nParameter2, nParameter3);
    }


    /**
     * Only the kind is range-checked here; time, duration and parameters are stored as given and
     * judged later by isValid.
     */
    @Override
    public void setRecurrence(int nRecurrence, int nDayTime, int nDuration, int nParameter1, int nParameter2,
        int nParameter3) throws IllegalArgumentException
    {
        if (nRecurrence < 0 || nRecurrence > 7)
        {
            throw new IllegalArgumentException();
        }

        m_nRecurrence = nRecurrence;
        m_nTime = nDayTime;
        m_nDuration = nDuration;
        m_nParameter1 = nParameter1;
        m_nParameter2 = nParameter2;
        m_nParameter3 = nParameter3;
    }


    @Override
    public int getRecurrence()
    {
        return m_nRecurrence;
    }


    @Override
    public int getTime()
    {
        return m_nTime;
    }


    @Override
    public int getDuration()
    {
        return m_nDuration;
    }


    /**
     * This getter, getRecurDay and getRecurOccurrence all return the first parameter, so each
     * value means something only for the kind that uses it.
     */
    @Override
    public int getRecurDayField()
    {
        return m_nParameter1;
    }


    @Override
    public int getRecurDay()
    {
        return m_nParameter1;
    }


    @Override
    public int getRecurWeekday()
    {
        return m_nParameter2;
    }


    @Override
    public int getRecurMonth()
    {
        return m_nParameter3;
    }


    @Override
    public int getRecurOccurrence()
    {
        return m_nParameter1;
    }


    /**
     * Like the other recurX setters, this overwrites only the fields its kind uses; parameters
     * left by an earlier kind remain, and equals still compares them.
     */
    @Override
    public void recurDaily(int nTime, int nDuration)
    {
        m_nRecurrence = RECUR_DAILY;
        m_nTime = nTime;
        m_nDuration = nDuration;
    }


    @Override
    public void recurWeekly(int nTime, int nDuration, int nDayField)
    {
        m_nRecurrence = RECUR_WEEKLY;
        m_nTime = nTime;
        m_nDuration = nDuration;
        m_nParameter1 = nDayField;
    }


    @Override
    public void recurMonthlyDay(int nTime, int nDuration, int nDay)
    {
        m_nRecurrence = RECUR_MONTHLY_BY_DAY;
        m_nTime = nTime;
        m_nDuration = nDuration;
        m_nParameter1 = nDay;
    }


    @Override
    public void recurMonthlyWeekday(int nTime, int nDuration, int nOccurrence, int nWeekday)
    {
        m_nRecurrence = RECUR_MONTHLY_BY_WEEKDAY;
        m_nTime = nTime;
        m_nDuration = nDuration;
        m_nParameter1 = nOccurrence;
        m_nParameter2 = nWeekday;
    }


    @Override
    public void recurYearlyDay(int nTime, int nDuration, int nDay)
    {
        m_nRecurrence = RECUR_YEARLY_BY_DAY;
        m_nTime = nTime;
        m_nDuration = nDuration;
        m_nParameter1 = nDay;
    }


    @Override
    public void recurYearlyMonthDay(int nTime, int nDuration, int nMonth, int nDay)
    {
        m_nRecurrence = RECUR_YEARLY_BY_MONTHDAY;
        m_nTime = nTime;
        m_nDuration = nDuration;
        m_nParameter1 = nDay;
        m_nParameter3 = nMonth;
    }


    @Override
    public void recurYearlyWeekday(int nTime, int nDuration, int nOccurrence, int nWeekday, int nMonth)
    {
        m_nRecurrence = RECUR_YEARLY_BY_WEEKDAY;
        m_nTime = nTime;
        m_nDuration = nDuration;
        m_nParameter1 = nOccurrence;
        m_nParameter2 = nWeekday;
        m_nParameter3 = nMonth;
    }


    /**
     * A slot that fails the inherited check is invalid whatever its recurrence; with RECUR_NONE
     * the remaining fields are ignored.
     */
    @Override
    public boolean isValid()
    {
        if (!super.isValid())
        {
            return false;
        }

        if (m_nRecurrence == 0)
        {
            return true;
        }
        
        // The start must fall within one day, from 0 to 86,399 seconds.
        if (m_nTime < 0 || m_nTime >= DAY_IN_SECONDS)
        {
            return false;
        }
        
        if (m_nDuration < 0)
        {
            return false;
        }

        switch (m_nRecurrence)
        {
            case RECUR_DAILY:
                return true;
            case RECUR_WEEKLY:
                // Only the low seven bits count, one per weekday, Monday as 1 and Sunday as 64 as
                // contains reads them; at least one bit must be set.
                return (m_nParameter1 & 0x7f) != 0;
            case RECUR_MONTHLY_BY_DAY:
                return m_nParameter1 >= 1 && m_nParameter1 <= 31;
            case RECUR_MONTHLY_BY_WEEKDAY:
                if (m_nParameter1 < 1 || m_nParameter1 > 10)
                {
                    return false;
                }
                return m_nParameter2 >= 1 && m_nParameter2 <= 7;
            case RECUR_YEARLY_BY_DAY:
                return m_nParameter1 >= 1 && m_nParameter1 <= 366;
            case RECUR_YEARLY_BY_MONTHDAY:
                if (m_nParameter3 < 1 || m_nParameter3 > 12)
                {
                    return false;
                }
                return m_nParameter1 >= 1 && m_nParameter1 <= 31;
            case RECUR_YEARLY_BY_WEEKDAY:
                if (m_nParameter3 < 1 || m_nParameter3 > 12)
                {
                    return false;
                }
                if (m_nParameter1 < 1 || m_nParameter1 > 10)
                {
                    return false;
                }
                return m_nParameter2 >= 1 && m_nParameter2 <= 7;
            // Reached only when m_nRecurrence is assigned directly, because every setter here
            // stores 0 to 7.
            default:
                return false;
        }
    }


    /**
     * The inherited comparison runs first; then all six recurrence fields must match, read through
     * the other object's getters, where getRecurDay supplies the first parameter.
     */
    @Override
    public boolean equals(Object oOther)
    {
        if (!super.equals(oOther))
        {
            return false;
        }

        if (!(oOther instanceof IATimeSlotRecurrenceInterface))
        {
            return false;
        }

        IATimeSlotRecurrenceInterface iaOther = (IATimeSlotRecurrenceInterface)oOther;

        if (m_nRecurrence != iaOther.getRecurrence())
        {
            return false;
        }
        if (m_nTime != iaOther.getTime())
        {
            return false;
        }
        if (m_nDuration != iaOther.getDuration())
        {
            return false;
        }
        if (m_nParameter1 != iaOther.getRecurDay())
        {
            return false;
        }
        if (m_nParameter2 != iaOther.getRecurWeekday())
        {
            return false;
        }
        if (m_nParameter3 != iaOther.getRecurMonth())
        {
            return false;
        }

        return true;
    }


    @Override
    public boolean contains(long lQuery)
    {
        // In a valid slot m_nTime is below 86,400, so this int product stays within int range.
        long lTime = m_nTime * 1000; // in milliseconds
        // Duration has no upper bound, so it is widened to long before multiplying.
        long lDuration = m_nDuration * 1000L;
        
        if (!super.contains(lQuery))
        {
            return false;
        }
        if (m_nRecurrence == RECUR_NONE)
        {
            return true;
        }

        MutableDateTime jodaQuery = new MutableDateTime(lQuery, DateTimeZone.UTC);

        switch (m_nRecurrence)
        {
            case RECUR_DAILY:
            {
                // Midnight UTC of the query's own day; that day's window runs from lFrom to lTo
                // inclusive.
                jodaQuery.setTime(0);
                long lFrom = jodaQuery.getMillis() + lTime;
                long lTo = lFrom + lDuration;
                // Before today's window the query can still sit in yesterday's, which ends one day
                // before lTo; only that one earlier day is checked. Example: a window at 23:00
                // lasting 2 hours and a query at 00:30 give lTo of 01:00 tomorrow; 00:30 plus a
                // day is not past lTo, so the result is true.
                if (lQuery < lFrom)
                {
                    if (lQuery + DAY_IN_MILLISECONDS > lTo)
                    {
                        return false;
                    }
                }
                else if (lQuery > lTo)
                {
                    return false;
                }
                return true;
            }

            case RECUR_WEEKLY:
            {
                jodaQuery.setTime(0);
                long lFrom = jodaQuery.getMillis() + lTime;
                long lTo = lFrom + lDuration;
                // Shift binds more loosely than subtraction, so this is 1 << (day - 1); Joda
                // numbers Monday 1 to Sunday 7, which gives bits 1 to 64.
                int nDay = 1 << jodaQuery.getDayOfWeek() - 1;
                // a slot may reach into following days, so earlier weekdays are checked as well
                int nWeek = (int)Math.min((lTime + lDuration) / DAY_IN_MILLISECONDS, 7);
                // Each pass moves the query one day later against the same window and the weekday
                // bit one day earlier, so it tests the occurrence that began that many days
                // before. Example: Monday mask, 22:00 for 4 hours, query Tuesday 01:00: nWeek is
                // 1; the Tuesday bit is unset, then Wednesday 01:00 lies inside Tuesday 22:00 to
                // 02:00 with the Monday bit set, so the result is true.
                while (nWeek >= 0)
                {
                    if ((nDay & m_nParameter1) > 0)
                    {
                        if (lQuery >= lFrom && lQuery <= lTo) return true;
                    }
                    lQuery += DAY_IN_MILLISECONDS;
                    nDay = nDay == 1 ? 64 : nDay >> 1;
                    nWeek--;
                }
                return false;
            }

            case RECUR_YEARLY_BY_MONTHDAY:
            {
                // Sets the configured month, then falls through so the by-day check tests that day
                // in that month of the query's year.
                jodaQuery.setMonthOfYear(m_nParameter3);
            }

            case RECUR_MONTHLY_BY_DAY:
            {
                // A day the month lacks, such as 31 in a 30-day month, does not occur. Only the
                // occurrence in the query's own month is tested.
                if (m_nParameter1 > jodaQuery.dayOfMonth().getMaximumValue())
                {
                    return false;
                }
                jodaQuery.setDayOfMonth(m_nParameter1);
                jodaQuery.setTime(0);
                long lFrom = jodaQuery.getMillis() + lTime;
                long lTo = lFrom + lDuration;
                if (lQuery < lFrom)
                {
                    return false;
                }
                if (lQuery > lTo)
                {
                    return false;
                }
                return true;
            }

            case  RECUR_MONTHLY_BY_WEEKDAY: //TODO
            {
                return true;
            }

            case RECUR_YEARLY_BY_DAY:
            {
                // Day 366 does not occur in a year that has only 365 days. Only the occurrence in
                // the query's own year is tested.
                if (m_nParameter1 > jodaQuery.dayOfYear().getMaximumValue())
                {
                    return false;
                }
                // Sets the day of the year within the query's own year, so day 60 is 1 March in a
                // common year and 29 February in a leap year.
                jodaQuery.setDayOfYear(m_nParameter1);
                jodaQuery.setTime(0);
                long lFrom = jodaQuery.getMillis() + lTime;
                long lTo = lFrom + lDuration;
                if (lQuery < lFrom)
                {
                    return false;
                }
                if (lQuery > lTo)
                {
                    return false;
                }
                return true;
            }
            case RECUR_YEARLY_BY_WEEKDAY:  //TODO
            {
                return true;
            }
            default:
                break;
        }

        return false;
    }
}
