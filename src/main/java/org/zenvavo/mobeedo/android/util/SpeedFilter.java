/*
 * Accepts an InfoArea only when the speed set through setSpeed lies within its inclusive speed
 * range; null items are rejected.
 */
package org.zenvavo.mobeedo.android.util;

import org.zenvavo.mobeedo.android.cache.AbstractFilter;
import org.zenvavo.mobeedo.android.model.InfoArea;

public class SpeedFilter extends AbstractFilter<InfoArea> {

	double speed = 0d;
	
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	
	
	@Override
	public boolean check(InfoArea item) {
		return item != null && item.getSpeedFrom() <= speed && item.getSpeedTo() >= speed;
	}

}
