package org.zenvavo.mobeedo.commons.domain.geometry;

import org.zenvavo.mobeedo.commons.domain.identity.IAIDInterface;

/**
 * Prism with unique ID and additive function.
 * 
 */
public interface IAIDPrismInterface extends IAPrismInterface, IAIDInterface
{

  /**
   * Checks if prism is additive or not
   * 
   * @return boolean value </br>
   *         true ~ additive</br>
   *         false ~ subtractive
   */
  public boolean isAdditive();

  /**
   * Sets the prism to additive or subtractive
   * 
   * @param boolean value </br>
   *          true ~ additive</br>
   *          false ~ subtractive
   */
  public void setAdditive(boolean bAdditive);
}
