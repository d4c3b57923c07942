/*
 * Wraps one InfoArea with an obsolete flag and the time it was set, so an obsolete entry can be
 * kept for a grace period before it counts as expired.
 */
package org.zenvavo.mobeedo.android.model;

import org.zenvavo.mobeedo.android.util.MobeedoConstants;

public class InfoAreaGroupEntry
{
	protected boolean	obsolete;
	// time at which the infoarea was marked obsolete
	protected long	obsoleteTime;
	protected InfoArea	infoArea;

	public InfoAreaGroupEntry(InfoArea infoArea)
	{
		obsolete = false;
		obsoleteTime = 0;
		this.infoArea = infoArea;
	}

	@Override
	public boolean equals(Object o)
	{
		// Entries match by infoarea id alone, so list lookups such as indexOf find an entry
		// whichever InfoArea instance it wraps.
		if(!(o instanceof InfoAreaGroupEntry)) return false;
		InfoAreaGroupEntry other = (InfoAreaGroupEntry)o;
		return other.infoArea.getId() == infoArea.getId();
	}

	public String toString()
	{
		return infoArea.toString();
	}

	public boolean isObsolete()
	{
		return obsolete;
	}

	public void setObsolete(boolean obsolete)
	{
		this.obsolete = obsolete;
		if(obsolete)
		{
			// note time of becoming obsolete
			obsoleteTime = System.currentTimeMillis();
		}
	}

	public boolean isExpired()
	{
		// Only obsolete entries expire, once INFOAREA_OBSOLETE_DURATION milliseconds have passed
		// since setObsolete(true); a cleared flag ignores the stored time.
		return obsolete ? (obsoleteTime + MobeedoConstants.INFOAREA_OBSOLETE_DURATION) <= System.currentTimeMillis() : false;
	}

	public InfoArea getInfoArea()
	{
		return infoArea;
	}

	public void setInfoArea(InfoArea infoArea)
	{
		this.infoArea = infoArea;
	}
}
