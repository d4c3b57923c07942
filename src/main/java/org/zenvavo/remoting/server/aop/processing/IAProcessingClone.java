/*
 * Passes a shallow copy of the first parameter, which must be a HashMap, to the next processing
 * step, so that later puts or clears on the original map do not reach it.
 */
package org.zenvavo.remoting.server.aop.processing;

import java.util.HashMap;

public class IAProcessingClone implements IAProcessingInterface {

	protected IAProcessingInterface iaProcessing = null;
	
	public void setProcessing(IAProcessingInterface iaProcessing) {
		this.iaProcessing = iaProcessing;
	}

	/* (non-Javadoc)
	 * @see org.zenvavo.remoting.server.aop.processing.IAProcessingInterface#onProcessing(java.lang.Object[])
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onProcessing(Object... arrayParameter) {
		// clone hashmap
		arrayParameter[0] = ((HashMap<String, Object>)arrayParameter[0]).clone();
		
		iaProcessing.onProcessing(arrayParameter);
	}
}
