/*
 * Forwards category and locale reads and edits to a JSON-RPC endpoint through the remoting client
 * that IAAbstractService sets up. Each method sends its own name as the remote method name, with
 * its arguments unchanged. Reads take a path and return a set of strings; edits take strTicket
 * first and return an int.
 */
package org.zenvavo.mobeedo.client.api.services;

import java.util.Set;

import org.zenvavo.mobeedo.commons.api.IACategoryServiceInterface;
import org.zenvavo.mobeedo.commons.api.IALocaleServiceInterface;

public abstract class IAAbstractCategoryAndLocaleService extends IAAbstractService implements IACategoryServiceInterface<Set<String>>, IALocaleServiceInterface<Set<String>> {
	/**
	 * The URL goes to the base constructor as given, so the caller supplies the complete endpoint,
	 * while the account, admin and authentication services append a suffix of their own.
	 */
	public IAAbstractCategoryAndLocaleService(String strUrl, String strUserAgent, int nTimeOut, int nRetry) {
		super(strUrl, strUserAgent, nTimeOut, nRetry);
	}

	
	// Category Interface
	public Set<String> getCategory(String strPath) {
		// The result is requested as a raw Set, so the String element type comes only from the
		// declared return type.
		return this.jsonRemotingClient.invokeSync(Set.class, "getCategory", strPath);
	}
	
	public int addCategory(String strTicket, String strCategory) {
		// The Integer result is unboxed to int, and the same holds for the other edit methods.
		return this.jsonRemotingClient.invokeSync(Integer.class, "addCategory", strTicket, strCategory);
	}
	
	public int changeCategory(String strTicket, String strOldCategory, String strNewCategory) {
		return this.jsonRemotingClient.invokeSync(Integer.class, "changeCategory", strTicket, strOldCategory, strNewCategory);
	}
	
	public int removeCategory(String strTicket, String strCategory) {
		return this.jsonRemotingClient.invokeSync(Integer.class, "removeCategory", strTicket, strCategory);
	}

	
	// Locale Interface
	public Set<String> getLocale(String strPath) {
		return this.jsonRemotingClient.invokeSync(Set.class, "getLocale", strPath);
	}
	
	public int addLocale(String strTicket, String strLocale) {
		return this.jsonRemotingClient.invokeSync(Integer.class, "addLocale", strTicket, strLocale);
	}
	
	public int changeLocale(String strTicket, String strOldLocale, String strNewLocale) {
		return this.jsonRemotingClient.invokeSync(Integer.class, "changeLocale", strTicket, strOldLocale, strNewLocale);
	}
	
	public int removeLocale(String strTicket, String strLocale) {
		return this.jsonRemotingClient.invokeSync(Integer.class, "removeLocale", strTicket, strLocale);
	}
	
}
