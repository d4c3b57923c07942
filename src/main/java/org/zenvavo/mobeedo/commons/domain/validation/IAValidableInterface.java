/*
 * Defines one boolean query, isValid, that implementing types answer about themselves.
 */
package org.zenvavo.mobeedo.commons.domain.validation;

public interface IAValidableInterface {

    public boolean isValid();
}
