/*
 * A polygon that also carries a long timestamp and a payload of generic type T. Both are plain
 * fields that hold 0 and null until they are set.
 */
package org.zenvavo.mobeedo.commons.domain.cell;

import org.zenvavo.mobeedo.commons.domain.geometry.IAPolygon;

public class IACell<T>
extends IAPolygon
implements IACellInterface<T>
{					
	protected long	m_lTime = 0;
	
	protected T	m_listData = null;
	
	public long getTime(	)
	{					
		return m_lTime; 
	}
	
	public void setTime(long lTime)
	{					
		m_lTime = lTime; 
	}
	
	public T getData(	)
	{
		return m_listData;
	}
	
	public void setData(T listData)
	{ 
		this.m_listData = listData; 
	}
}
