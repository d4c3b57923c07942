package org.zenvavo.remoting.utils;

///////////////////////////////////////////////////////////////////////////
/// Implements a simple data ringbuffer. Whenever pushing of popping data,
/// this object is responsible for memory handling.
///////////////////////////////////////////////////////////////////////////

public class IARingbuffer
{
	////////////////////////////////////////////////////////////////////////////
	// properties
	////////////////////////////////////////////////////////////////////////////
	
	protected Object[] arrayData;

	/**
	 * Slot count of the ring. One slot always stays unused, so at most nSize - 1 entries are held.
	 */
	protected int nSize;

	/**
	 * Index of the next slot to write. When it equals nPop, the buffer is empty.
	 */
	protected int nPush;

	/**
	 * Index of the oldest stored entry.
	 */
	protected int nPop;
	
	////////////////////////////////////////////////////////////////////////////
	// constructor
	////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////
	/// Constructor. Constructs a Ringbuffer object which initializes the
	/// ringbuffer with the given size
	/// @param[in] int nSize contains the size of the ringbuffer.
	///////////////////////////////////////////////////////////////////////////

	public IARingbuffer(int nSize)
	{
		arrayData = null;
		this.nSize = 0;
		nPush = 0;
		nPop = 0;

		// For nSize <= 0 nothing is allocated and arrayData stays null.
		initBuffer(nSize);
	}
	
	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////
	/// Initializes or resets the ringbuffer
	/// @param[in] nSize contains the ringbuffer size
	/// @return Returns true on success
	///////////////////////////////////////////////////////////////////////////

	public synchronized boolean initBuffer(int nSize)
	{
		// On a non-positive size the current contents and indexes stay untouched and false is
		// returned.
		if (nSize > 0)
		{
			this.nSize = nSize;
			nPop = 0;
			nPush = 0;
			// A new array drops every stored entry, and the indexes restart at 0.
			arrayData = new Object[nSize];

			return true;
		}

		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	/// Is buffer empty?
	/// @return Returns true if there's no data in the buffer and false otherwise
	///////////////////////////////////////////////////////////////////////////
	
	public synchronized boolean isEmpty()
	{
		return nPush == nPop;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Extract the current size of the buffer
	/// @return Returns the numbers of entries in the buffer
	///////////////////////////////////////////////////////////////////////////

	public synchronized int getSize()
	{
		if (nPush >= nPop)
		{
			return nPush - nPop;
		}
		else
		{
			// The write index has wrapped. With nSize 5, nPop 3 and nPush 1, slots 3, 4 and 0 are
			// used: 5 - (3 - 1) = 3.
			return nSize - (nPop - nPush);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/// Retrieves the data at position nPop without removing it.
	/// @return If the buffer is empty it will return null, ortherwise
	///    the data
	/// @navassoc private data ring 0..*
	///////////////////////////////////////////////////////////////////////////
	
	@SuppressWarnings("unchecked")
	public synchronized <TYPE> TYPE getData()
	{
		Object oReturn;
		
		// The null returned for an empty buffer cannot be confused with data, because pushData
		// never stores null.
		if (nPop == nPush)
		{
			oReturn = null;
		}
		else
		{
			oReturn = arrayData[nPop];
		}
		
		return (TYPE)oReturn;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/// Retrieves the data at position nPop and removes it from the queue.
	/// @return If the buffer is empty it will return null, ortherwise
	///    the data
	/// @navassoc private data ring 0..*
	///////////////////////////////////////////////////////////////////////////

	@SuppressWarnings("unchecked")
	public synchronized <TYPE> TYPE popData()
	{
		Object oReturn;
		
		if (nPop == nPush)
		{
			oReturn = null;
		}
		else
		{
			oReturn = arrayData[nPop];

			nPop++;

			if (nPop >= nSize)
			{
				nPop = 0;
			}
		}
		
		return (TYPE)oReturn;
	}

	///////////////////////////////////////////////////////////////////////////
	/// Pushes a new data into the ringbuffer as reference
	/// @param[in] oData contains the new object to push onto the ringbuffer
	///////////////////////////////////////////////////////////////////////////
	
	public synchronized boolean pushData(Object oData)
	{
		if (oData != null)
		{
			// Writing into the last slot wraps nPush to 0. That is refused while nPop is 0, since
			// nPush would then equal nPop and the full buffer would read as empty.
			if(nPush + 1 == nSize)
			{
				if (nPop == 0)
				{
					return false;
				}

				arrayData[nPush] = oData;
				nPush = 0;
			}
			else
			{
				// Advancing nPush onto nPop would make a full buffer look empty, so the push is
				// refused and the buffer is left unchanged.
				if (nPush + 1 == nPop)
				{
					return false;
				}

				arrayData[nPush] = oData;
				nPush++;
			}
			
			return true;
		}
		
		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	/// Converts the buffer into a String representation. 
	/// @return A text representation of this Obejct and oll stored data.
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	public synchronized String toString()
	{
		StringBuilder strReturn = new StringBuilder();

		int nPos = nPop;

		// Walks from oldest to newest entry, wrapping at nSize the same way popData does.
		while (nPos != nPush)
		{
			strReturn.append(arrayData[nPos]);
			strReturn.append("\n");
			
			nPos++;

			if (nPos >= nSize)
			{
				nPos = 0;
			}
		}
				
		return strReturn.toString();
	}
}
