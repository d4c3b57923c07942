package org.zenvavo.mobeedo.commons.domain.time;

import org.zenvavo.mobeedo.commons.utils.IARangeInterface;

/**
 * DESCRIPTION: A time slot represents a time span (range)
 */
public interface IATimeSlotInterface extends IARangeInterface<Long>, IAPointInTimeInterface
{
}
