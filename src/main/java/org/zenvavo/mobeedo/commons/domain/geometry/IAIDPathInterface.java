package org.zenvavo.mobeedo.commons.domain.geometry;

import org.zenvavo.mobeedo.commons.domain.identity.IAIDInterface;

/**
 * Path with unique ID.
 * 
 */
public interface IAIDPathInterface extends IAPathInterface, IAIDInterface
{

}
