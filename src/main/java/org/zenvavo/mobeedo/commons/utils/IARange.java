/*
 * Stores an inclusive from-to range of Comparable values, whose bounds can be set together or one
 * at a time with no ordering check on set. isValid holds the ordering rule, inRange tests
 * membership against both ends, and equals compares bounds with any IARangeInterface.
 */
package org.zenvavo.mobeedo.commons.utils;

public class IARange<TYPE extends Comparable<TYPE>> implements IARangeInterface<TYPE>
{
	protected TYPE m_typeFrom = null;
	protected TYPE m_typeTo = null;
	
	public IARange () {}
	
	public IARange ( TYPE typeFrom, TYPE typeTo )
	{
		setRange( typeFrom, typeTo );
	}
	
	@Override
	public void setRange ( TYPE typeFrom, TYPE typeTo )
	{
		m_typeFrom = typeFrom;
		m_typeTo = typeTo;
	}
	
	@Override
	public TYPE getFrom ()
	{
		return m_typeFrom;
	}
	
	@Override
	public void setFrom ( TYPE typeFrom )
	{
		m_typeFrom = typeFrom;
	}
	
	@Override
	public void setTo ( TYPE typeTo )
	{
		m_typeTo = typeTo;
	}
	
	@Override
	public TYPE getTo ()
	{
		return m_typeTo;
	}
	
	@Override
	public boolean inRange ( TYPE typeValue ) throws NullPointerException
	{
		// Both ends are inclusive: for 1 to 5, the values 1 and 5 pass and 0 fails. A range with
		// from above to contains nothing.
		return ( typeValue.compareTo( m_typeTo ) <= 0 ) && ( typeValue.compareTo( m_typeFrom ) >= 0);
	}
	
	@Override
	public boolean isValid ()
	{
		// compareTo below 1 means from is at most to, so a single-value range such as 3 to 3 is
		// valid.
		return m_typeFrom != null && m_typeTo != null && m_typeFrom.compareTo( m_typeTo ) < 1;
	}
	
	@Override
	public boolean equals ( Object oOther )
	{
		boolean bResult;
		
		if ( !( oOther instanceof IARangeInterface ) )
		{
			bResult = false;
		}
		else
		{
			IARangeInterface<? extends Comparable<?>> iaOther = ( IARangeInterface<? extends Comparable<?>> )oOther;
			
			// Null bounds count as equal only to null bounds.
			if ( m_typeFrom != null )
			{
				if ( !m_typeFrom.equals( iaOther.getFrom() ) )
				{
					return false;
				}
			}
			else if ( iaOther.getFrom() != null )
			{
				return false;
			}
			
			if ( m_typeTo != null )
			{
				bResult = m_typeTo.equals( iaOther.getTo() );
			}
			else
			{
				bResult = iaOther.getTo() == null;
			}
		}
		
		return bResult;
	}
}
