/*
 * Character constants for keyboard shortcuts, giving each action a numeric key and a letter key;
 * the characters '2', '1' and 's' are each assigned to more than one action.
 */
package org.zenvavo.mobeedo.android.tools;

public class KeyboardShortCuts {
	
	public final static char NUM_QUIT = '5';
	public final static char ALPHA_QUIT = 'q';
	
	public final static char NUM_SETTINGS = '1';
	public final static char ALPHA_SETTINGS = 's';
	
	public final static char NUM_EXPLANATION = '3';
	public final static char ALPHA_EXPLANATION = 'h';
	
	public final static char NUM_ABOUT = '4';
	public final static char ALPHA_ABOUT = 'a';
	
	public final static char NUM_MAPMODE = '2';
	public final static char ALPHA_MAPMODE = 'm';

	public final static char NUM_LANGUAGES_SELECT = '2';
	public final static char ALPHA_LANGUAGES_SELECT = 's';
	
	public final static char NUM_LANGUAGES_DESELECT = '1';
	public final static char ALPHA_LANGUAGES_DESELECT = 'd';

}
