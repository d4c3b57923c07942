/*
 * A content record for a point of interest, built from a list of positions, a relevance value and
 * an optional list of tags. Positions are created empty in the constructor and are managed only
 * through add, remove and iterate. Tags stay null until setTags is called.
 */
package org.zenvavo.mobeedo.commons.domain.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zenvavo.mobeedo.commons.domain.IAConstant;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPositionInterface;
import org.zenvavo.mobeedo.commons.domain.identity.IAIDInterface;

@SuppressWarnings("unused")
public class IAInfoPOI 
extends IAAbstractData 
{	
	protected ArrayList<IAIDPositionInterface> m_listLocation = null;
	
	/**
	 * Starts at IAConstant.POI_RELEVANCE_LOCAL, which is 10.
	 */
	protected int m_nRelevance = IAConstant.POI_RELEVANCE_LOCAL;
	
	protected List<String> m_listTags = null;
		
	public IAInfoPOI(	)				
	{ 					
		super(	); 		 	
		
		m_listLocation = new ArrayList<IAIDPositionInterface>();
	}	

	public boolean addLocation(IAIDPositionInterface iaData)
	{ 					
		return m_listLocation.add(iaData); 		 	
	}
	
	/**
	 * Removes only the first position that equals() matches against the given id. It returns false
	 * when nothing matched.
	 */
	public boolean removeLocation(IAIDInterface iaID)
	{ 					
		return m_listLocation.remove(iaID); 		 	
	}
	
	public Iterator<IAIDPositionInterface> iterateLocations(	)
	{ 					
		return m_listLocation.iterator(); 		 	
	}
	
	public List<String> getTags(	) 
	{ 					
		return m_listTags; 		 	
	}	

	/**
	 * Stores the caller's list itself rather than a copy.
	 */
	public void setTags(List<String> listTags) 
	{ 					
		this.m_listTags = listTags; 		 	
	}
}
