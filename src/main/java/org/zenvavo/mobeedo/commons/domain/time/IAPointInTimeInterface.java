/*
 * Contract for anything that can say whether a given time lies inside it.
 */
package org.zenvavo.mobeedo.commons.domain.time;

public interface IAPointInTimeInterface
{
    boolean contains(long lTime);
}
