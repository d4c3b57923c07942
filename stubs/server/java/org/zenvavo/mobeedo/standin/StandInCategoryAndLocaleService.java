/*
 * Stand-in for the Mobeedo web service (an outside server that can't be had here): the part its
 * InfoArea, POI and way services share. Not part of the product.
 */
package org.zenvavo.mobeedo.standin;

import java.util.Set;

import org.zenvavo.mobeedo.commons.api.IACategoryServiceInterface;
import org.zenvavo.mobeedo.commons.api.IALocaleServiceInterface;

/**
 * The data the services answer from; category and language management is not offered.
 */
public abstract class StandInCategoryAndLocaleService implements IACategoryServiceInterface<Set<String>>, IALocaleServiceInterface<Set<String>> {

	protected StandInData data;

	public void setData(StandInData data) {
		this.data = data;
	}

	public int addCategory(String aTicket, String aCategory) {
		throw new UnsupportedOperationException("addCategory");
	}

	public int removeCategory(String aTicket, String aCategory) {
		throw new UnsupportedOperationException("removeCategory");
	}

	public int changeCategory(String aTicket, String aCategory, String aNewCategory) {
		throw new UnsupportedOperationException("changeCategory");
	}

	public Set<String> getCategory(String aTicket) {
		throw new UnsupportedOperationException("getCategory");
	}

	public int addLocale(String aTicket, String aLocale) {
		throw new UnsupportedOperationException("addLocale");
	}

	public int removeLocale(String aTicket, String aLocale) {
		throw new UnsupportedOperationException("removeLocale");
	}

	public int changeLocale(String aTicket, String aLocale, String aNewLocale) {
		throw new UnsupportedOperationException("changeLocale");
	}

	public Set<String> getLocale(String aTicket) {
		throw new UnsupportedOperationException("getLocale");
	}
}
