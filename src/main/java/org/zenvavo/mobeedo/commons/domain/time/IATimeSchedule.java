/*
 * Keeps an ordered list of time slots and reports whether a time falls in any of them. Slots enter
 * through the constructor, setTimeSlots or addTimeSlot and stay in insertion order, which equals
 * relies on when it walks two schedules side by side. A schedule with no slots contains no time,
 * yet counts as valid.
 */
package org.zenvavo.mobeedo.commons.domain.time;

import java.util.ArrayList;
import java.util.Iterator;

public class IATimeSchedule<TYPE extends IATimeSlotInterface> implements IATimeScheduleInterface<TYPE>
{

    /**
     * The iterator from iterateTimeSlots walks this list directly, so changing the list during
     * that iteration makes the ArrayList iterator fail.
     */
    protected ArrayList<TYPE> m_listTimeSlots;


    public IATimeSchedule()
    {
        m_listTimeSlots = new ArrayList<TYPE>();
    }


    public IATimeSchedule(TYPE[] iaTimeSlots)
    {
        m_listTimeSlots = new ArrayList<TYPE>();
        setTimeSlots(iaTimeSlots);
    }


    /**
     * Appends after any slots already held and skips the duplicate check that addTimeSlot makes; a
     * null array throws NullPointerException.
     */
    public void setTimeSlots(TYPE[] arrayTimeSlots)
    {
        for (TYPE iaTimeSlot : arrayTimeSlots)
        {
            m_listTimeSlots.add(iaTimeSlot);
        }
    }


    /**
     * Returns false and leaves the list unchanged when a slot equal by its equals method is
     * already present.
     */
    public boolean addTimeSlot(TYPE iaTimeSlot)
    {
        if (!m_listTimeSlots.contains(iaTimeSlot))
        {
            return m_listTimeSlots.add(iaTimeSlot); //TODO check overlapping
        }
        return false;
    }


    public boolean removeTimeSlot(IATimeSlotInterface iaTimeSlot)
    {
        return m_listTimeSlots.remove(iaTimeSlot);
    }


    public void removeAllTimeSlots()
    {
        m_listTimeSlots.clear();
    }


    public int getTimeSlotSize()
    {
        return m_listTimeSlots.size();
    }


    public boolean contains(long lTime)
    {
        if (m_listTimeSlots.size() != 0)
        {
            for (IATimeSlotInterface iaTimeSlot : m_listTimeSlots)
            {
                if (iaTimeSlot.contains(lTime))
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return false; // a time table without entries defines no valid time
        }
    }


    /**
     * Stops at the first invalid slot; with no slots the loop never runs, so an empty schedule is
     * valid even though contains rejects every time.
     */
    public boolean isValid()
    {
        for (TYPE iaTimeSlot : m_listTimeSlots)
        {
            if (!iaTimeSlot.isValid())
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Accepts any IATimeScheduleInterface: sizes must match, then slots are compared in pairs in
     * iteration order, so the same slots in another order are not equal.
     */
    public boolean equals(Object oOther)
    {
        if (!(oOther instanceof IATimeScheduleInterface))
        {
            return false;
        }
        IATimeScheduleInterface<? extends IATimeSlotInterface> iaOther = (IATimeScheduleInterface<? extends IATimeSlotInterface>)oOther;
        if (m_listTimeSlots.size() != iaOther.getTimeSlotSize())
        {
            return false;
        }
        Iterator<? extends IATimeSlotInterface> itOther = iaOther.iterateTimeSlots();
        for (TYPE iaTimeSlot : m_listTimeSlots)
        {
            IATimeSlotInterface iaOtherSlot = itOther.next();
            if (iaTimeSlot == null ? iaOtherSlot != null : !iaTimeSlot.equals(iaOtherSlot))
            {
                return false;
            }
        }
        return true;
    }


    @Override
    public Iterator<TYPE> iterateTimeSlots()
    {
        return m_listTimeSlots.iterator();
    }

}
