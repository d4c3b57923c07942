/*
 * Key name for wiki content, with all system keys inherited from IASystemKeys.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAContentKeys extends IASystemKeys {
    // entities
    public final static String CONTENT_ENTITY_WIKI = "content.wiki";   // java.lang.String
}
