/*
 * IAJsonSerializer calls these methods when no registered serializer matches, and unmarshalling
 * first needs a no-argument constructor.
 */
package org.zenvavo.remoting.serializer;

import org.zenvavo.remoting.exception.IAUnmarshalException;

public interface IASerializerAware {

    public String marshalObject();

    public void unmarshalObject( Object oData ) throws IAUnmarshalException;

}
