package org.zenvavo.mobeedo.android.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.zenvavo.mobeedo.android.util.Tools;

/**
 * Represents a group of infoareas which belong to the same category
 * 
 * 
 */
public class InfoAreaGroup
{
	public final static int				STATUS_DEFAULT		= 0;
	public final static int				STATUS_NEW			= 1;
	public final static int				STATUS_OBSOLETE		= 2;
	public final static int				STATUS_REMOVED		= 3;
	private static Comparator<InfoAreaGroupEntry>	comparatorSize		= Tools.getComparatorSize();
	private static Comparator<InfoAreaGroupEntry>	comparatorPrivate	= Tools.getComparatorPrivate();

	private int						updateNewStatus;
	private int						status;
	private String					categoryId;
	private ArrayList<InfoAreaGroupEntry>		infoAreas;
	private ArrayList<Long>				updateHandledInfoAreas;

	public InfoAreaGroup(Context ctx, String categoryId)
	{
		this.categoryId = categoryId;
		// A new group starts as removed and stays invisible until an endUpdate gives it another
		// status.
		status = STATUS_REMOVED;
		infoAreas = new ArrayList<InfoAreaGroupEntry>();
		updateHandledInfoAreas = new ArrayList<Long>();
	}

	/**
	 * Removes expired infoareas from this group
	 * 
	 */
	public boolean removeExpiredInfoAreas()
	{
		boolean removed = false;
		Iterator<InfoAreaGroupEntry> iter = infoAreas.iterator();
		while(iter.hasNext())
		{
			if(iter.next().isExpired())
			{
				removed = true;
				iter.remove();
			}
		}
		if(infoAreas.size() == 0)
		{
			status = STATUS_REMOVED;
		}
		return removed;
	}

	/**
	 * Removes obsolete infoareas from this group
	 * 
	 */
	public boolean removeObsoleteInfoAreas()
	{
		boolean removed = false;
		Iterator<InfoAreaGroupEntry> iter = infoAreas.iterator();
		while(iter.hasNext())
		{
			if(iter.next().isObsolete())
			{
				removed = true;
				iter.remove();
			}
		}
		if(infoAreas.size() == 0)
		{
			status = STATUS_REMOVED;
		}
		return removed;
	}

	/**
	 * Tell the group that a series of updates to its infoareas will be done
	 * 
	 */
	public void beginUpdate()
	{
		updateHandledInfoAreas.clear();
		// Status changes collect in updateNewStatus and only take effect in endUpdate.
		updateNewStatus = status;
	}

	/**
	 * Used for updating the group's infoareas with new/updated infoareas
	 * 
	 * @param infoArea
	 */
	public void update(InfoArea infoArea)
	{
		// Ids handled in this round are recorded so endUpdate can mark every other entry obsolete.
		updateHandledInfoAreas.add(infoArea.getId());
		InfoAreaGroupEntry entry = new InfoAreaGroupEntry(infoArea);
		// indexOf relies on InfoAreaGroupEntry.equals, which compares ids only. A newer version of
		// a known infoarea therefore replaces the old entry, and the replacement starts
		// non-obsolete.
		int idx = infoAreas.indexOf(entry);
		if(idx == -1)
		{
			// Once NEW in a series, updateNewStatus stays NEW; known infoareas do not reset it.
			updateNewStatus = STATUS_NEW;
			infoAreas.add(entry);
		}
		else
		{
			infoAreas.set(idx, entry);
			if(updateNewStatus != STATUS_NEW)
			{
				updateNewStatus = STATUS_DEFAULT;
			}
		}
	}

	/**
	 * Methods that tells the group that all infoareas were updated, sets all
	 * infoareas to obsolete if they were't distributed after the last calls to
	 * {@link #beginUpdate()} and {@link #update(InfoArea)}
	 * 
	 */
	public void endUpdate()
	{
		int max = infoAreas.size();

		InfoAreaGroupEntry ia;
		for(int i = 0; i < max; i++)
		{
			ia = infoAreas.get(i);
			// Entries that are already obsolete are skipped, so their obsoleteTime is kept and
			// their expiry is not restarted.
			if(!updateHandledInfoAreas.contains(ia.getInfoArea().getId()) && !ia.isObsolete())
			{
				ia.setObsolete(true);
			}
		}
		// A visible group that received nothing this round becomes OBSOLETE. A removed group that
		// received nothing stays REMOVED.
		if(status != InfoAreaGroup.STATUS_REMOVED && updateHandledInfoAreas.size() == 0)
		{
			updateNewStatus = InfoAreaGroup.STATUS_OBSOLETE;
		}
		status = updateNewStatus;
	}

	public ArrayList<InfoAreaGroupEntry> getInfoAreas(boolean privateOnTop)
	{
		// Sorts the group's own list in place and returns it, so callers get the live list, not a
		// copy.
		if(privateOnTop)
		{
			Collections.sort(infoAreas, comparatorPrivate);
		}
		else
		{
			Collections.sort(infoAreas, comparatorSize);
		}
		return infoAreas;
	}

	public int getStatus()
	{
		return status;
	}

	public boolean isVisible()
	{
		return status == STATUS_REMOVED ? false : true;
	}

	public String getCategoryId()
	{
		return categoryId;
	}

	public void setRead(boolean isRead)
	{
		// Only NEW and DEFAULT are toggled; OBSOLETE and REMOVED are left unchanged.
		if(isRead && status == STATUS_NEW)
		{
			status = STATUS_DEFAULT;
		}
		else if(!isRead && status == STATUS_DEFAULT)
		{
			status = STATUS_NEW;
		}
	}

	public boolean isRead()
	{
		// Only NEW counts as unread, so obsolete and removed groups report read.
		return (status == STATUS_NEW) ? false : true;
	}

	@Override
	public String toString()
	{
		return categoryId + " " + (isVisible() ? "VISIBLE" : "invisible");
	}
}
