package org.zenvavo.mobeedo.commons.domain.geometry;

import org.zenvavo.mobeedo.commons.domain.identity.IAIDInterface;

/**
 * A Position with three-dimensional geo coordinates and a unique ID.
 * 
 */
public interface IAIDPositionInterface extends IAPosition3dInterface,
    IAIDInterface
{

}
