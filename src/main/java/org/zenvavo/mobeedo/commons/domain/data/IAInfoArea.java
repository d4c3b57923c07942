/*
 * A content record whose location is a list of prisms, with optional integer ranges for age and
 * speed. The constructor creates the location list empty, and it is read and changed only through
 * the add, remove and iterate methods. The age and speed ranges stay null until set.
 */
package org.zenvavo.mobeedo.commons.domain.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrismInterface;
import org.zenvavo.mobeedo.commons.domain.identity.IAIDInterface;
import org.zenvavo.mobeedo.commons.utils.IARangeInterface;

@SuppressWarnings("unused")
public class IAInfoArea 
extends IAAbstractData 
{	
	protected List<IAIDPrismInterface> m_listLocation = null;
	
	protected IARangeInterface<Integer> m_rangeAge = null;
	
	protected IARangeInterface<Integer> m_rangeSpeed = null;
		
	public IAInfoArea(	)				
	{ 					
		super(	); 		 	
		
		m_listLocation = new ArrayList<IAIDPrismInterface>();
	}	

	/**
	 * Appends without a duplicate check. The same prism added twice appears twice.
	 */
	public boolean addLocation(IAIDPrismInterface iaData)
	{ 					
		return m_listLocation.add(iaData); 		 	
	}
	
	/**
	 * List.remove(Object) drops only the first element that equals() matches against the given id.
	 * It returns false when nothing matched.
	 */
	public boolean removeLocation(IAIDInterface iaID)
	{ 					
		return m_listLocation.remove(iaID); 		 	
	}
	
	/**
	 * Removing through this iterator changes the internal list directly.
	 */
	public Iterator<IAIDPrismInterface> iterateLocations(	)
	{ 					
		return m_listLocation.iterator(); 		 	
	}
	
	public IARangeInterface<Integer> getAge(	) 
	{ 					
		return m_rangeAge; 		 	
	}	

	public void setAge(IARangeInterface<Integer> rangeAge) 
	{ 					
		this.m_rangeAge = rangeAge; 		 	
	}
	
	public IARangeInterface<Integer> getSpeed(	) 
	{ 					
		return m_rangeSpeed; 		 	
	}	

	public void setSpeed(IARangeInterface<Integer> rangeSpeed) 
	{ 					
		this.m_rangeSpeed = rangeSpeed; 		 	
	}
}
