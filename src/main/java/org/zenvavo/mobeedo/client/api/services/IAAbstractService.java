/*
 * Builds one static JSON serializer when the class loads and gives it to the JSON-RPC client that
 * each service instance creates. The static block starts from the library defaults and registers
 * domain serializers for positions, boxes, principals, prisms, paths, cells, time slots and
 * ranges. It then registers a type-safe map serializer configured by two tables keyed by dotted
 * attribute names: one maps a key to a serializer, the other maps a key to a value class.
 * Subclasses make every remote call through jsonRemotingClient, which the constructors bind to a
 * URL, this shared serializer, a user agent and, optionally, a timeout and retry count.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.HashMap;
import java.util.Map;

import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPathInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.mobeedo.commons.domain.identity.IAPrincipalInterface;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerBoundingBox;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerCellMap;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerCharacterBitfield;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerIDPath;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerIDPosition;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerIDPrism;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerPosition2d;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerPosition3d;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerPrincipal;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerRange;
import org.zenvavo.mobeedo.commons.domain.serializer.json.IAJsonSerializerTimeSlotRecurrence;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlotRecurrenceInterface;
import org.zenvavo.remoting.client.jsonrpc.IAJsonRpcClientSSLTrustCA;
import org.zenvavo.remoting.serializer.IASerializerInterface;
import org.zenvavo.remoting.serializer.json.IAJsonSerializer;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeMap;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeMap4Keys;
import org.zenvavo.remoting.serializer.json.IAJsonSerializerTypeSafeSet;

public abstract class IAAbstractService {
	/**
	 * There is one client per service instance, created in the constructor, and subclasses send
	 * all their calls through it.
	 */
	protected IAJsonRpcClientSSLTrustCA jsonRemotingClient;
	/**
	 * Static, so it is built once per class load and every client created by these constructors is
	 * given this same instance.
	 */
	public static IAJsonSerializer jsonSerializer;

	
	// Initialize the JSON serializer at class initialization
	static {
		// create the JSON serializer
		jsonSerializer = new IAJsonSerializer();
		// Called before the getSerializer lookups below, which fetch the default Long, Integer,
		// String, String[] and long[] serializers.
		jsonSerializer.setDefaultSerializer();
		
		// default serializers
		IASerializerInterface jsonSerializerLong = jsonSerializer.getSerializer(Long.class);
		// These default serializers are not registered again; they are reused as per-key value
		// serializers in the ACL and attribute tables below.
		IASerializerInterface jsonSerializerInteger = jsonSerializer.getSerializer(Integer.class);
		IASerializerInterface jsonSerializerString = jsonSerializer.getSerializer(String.class);
		IASerializerInterface jsonSerializerArrayString = jsonSerializer.getSerializer(String[].class);
		IASerializerInterface jsonSerializerArrayLong = jsonSerializer.getSerializer(long[].class);
		
		// business serializers
		IAJsonSerializerPosition2d jsonSerializerPosition2d = new IAJsonSerializerPosition2d();
		// Position2d, Position3d and BoundingBox are each created once, registered globally below
		// and reused as per-key serializers, so one instance serves both roles.
		IAJsonSerializerPosition3d jsonSerializerPosition3d = new IAJsonSerializerPosition3d();
		IAJsonSerializerBoundingBox jsonSerializerBoundingBox = new IAJsonSerializerBoundingBox();
		IAJsonSerializerPrincipal jsonSerializerPrincipal = new IAJsonSerializerPrincipal();
		// Principal and cell serializers receive the whole jsonSerializer as their recursive
		// serializer, while prism and path receive only the 2D position serializer.
		jsonSerializerPrincipal.setRecursiveSerializer(jsonSerializer);
		IAJsonSerializerIDPosition jsonSerializerIDPosition = new IAJsonSerializerIDPosition();
		IAJsonSerializerIDPrism jsonSerializerIDPrism = new IAJsonSerializerIDPrism();
		jsonSerializerIDPrism.setRecursiveSerializer(jsonSerializerPosition2d);
		IAJsonSerializerIDPath jsonSerializerIDPath = new IAJsonSerializerIDPath();
		jsonSerializerIDPath.setRecursiveSerializer(jsonSerializerPosition2d);
		// The cell serializer is typed for cells that carry Map<String, Object> attributes.
		IAJsonSerializerCellMap<IACellInterface<Map<String, Object>>> jsonSerilizerCell = new IAJsonSerializerCellMap<IACellInterface<Map<String, Object>>>();
		jsonSerilizerCell.setRecursiveSerializer(jsonSerializer);
		// This TypeSafeSet instance is registered globally below and is also reused as the
		// serializer for id.policy.
		IAJsonSerializerTypeSafeSet jsonSerializerTypeSafeSet = new IAJsonSerializerTypeSafeSet();	
		// TimeSlotRecurrence, Range and CharacterBitfield are registered directly, without a local
		// variable, so no attribute table below refers to them.
		jsonSerializer.addSerializer(new IAJsonSerializerTimeSlotRecurrence());
		jsonSerializer.addSerializer(new IAJsonSerializerRange());
		jsonSerializer.addSerializer(new IAJsonSerializerCharacterBitfield());
		jsonSerializer.addSerializer(jsonSerializerPosition2d);
		jsonSerializer.addSerializer(jsonSerializerPosition3d);
		jsonSerializer.addSerializer(jsonSerializerIDPosition);
		jsonSerializer.addSerializer(jsonSerializerIDPrism);
		jsonSerializer.addSerializer(jsonSerializerIDPath);
		jsonSerializer.addSerializer(jsonSerializerBoundingBox);
		jsonSerializer.addSerializer(jsonSerializerPrincipal);
		jsonSerializer.addSerializer(jsonSerilizerCell);
		jsonSerializer.addSerializer(jsonSerializerTypeSafeSet);

		
		// ACL serializer
		IAJsonSerializerTypeSafeMap  jsonSerializerACL = new IAJsonSerializerTypeSafeMap();
		// The ACL map is never registered on jsonSerializer; it is reached only as the serializer
		// for sys.acl, with Long keys, String values and char[] as the value class.
		jsonSerializerACL.setDefaultKeySerializer(jsonSerializerLong);
		jsonSerializerACL.setDefaultValueSerializer(jsonSerializerString);
		jsonSerializerACL.setDefaultValueClass(char[].class);
		
		// generic map serializer
		IAJsonSerializerTypeSafeMap4Keys jsonSerializerTypeSafeMap = new IAJsonSerializerTypeSafeMap4Keys();
		// The generic map serializer is given the full jsonSerializer as its recursive serializer,
		// and its per-key tables are filled in below.
		jsonSerializerTypeSafeMap.setRecursiveSerializer(jsonSerializer);
		// Keys are exact strings, so "ia.time" and "ia.time.in" are separate entries: the first
		// has the Long serializer and the second an IATimeSlotRecurrenceInterface[] value class.
		Map<String, IASerializerInterface> mapKeySerializer = new HashMap<String, IASerializerInterface>();
		// Keys in this table get a value class instead of a serializer: either an array of a
		// domain interface or char[].
		Map<String, Class<?>> mapKeyClass = new HashMap<String, Class<?>>();
		
		// system attributes
		mapKeyClass.put("sys.state", char[].class);
		// sys.state and sys.access take char[] as their value class, like the ACL values and every
		// *.mime key.
		mapKeyClass.put("sys.access", char[].class);
		mapKeySerializer.put("sys.id", jsonSerializerLong);
		mapKeySerializer.put("sys.acl", jsonSerializerACL);
		mapKeySerializer.put("sys.owner", jsonSerializerLong);
		mapKeySerializer.put("sys.provider", jsonSerializerLong);
		mapKeySerializer.put("sys.time.created", jsonSerializerLong);
		mapKeySerializer.put("sys.time.modified", jsonSerializerLong);
		mapKeySerializer.put("sys.time.expires", jsonSerializerLong);
		// sys.providers uses the long[] serializer, while the singular sys.provider uses the Long
		// one.
		mapKeySerializer.put("sys.providers", jsonSerializerArrayLong);
		mapKeySerializer.put("sys.time.created.from", jsonSerializerLong);
		mapKeySerializer.put("sys.time.created.to", jsonSerializerLong);
		mapKeySerializer.put("sys.time.modified.from", jsonSerializerLong);
		mapKeySerializer.put("sys.time.modified.to", jsonSerializerLong);
		mapKeySerializer.put("sys.time.expires.from", jsonSerializerLong);
		mapKeySerializer.put("sys.time.expires.to", jsonSerializerLong);
		// sys.result.max is the only sys key that uses the Integer serializer.
		mapKeySerializer.put("sys.result.max", jsonSerializerInteger);
		
		// ia attributes
		mapKeyClass.put("ia.prism", IAIDPrismInterface[].class);
		// The array value classes here name domain interfaces whose serializers were registered
		// above, for example IAIDPrismInterface and IATimeSlotRecurrenceInterface.
		mapKeyClass.put("ia.time.in", IATimeSlotRecurrenceInterface[].class);
		mapKeyClass.put("ia.mime", char[].class);
		mapKeySerializer.put("ia.area", jsonSerializerLong);
		mapKeySerializer.put("ia.age.from", jsonSerializerInteger);
		mapKeySerializer.put("ia.age.to", jsonSerializerInteger);
		mapKeySerializer.put("ia.speed.from", jsonSerializerInteger);
		mapKeySerializer.put("ia.speed.to", jsonSerializerInteger);
		mapKeySerializer.put("ia.category", jsonSerializerArrayString);
		mapKeySerializer.put("ia.locale", jsonSerializerArrayString);
		mapKeySerializer.put("ia.description", jsonSerializerString);
		mapKeySerializer.put("ia.url", jsonSerializerString);
		mapKeySerializer.put("ia.http.post", jsonSerializerString);
		mapKeySerializer.put("ia.area.min", jsonSerializerLong);
		// ia.box and ia.pos3d reuse the same BoundingBox and Position3d instances that are
		// registered globally at the top.
		mapKeySerializer.put("ia.box", jsonSerializerBoundingBox);
		mapKeySerializer.put("ia.pos3d", jsonSerializerPosition3d);
		mapKeySerializer.put("ia.age", jsonSerializerInteger);
		mapKeySerializer.put("ia.speed", jsonSerializerInteger);
		mapKeySerializer.put("ia.time", jsonSerializerLong);
		
		// ip attributes
		mapKeyClass.put("ip.pos", IAIDPositionInterface[].class);
		// ip.pos takes IAIDPositionInterface arrays, where the ia block uses ia.prism with prism
		// arrays.
		mapKeyClass.put("ip.time.in", IATimeSlotRecurrenceInterface[].class);
		mapKeyClass.put("ip.mime", char[].class);
		// The ip block shares category, locale, description, url, http.post, box and time with ia,
		// and adds relevance, relevance.min and tag; it has no area, age, speed or pos3d keys.
		mapKeySerializer.put("ip.category", jsonSerializerArrayString);
		mapKeySerializer.put("ip.locale", jsonSerializerArrayString);
		mapKeySerializer.put("ip.description", jsonSerializerString);
		mapKeySerializer.put("ip.url", jsonSerializerString);
		mapKeySerializer.put("ip.http.post", jsonSerializerString);
		mapKeySerializer.put("ip.relevance", jsonSerializerInteger);
		mapKeySerializer.put("ip.tag", jsonSerializerArrayString);
		mapKeySerializer.put("ip.box", jsonSerializerBoundingBox);
		mapKeySerializer.put("ip.time", jsonSerializerLong);
		mapKeySerializer.put("ip.relevance.min", jsonSerializerInteger);
		
		// iw attributes
		mapKeyClass.put("iw.path", IAIDPathInterface[].class);
		// iw.path takes IAIDPathInterface arrays, whose serializer nests the 2D position
		// serializer set above.
		mapKeyClass.put("iw.time.in", IATimeSlotRecurrenceInterface[].class);
		mapKeyClass.put("iw.mime", char[].class);
		mapKeySerializer.put("iw.category", jsonSerializerArrayString);
		mapKeySerializer.put("iw.locale", jsonSerializerArrayString);
		mapKeySerializer.put("iw.description", jsonSerializerString);
		mapKeySerializer.put("iw.url", jsonSerializerString);
		mapKeySerializer.put("iw.http.post", jsonSerializerString);
		mapKeySerializer.put("iw.box", jsonSerializerBoundingBox);
		mapKeySerializer.put("iw.time", jsonSerializerLong);
		mapKeySerializer.put("iw.area.min", jsonSerializerLong);
		
		// identity attributes
		mapKeyClass.put("id.groups", IAPrincipalInterface[].class);
		// id.groups and id.members are typed as principal arrays, while the .add and .remove
		// variants below carry plain long[] values.
		mapKeyClass.put("id.members", IAPrincipalInterface[].class);
		mapKeySerializer.put("id.name", jsonSerializerString);
		mapKeySerializer.put("id.email", jsonSerializerString);
		mapKeySerializer.put("id.passwd", jsonSerializerString);
		mapKeySerializer.put("id.pcl", jsonSerializerArrayString);
		// id.policy uses the TypeSafeSet instance.
		mapKeySerializer.put("id.policy", jsonSerializerTypeSafeSet);
		mapKeySerializer.put("id.groups.add", jsonSerializerArrayLong);
		mapKeySerializer.put("id.groups.remove", jsonSerializerArrayLong);
		mapKeySerializer.put("id.members.add", jsonSerializerArrayLong);
		mapKeySerializer.put("id.members.remove", jsonSerializerArrayLong);
		
		// content attributes
		mapKeySerializer.put("content.wiki", jsonSerializerString);
		
		// pa attributes
		mapKeyClass.put("pa.prism", IAIDPrismInterface[].class);
		// pa.prism above uses the same IAIDPrismInterface[] value class as ia.prism, and pa.area
		// uses Long like ia.area.
		mapKeySerializer.put("pa.name", jsonSerializerString);
		mapKeySerializer.put("pa.type", jsonSerializerInteger);
		mapKeySerializer.put("pa.area", jsonSerializerLong);
		
		// monitoring data
		mapKeySerializer.put("monitor.request.sum", jsonSerializerLong);
		// Among the monitoring keys, sums and time values use Long, while pending counts and the
		// size min and max use Integer.
		mapKeySerializer.put("monitor.request.error.sum", jsonSerializerLong);
		mapKeySerializer.put("monitor.time.net.sum", jsonSerializerLong);
		mapKeySerializer.put("monitor.time.net.min", jsonSerializerLong);
		mapKeySerializer.put("monitor.time.net.max", jsonSerializerLong);
		mapKeySerializer.put("monitor.time.gross.sum", jsonSerializerLong);
		mapKeySerializer.put("monitor.time.gross.min", jsonSerializerLong);
		mapKeySerializer.put("monitor.time.gross.max", jsonSerializerLong);
		mapKeySerializer.put("monitor.pending.current", jsonSerializerInteger);
		mapKeySerializer.put("monitor.pending.max", jsonSerializerInteger);
		mapKeySerializer.put("monitor.size.incoming.sum", jsonSerializerLong);
		mapKeySerializer.put("monitor.size.incoming.min", jsonSerializerInteger);
		mapKeySerializer.put("monitor.size.incoming.max", jsonSerializerInteger);
		mapKeySerializer.put("monitor.size.outgoing.sum", jsonSerializerLong);
		mapKeySerializer.put("monitor.size.outgoing.min", jsonSerializerInteger);
		mapKeySerializer.put("monitor.size.outgoing.max", jsonSerializerInteger);

		// other Serializer stuff
		jsonSerializerTypeSafeMap.setValueClasses(mapKeyClass);
		// Both tables are attached only once they are complete, and the map serializer is then
		// registered as the last step of the static block.
		jsonSerializerTypeSafeMap.setValueSerializer(mapKeySerializer);

		// register serializer
		jsonSerializer.addSerializer(jsonSerializerTypeSafeMap);
	}
	
	
	// ctor
	public IAAbstractService(String strUrl, String strUserAgent) {
		// create the remoting client
		this.jsonRemotingClient = new IAJsonRpcClientSSLTrustCA();
		// This two-argument form never calls setTimeOut or setRetry, so the client keeps the
		// values it starts with.
		this.jsonRemotingClient.setUrl(strUrl);
		this.jsonRemotingClient.setSerializer(jsonSerializer);
		this.jsonRemotingClient.setUserAgent(strUserAgent);
	}
	
	/**
	 * The account, admin and authentication services call this form, appending their own path to
	 * the address first.
	 */
	public IAAbstractService(String strUrl, String strUserAgent, int nTimeOut, int nRetry) {
		// create the remoting client
		this.jsonRemotingClient = new IAJsonRpcClientSSLTrustCA();
		this.jsonRemotingClient.setUrl(strUrl);
		this.jsonRemotingClient.setSerializer(jsonSerializer);
		this.jsonRemotingClient.setUserAgent(strUserAgent);
		// Timeout and retry have no range check here, so zero or negative values reach the client
		// as given.
		this.jsonRemotingClient.setTimeOut(nTimeOut);
		this.jsonRemotingClient.setRetry(nRetry);
	}
}
