/*
 * Contract for a polygon that adds a long timestamp and a generic data payload, each with a getter
 * and a setter.
 */
package org.zenvavo.mobeedo.commons.domain.cell;

import org.zenvavo.mobeedo.commons.domain.geometry.IAPolygonInterface;

public interface IACellInterface<T>
extends IAPolygonInterface
{	
	public abstract long getTime(	);
	
	public abstract void setTime(long lTime);
	
	public abstract T getData(	);
	
	public abstract void setData(T listData);
	
}
