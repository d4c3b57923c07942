package org.zenvavo.mobeedo.commons.domain.time;

import java.util.Iterator;

import org.zenvavo.mobeedo.commons.domain.validation.IAValidableInterface;

/**
 * 
 * DESCRIPTION: A date range is a combination of different
 * timer elements in a UTC time line, Each entry in a range has to be unique
 */
public interface IATimeScheduleInterface<TYPE extends IATimeSlotInterface> extends IAPointInTimeInterface, IAValidableInterface
{

    void setTimeSlots(TYPE[] arrayTimeSlots);


    /**
     * Returns false when an equal slot is already held, which keeps the entries unique.
     */
    boolean addTimeSlot(TYPE iaTimeSlot);


    /**
     * Returns whether a slot was actually removed.
     */
    boolean removeTimeSlot(TYPE iaTimeSlot);


    void removeAllTimeSlots();


    int getTimeSlotSize();


    Iterator<TYPE> iterateTimeSlots();

}
