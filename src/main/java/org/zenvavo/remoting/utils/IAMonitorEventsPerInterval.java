package org.zenvavo.remoting.utils;

import java.util.Arrays;

//////////////////////////////////////////////////////////////////////////////
/// A very basic implementation for monitoring specific function calls. 
/// The semantics of the monitored functionality is irrelevant within this class.
/// The basic idea is to call pushEvent() whenever a new event occurs. If this 
/// request succeeds it will store the current timestamp in a buffer. If the oldest
/// buffer position contains a timestamp that is within the defined interval
/// pushEvent() will fail and return false.
//////////////////////////////////////////////////////////////////////////////

public class IAMonitorEventsPerInterval
{
	////////////////////////////////////////////////////////////////////////////
	// properties
	////////////////////////////////////////////////////////////////////////////
	
	protected long[] arrayBuffer = null;		
	
	/**
	 * Index of the oldest stored timestamp; it is also the slot the next accepted event
	 * overwrites.
	 */
	protected int nBufferPosition = 0;
	
	/**
	 * Window length in the same unit as the timestamps passed to pushEvent(long), in ms when
	 * pushEvent() supplies them.
	 */
	protected long lInterval = 0;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////
	/// Constructor
	/// @param[in] int nEvents contains the maximum number of events within the interval of time ist allowed to occur
	/// @param[in] long lInterval contains the interval constraint in ms
	///////////////////////////////////////////////////////////////////////////

	public IAMonitorEventsPerInterval(int nEvents,long lInterval)
	{
		// Allocates the timestamp ring. A count below 1 throws here, so no instance ever has an
		// empty buffer.
		setEvents(nEvents);
		setInterval(lInterval);
	}
	
	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////
	/// Sets a new event constraint
	/// @param[in] int nEvents contains the new limit of maximal allowed events within time interval
	/// @note The buffer is rebuilt and reset to 0. It's advisable to call this function before
	///       any event is pushed.
	/// @throw If nEvents specifies a number less than 1 it will throw an IllegalArgumentException
	///////////////////////////////////////////////////////////////////////////

	public synchronized void setEvents(int nEvents) throws IllegalArgumentException
	{
		if (nEvents < 1)
		{
			throw new IllegalArgumentException();
		}
		
		// Replacing the buffer discards all recorded events, so the new limit starts with an empty
		// history.
		nBufferPosition = 0;
		arrayBuffer = new long[nEvents];
		
		Arrays.fill(arrayBuffer, 0);
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Returns the current number of maximum events specified by event limit
	/// @return The current number of events allowed within time interval
	///////////////////////////////////////////////////////////////////////////

	public synchronized int getEvents()
	{
		return arrayBuffer.length;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Sets the new interval
	/// @param[in] long lInterval contains the new limit to check events against
	///////////////////////////////////////////////////////////////////////////
	
	public synchronized void setInterval(long lInterval)
	{
		this.lInterval = lInterval;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Returns the current interval
	/// @return Returns the current interval.
	///////////////////////////////////////////////////////////////////////////

	public synchronized long getInterval()
	{
		return lInterval;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Detects the current number of active events
	/// @return Returns the current number of active events.
	///////////////////////////////////////////////////////////////////////////
	
	public synchronized int getSize()
	{
		long lTime = System.currentTimeMillis();
		
		int nPos = nBufferPosition;
		
		while (nBufferPosition != (nPos = (nPos + arrayBuffer.length - 1) % arrayBuffer.length))
		{
			if (nPos < 0)
			{
				nPos = arrayBuffer.length - 1;
			}
			
			if (arrayBuffer[nPos] <= lTime - lInterval)
			{
				if (nPos < nBufferPosition)
				{
					return nBufferPosition - nPos - 1;
				}
				else
				{
					return arrayBuffer.length - (nPos - nBufferPosition) - 1;
				}
			}
		}
		
		return arrayBuffer[nBufferPosition] <= lTime - lInterval ? arrayBuffer.length - 1 : arrayBuffer.length;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Pushes the given time stamp into the event buffer
	/// @param[in] long lTime contains the time stamp to be logged as event
	/// @return Returns true if push was successful and false if there are still too many events
	///////////////////////////////////////////////////////////////////////////
	
	public synchronized boolean pushEvent(long lTime)
	{
		boolean bReturn = false;
		
		// The oldest slot decides. With 3 events and an interval of 1000, pushes at 100, 200 and
		// 300 fill the ring. A push at 900 checks 100 <= -100 and is refused; a push at 1100
		// checks 100 <= 100 and is accepted. Zeroed slots accept any time of at least lInterval.
		if (arrayBuffer[nBufferPosition] <= lTime - lInterval)
		{
			// Only accepted events are recorded, so refused calls do not extend the blocking
			// period.
			arrayBuffer[nBufferPosition++] = lTime;
			
			if (nBufferPosition >= arrayBuffer.length)
			{
				nBufferPosition = 0;
			}
			
			bReturn = true;
		}

		return bReturn;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Pushes the current time stamp as an event
	/// @return Returns true if push was successful and false if there are still too many events
	/// @note see pushEvent(long lTime)
	///////////////////////////////////////////////////////////////////////////

	public synchronized boolean pushEvent()
	{
		return pushEvent(System.currentTimeMillis());
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Set buffer events to 0
	///////////////////////////////////////////////////////////////////////////

	public synchronized void resetEvents()
	{
		// The position is kept. Since every slot is 0, the next pushes are accepted until the ring
		// fills again.
		Arrays.fill(arrayBuffer, 0);
	}
}
