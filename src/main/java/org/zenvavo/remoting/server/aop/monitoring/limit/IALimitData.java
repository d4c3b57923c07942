package org.zenvavo.remoting.server.aop.monitoring.limit;

import java.util.HashMap;

import org.zenvavo.remoting.utils.IAMonitorEventsPerInterval;

/**
 * Holding information about limits
 */
public class IALimitData {

	/**
	 * One second in milliseconds
	 */
	public static final long SECOND = 1000;

	/**
	 * Current number of pending requests
	 */
	public int pendingCurrent = 0;
	
	/**
	 * Pending request limit
	 */
	public int pendingLimit = 0;

	/**
	 * Maximum time that a request may take
	 */
	public long timeLimit = 0;
	
	/**
	 * Maximum size that a incoming request may have
	 */
	public int sizeIncomingLimit = 0;
	
	/**
	 * Maximum size that a outgoing request may have
	 */
	public int sizeOutgoingLimit = 0;

	/**
	 * Threshold helper for events per second limit calculation
	 */
	public IAMonitorEventsPerInterval eventsPerSecondLimit = null;
	
	/**
	 * Sets the global limit of max pending requests
	 * 
	 * @param nactLimitPending Concurrent requests limit
	 */
	public void setLimitPending(final int nactLimitPending) {
		pendingLimit = nactLimitPending;
	}

	/**
	 * Sets the global limit of maximum time jobs are allowed to take
	 * 
	 * @param lacttimeLimit Time limit a job may take
	 */
	public void setLimitTime(final long lacttimeLimit) {
		timeLimit = lacttimeLimit;
	}

	/**
	 * Sets the global limit of maximum size jobs request are allowed
	 * 
	 * @param nactSizeLimit Size of requests
	 */
	public void setLimitSizeIncoming(final int nactSizeLimit) {
		sizeIncomingLimit = nactSizeLimit;
	}

	/**
	 * Sets the global limit of maximum size a job answer are allowed
	 * 
	 * @param nactSizeLimit Size of response
	 */
	public void setLimitSizeOutgoing(final int nactSizeLimit) {
		sizeOutgoingLimit = nactSizeLimit;
	}

	/**
	 * Sets a limit for events per second
	 * @param nactEventsPerSecondLimit Events per second
	 */
	public void setLimitEventsPerSecond(final int nactEventsPerSecondLimit) {
		eventsPerSecondLimit = new IAMonitorEventsPerInterval(nactEventsPerSecondLimit, SECOND);
	}
	
	/**
	 * Handler to be called when request is entered
	 */
	public synchronized void onEnter() {
		++pendingCurrent;
	}
	
	/**
	 * Checks if some limits where violated and generates a message if so
	 * 
	 * @param mapDataRequest	information about current request (input)
	 * @return	message generated based on some limit violation or null if no violation occurred
	 */
	public HashMap<String, Object> onLeave(final HashMap<String, Object> mapDataRequest) {
		int nCount = 0;
		HashMap<String, Object> mapDataLimit = null;
		final Long lTime = (Long)mapDataRequest.get("time.bridge.delay");
		final Integer nInSize = (Integer)mapDataRequest.get("in.size");
		final Integer nOutSize = (Integer)mapDataRequest.get("out.size");
		synchronized(this) {
			if (pendingCurrent > pendingLimit) {
				if (0 == nCount)
					mapDataLimit = new HashMap<String, Object>();
				mapDataLimit.put(IALimitKeys.LIMIT_PENDING, pendingCurrent);
			}
			if (null != eventsPerSecondLimit && !eventsPerSecondLimit.pushEvent()) {
				eventsPerSecondLimit.resetEvents();
				if (null == mapDataLimit)
					mapDataLimit = new HashMap<String, Object>();
				mapDataLimit.put(IALimitKeys.LIMIT_EPS, true);
			}
			if (null != nOutSize && nOutSize > sizeOutgoingLimit) {
				if (null == mapDataLimit)
					mapDataLimit = new HashMap<String, Object>();
				mapDataLimit.put(IALimitKeys.LIMIT_OUT_SIZE, nOutSize);
			}
			if (null != nInSize && nInSize > sizeIncomingLimit) {
				if (null == mapDataLimit)
					mapDataLimit = new HashMap<String, Object>();
				mapDataLimit.put(IALimitKeys.LIMIT_IN_SIZE, nInSize);
			}
			if (null != lTime && lTime > timeLimit) {
				if (null == mapDataLimit)
					mapDataLimit = new HashMap<String, Object>();
				mapDataLimit.put(IALimitKeys.LIMIT_TIME, lTime);
			}
			--pendingCurrent;
		}
		return mapDataLimit;
	}
	
}
