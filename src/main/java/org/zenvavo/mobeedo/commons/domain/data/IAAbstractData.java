/*
 * Abstract base for content records built on an identity. It holds a status bitfield, an owner,
 * creation, modification and expiry times as longs, and an access-control map. It also holds a
 * recurring time schedule, locale and category sets, description, URL and HTTP post text, and a
 * mime bitfield. Every member is a field with a getter and setter that store and return the given
 * reference as is, so a caller and the record share the same map or set. The constructor starts
 * the category and locale sets empty. The ACL map, schedule, status, mime and text fields start
 * out null.
 */
package org.zenvavo.mobeedo.commons.domain.data;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.zenvavo.mobeedo.commons.domain.identity.IAID;
import org.zenvavo.mobeedo.commons.domain.time.IATimeScheduleInterface;
import org.zenvavo.mobeedo.commons.domain.time.IATimeSlotRecurrenceInterface;
import org.zenvavo.mobeedo.commons.utils.IACharacterBitfield;

@SuppressWarnings("unused")
public abstract class IAAbstractData extends IAID
{			
	protected IACharacterBitfield m_iaStatus = null;
	
	protected long m_lOwner;
	
	protected long m_lCreated;

	protected long m_lModified;
	
	protected long m_lExpires;
	
	/**
	 * Keyed by group id with a permission char array as value, in the same shape as IAConstant's
	 * ACL_ENTRY maps.
	 */
	protected Map<Long, char []> m_mapACLEntries = null;
	
	protected IATimeScheduleInterface<IATimeSlotRecurrenceInterface> m_iaTimeSchedule = null;
		
	protected Set<String> m_setLocales = null;
	
	/**
	 * Holds category code strings, such as the dotted codes in IAConstant.
	 */
	protected Set<String> m_setCategories = null;
	
	protected String m_strDescription = null;
	
	protected String m_strUrl = null;
	
	protected String m_strHttpPost = null;
	
	protected IACharacterBitfield m_iaMime;
	
	public IAAbstractData(	)				
	{ 					
		super(	); 		 	
		
		m_setCategories = new HashSet<String>();
		m_setLocales = new HashSet<String>();
		// The ACL stays null rather than empty, so getACL returns null until setACL is called.
		m_mapACLEntries = null;
		// m_lModified and m_lExpires are not assigned here, but as long fields they still start at
		// 0.
		m_lCreated = 0;
		
		m_strUrl = null;
		m_strHttpPost = null;
		m_iaMime = null;
	}	

	public IACharacterBitfield getStatus(	) 
	{ 					
		return m_iaStatus; 		 	
	}	

	public void setStatus(IACharacterBitfield iaStatus) 
	{ 					
		this.m_iaStatus = iaStatus; 		 	
	}
	
	 public long getOwner(	) 
	{ 					
		return m_lOwner; 		 	
	}	

	public void setOwner(long lOwner) 
	{ 					
		this.m_lOwner = lOwner; 		 	
	}
		
	public long getCreationDate(	) 
	{ 					
		return m_lCreated; 		 	
	}	

	public void setCreationDate(long lCreated) 
	{ 					
		this.m_lCreated = lCreated; 		 	
	}
	
	public long getModifiedDate(	) 
	{ 					
		return m_lModified; 		 	
	}	

	public void setModifiedDate(long lModified) 
	{ 					
		this.m_lModified = lModified; 		 	
	}
	
	public long getExpireDate(	) 
	{ 					
		return m_lExpires; 		 	
	}	

	public void setExpireDate(long lExpires) 
	{ 					
		this.m_lExpires = lExpires; 		 	
	}
	
	/**
	 * Returns the stored map itself, so changes to it go straight into this record's ACL.
	 */
	public Map<Long, char []> getACL(	) 
	{ 					
		return m_mapACLEntries; 		 	
	}	

	public void setACL(Map<Long, char []> mapACL) 
	{ 					
		this.m_mapACLEntries = mapACL; 		 	
	}
		
	public IATimeScheduleInterface<IATimeSlotRecurrenceInterface> getTimeSchedule(	) 
	{ 					
		return m_iaTimeSchedule; 		 	
	}	

	public void setTimeSchedule(IATimeScheduleInterface<IATimeSlotRecurrenceInterface> iaTimeSchedule) 
	{ 					
		this.m_iaTimeSchedule = iaTimeSchedule; 		 	
	}	

	public Set<String> getLocales(	) 
	{ 					
		return m_setLocales; 		 	
	}	

	/**
	 * Replaces the set made in the constructor. Passing null makes getLocales return null from
	 * then on.
	 */
	public void setLocales(Set<String> listLocales) 
	{ 					
		this.m_setLocales = listLocales; 		 	
	}
	
	public Set<String> getCategories(	) 
	{ 					
		return m_setCategories; 		 	
	}	

	/**
	 * Replaces the set made in the constructor. Passing null makes getCategories return null from
	 * then on.
	 */
	public void setCategories(Set<String> iaCategories) 
	{ 					
		m_setCategories = iaCategories; 		 	
	}

	public String getDescription(	) 
	{ 					
		return m_strDescription; 		 	
	}	

	public void setDescription(String strDescription) 
	{ 					
		this.m_strDescription = strDescription; 		 	
	}	

	public String getUrl(	) 
	{ 					
		return m_strUrl; 		 	
	}	

	public void setUrl(String strUrl) 
	{ 					
		this.m_strUrl = strUrl; 		 	
	}
	
	public String getHttpPost(	) 
	{ 					
		return m_strHttpPost; 		 	
	}	

	public void setHttpPost(String strHttpPost) 
	{ 					
		this.m_strHttpPost = strHttpPost; 		 	
	}

	public IACharacterBitfield getMime(	) 
	{ 					
		return m_iaMime; 		 	
	}	

	public void setMime(IACharacterBitfield iaMime) 
	{ 					
		this.m_iaMime = iaMime; 		 	
	}	
}
