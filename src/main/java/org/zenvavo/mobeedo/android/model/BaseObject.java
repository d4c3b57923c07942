/*
 * Base requiring subclasses to expose and assign a long identifier.
 */
package org.zenvavo.mobeedo.android.model;

public abstract class BaseObject {
    
    public abstract long getId();
    
    public abstract void setId(long id);
}
