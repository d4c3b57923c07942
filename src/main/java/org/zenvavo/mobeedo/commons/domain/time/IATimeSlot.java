/*
 * A range of Long times whose contains uses the inherited inRange check; built with no arguments,
 * it spans zero to Long.MAX_VALUE.
 */
package org.zenvavo.mobeedo.commons.domain.time;

import org.zenvavo.mobeedo.commons.utils.IARange;

public class IATimeSlot extends IARange<Long> implements IATimeSlotInterface
{

    public IATimeSlot()
    {
        m_typeFrom = 0l;
        m_typeTo = Long.MAX_VALUE;
    }


    public IATimeSlot(long lStart, long lEnd)
    {
        setRange(lStart, lEnd);
    }

    
    public boolean contains(long lTimeInUTC)
    {
        return inRange(lTimeInUTC);
    }
}
