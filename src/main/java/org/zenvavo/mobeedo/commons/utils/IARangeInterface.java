/*
 * Contract for a range between from and to bounds of one Comparable type, with setters, a
 * membership test, and validity from IAValidableInterface.
 */
package org.zenvavo.mobeedo.commons.utils;

import org.zenvavo.mobeedo.commons.domain.validation.IAValidableInterface;

public interface IARangeInterface<TYPE extends Comparable<TYPE>> extends IAValidableInterface
{
	TYPE getFrom ();
	
	TYPE getTo ();
	
	boolean inRange ( TYPE typeValue );
	
	void setFrom ( TYPE typeFrom );
	
	void setRange ( TYPE typeFrom, TYPE typeTo );
	
	void setTo ( TYPE typeTo );
}
