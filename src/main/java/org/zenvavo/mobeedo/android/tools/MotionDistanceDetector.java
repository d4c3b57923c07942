/*
 * Measures how far a touch has moved from the point where it went down.
 */
package org.zenvavo.mobeedo.android.tools;

import android.view.MotionEvent;

public class MotionDistanceDetector {
	
	private double lastX;
	private double lastY;
	
	public double feed(MotionEvent me) {
		double distance = 0.0;
		
		switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				lastX = me.getX();
				lastY = me.getY();	
				break;
				
			// Distance is measured from the down point, not the previous move, because only
			// ACTION_DOWN updates lastX and lastY. For example, down at (0,0) then a move to (3,4)
			// gives 5, and other actions give 0.
			case MotionEvent.ACTION_MOVE:
				double dx = me.getX() - lastX;
				double dy = me.getY() - lastY;
				
				distance = Math.sqrt(dx*dx + dy*dy);
				break;
		}
		
		return distance;
	}

}
