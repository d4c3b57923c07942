package org.zenvavo.remoting.server.aop.monitoring.load;

import java.util.HashMap;

/**
 * Holding information about load related information
 */
public class IALoadData {

	/**
	 * Current number of pending requests
	 */
	public int pendingCurrent = 0;
	
	/**
	 * Highest number of pending requests that occurred
	 */
	public int pendingMax = 0;
	
	/**
	 * Number of requests that were received
	 */
	public long requestSum = 0;
	
	/**
	 * Number of requests that ended in an error
	 */
	public long requestError = 0;
	
	/**
	 * Sum of all times of all requests
	 */
	public long timeExporterSum = 0;
	
	/**
	 * Minimum time an request needed on exporter line
	 */
	public long timeExporterMin = Long.MAX_VALUE;
	
	/**
	 * Maximum time an request needed on exporter line
	 */
	public long timeExporterMax = 0;
	
	/**
	 * Sum of all times of all requests in bridge delay
	 */
	public long timeBridgeSum = 0;
	
	/**
	 * Minimum time an request needed on bridge delay
	 */
	public long timeBridgeMin = Long.MAX_VALUE;
	
	/**
	 * Maximum time an request needed on bridge delay
	 */
	public long timeBridgeMax = 0;
	
	/**
	 * Total size of all incoming requests
	 */
	public long sizeIncomingSum = 0;
	
	/**
	 * Minimum size an incoming request had
	 */
	public int sizeIncomingMin = Integer.MAX_VALUE;
	
	/**
	 * Maximum size an incoming request had
	 */
	public int sizeIncomingMax = 0;
	
	/**
	 * Total size of all outgoing responses
	 */
	public long sizeOutgoingSum = 0;
	
	/**
	 * Minimum size an outgoing response had
	 */
	public int sizeOutgoingMin = Integer.MAX_VALUE;
	
	/**
	 * Maximum size an outgoing response had
	 */
	public int sizeOutgoingMax = 0;
	
	/**
	 * Handler to be called when request is entered
	 */
	public synchronized void onEnter() {
		++pendingCurrent;
		++requestSum;
	}
	
	/**
	 * Adopts the internal statistic after a request finished
	 * 
	 * @param mapDataRequest	information about current request (input)
	 * @return	message generated based on some statistical changes or null if no change occurred
	 */
	public HashMap<String, Object> onLeave(final HashMap<String, Object> mapDataRequest) {
		int nCount = 0;
		HashMap<String, Object> mapDataLoad = null;
		final Long lTimeExporter = (Long)mapDataRequest.get("time.exporter.delay");
		final Long lTimeBridge = (Long)mapDataRequest.get("time.bridge.delay");
		final Integer nInSize = (Integer)mapDataRequest.get("in.size");
		final Integer nOutSize = (Integer)mapDataRequest.get("out.size");
		final boolean bError = mapDataRequest.containsKey("exception");
		synchronized(this) {
			if (pendingCurrent > pendingMax) {
				pendingMax = pendingCurrent;
				if (0 == nCount)
					mapDataLoad = new HashMap<String, Object>();
				mapDataLoad.put(IALoadKeys.LOAD_PENDING_MAX, pendingMax);
			}
			if (null != nOutSize) {
				sizeOutgoingSum += nOutSize;
				if (nOutSize > sizeOutgoingMax) {
					sizeOutgoingMax = nOutSize;
					if (null == mapDataLoad)
						mapDataLoad = new HashMap<String, Object>();
					mapDataLoad.put(IALoadKeys.LOAD_OUT_MAX, nOutSize);
				}
				if (nOutSize < sizeOutgoingMin) {
					sizeOutgoingMin = nOutSize;
					if (null == mapDataLoad)
						mapDataLoad = new HashMap<String, Object>();
					mapDataLoad.put(IALoadKeys.LOAD_OUT_MIN, nOutSize);
				}
			}
			if (null != nInSize) {
				sizeIncomingSum += nInSize;
				if (nInSize > sizeIncomingMax) {
					sizeIncomingMax = nInSize;
					if (null == mapDataLoad)
						mapDataLoad = new HashMap<String, Object>();
					mapDataLoad.put(IALoadKeys.LOAD_IN_MAX, nInSize);
				}
				if (nInSize < sizeIncomingMin) {
					sizeIncomingMin = nInSize;
					if (null == mapDataLoad)
						mapDataLoad = new HashMap<String, Object>();
					mapDataLoad.put(IALoadKeys.LOAD_IN_MIN, nInSize);
				}
			}
			if (null != lTimeExporter) {
				timeExporterSum += lTimeExporter;
				if (lTimeExporter > timeExporterMax) {
					timeExporterMax = lTimeExporter;
					if (null == mapDataLoad)
						mapDataLoad = new HashMap<String, Object>();
					mapDataLoad.put(IALoadKeys.LOAD_TIME_EXPORTER_MAX, lTimeExporter);
				}
				if (lTimeExporter < timeExporterMin) {
					timeExporterMin = lTimeExporter;
					if (null == mapDataLoad)
						mapDataLoad = new HashMap<String, Object>();
					mapDataLoad.put(IALoadKeys.LOAD_TIME_EXPORTER_MIN, lTimeExporter);
				}
			}
			if (null != lTimeBridge) {
				timeBridgeSum += lTimeBridge;
				if (lTimeBridge > timeBridgeMax) {
					timeBridgeMax = lTimeBridge;
					if (null == mapDataLoad)
						mapDataLoad = new HashMap<String, Object>();
					mapDataLoad.put(IALoadKeys.LOAD_TIME_BRIDGE_MAX, lTimeBridge);
				}
				if (lTimeBridge < timeBridgeMin) {
					timeBridgeMin = lTimeBridge;
					if (null == mapDataLoad)
						mapDataLoad = new HashMap<String, Object>();
					mapDataLoad.put(IALoadKeys.LOAD_TIME_BRIDGE_MIN, lTimeBridge);
				}
				
			}
			if (bError)
				++requestError;
			--pendingCurrent;
		}
		return mapDataLoad;
	}
}
