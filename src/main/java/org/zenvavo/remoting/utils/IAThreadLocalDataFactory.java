package org.zenvavo.remoting.utils;

import java.util.HashMap;

/**
 * Helper class which wraps a thread-local variable containing all session
 * data. Every class can store and recieve data as map from this variable.
 */

public class IAThreadLocalDataFactory
{
	protected ThreadLocal<HashMap<String,Object>> threadVariable;
	
	/**
	 * Constructor
	 */
	
	public IAThreadLocalDataFactory()
	{
		// initialValue runs on a thread's first get(), so each thread gets its own empty map
		// without any setup call.
		threadVariable = new ThreadLocal<HashMap<String,Object>>()
		{
			@Override
			protected synchronized HashMap<String,Object> initialValue()
			{
				return new HashMap<String,Object>();
			}
		};
	}
	
	// methods
	
	/**
	 * Returns the map stored for the given thread
	 * @return Returns the thread data map
	 */
	
	public HashMap<String,Object> getData()
	{
		return threadVariable.get();
	}
	
	/**
	 * Sets the map stored for the given thread
	 * @param[in] mapRequestData contains the data map
	 */
	
	public void setData(HashMap<String,Object> mapRequestData)
	{
		// Replaces the map for the calling thread only. After set(null), getData returns null on
		// this thread rather than a new map.
		threadVariable.set(mapRequestData);
	}
}
