/*
 * String keys for monitoring figures: pending counts, gross and net timings, request and error
 * totals, incoming and outgoing sizes, and an events-per-second rate. Unlike the entity key
 * classes, it does not extend IASystemKeys, so no sys.* keys are reachable through it.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAMonitoringKeys {

    // entities
    public final static String MONITOR_ENTITY_PENDING_CURRENT = "monitor.pending.current"; // java.lang.Long
    public final static String MONITOR_ENTITY_PENDING_MAX = "monitor.pending.max"; // java.lang.Long
    
    /**
     * Timings, and the sizes below, come as sum, min and max triples that share a prefix, e.g.
     * monitor.time.gross.sum, .min and .max.
     */
    public final static String MONITOR_ENTITY_TIME_GROSS_SUM = "monitor.time.gross.sum"; // java.lang.Double
    public final static String MONITOR_ENTITY_TIME_GROSS_MIN = "monitor.time.gross.min"; // java.lang.Double
    public final static String MONITOR_ENTITY_TIME_GROSS_MAX = "monitor.time.gross.max"; // java.lang.Double
    
    public final static String MONITOR_ENTITY_TIME_NET_SUM = "monitor.time.net.sum"; // java.lang.Double
    public final static String MONITOR_ENTITY_TIME_NET_MIN = "monitor.time.net.min"; // java.lang.Double
    public final static String MONITOR_ENTITY_TIME_NET_MAX = "monitor.time.net.max"; // java.lang.Double
    
    /**
     * Error requests get their own sum key next to the total, with no min or max variants.
     */
    public final static String MONITOR_ENTITY_REQUEST_SUM = "monitor.request.sum"; // java.lang.Long
    public final static String MONITOR_ENTITY_REQUEST_ERROR_SUM = "monitor.request.error.sum"; // java.lang.Long
    
    public final static String MONITOR_ENTITY_SIZE_INCOMING_SUM = "monitor.size.incoming.sum"; // java.lang.Double
    public final static String MONITOR_ENTITY_SIZE_OUTGOING_SUM = "monitor.size.outgoing.sum"; // java.lang.Double
    public final static String MONITOR_ENTITY_SIZE_INCOMING_MIN = "monitor.size.incoming.min"; // java.lang.Double
    public final static String MONITOR_ENTITY_SIZE_OUTGOING_MIN = "monitor.size.outgoing.min"; // java.lang.Double
    public final static String MONITOR_ENTITY_SIZE_INCOMING_MAX = "monitor.size.incoming.max"; // java.lang.Double
    public final static String MONITOR_ENTITY_SIZE_OUTGOING_MAX = "monitor.size.outgoing.max"; // java.lang.Double
    
    public final static String MONITOR_ENTITY_EVENTS_PER_SECOND= "monitor.eps"; // java.lang.Double
}
