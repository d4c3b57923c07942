package org.zenvavo.mobeedo.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps one ongoing status bar notification under a single id. The icon and text switch on whether
 * any infoareas are active.
 */
public class MobeedoNotification {
	
	private int rdActive;
	private int rdInactive;
	private Context context;
	private CharSequence applicationName;
	private CharSequence msgNoInfoAreas;
	private CharSequence msgInfoAreas;
	private NotificationManager notificationManager = null;
	private final static String MYTAG = MobeedoNotification.class.getSimpleName();
	private CharSequence msgTicker;
	
	private PendingIntent launchInfoAreaViewerIntent;
	
	private static final int notifyId = 1;
	
	/**
	 * Create a new notification object.<p>
	 * The notification indicates the active infoareas, and opens
	 * the activity for the given action on click.
	 * @param context 
	 * @param intentAction Action of the activity to open on click.
	 * @param rsAppName Resource id of a string resource, e.g. <code>R.string.app_name</code>.
	 * @param rsNoInfo Resource id of a string resource to be displayed while there are
	 * no entries.
	 * @param rsInfo Resource id of a string resource to be displayed while there are
	 * entries in the list view.
	 * @param rsTicker Resource id of a string resource for the ticker text; an empty string disables the ticker.
	 * @param rdActive Resource id of a drawable resource, e.g. <code>R.drawable.status_active</code>
	 * @param rdInactive Resource id of a drawable resource, e.g. <code>R.drawable.status_inactive</code>
	 */
	public MobeedoNotification(Context context, String intentAction, int rsAppName, int rsNoInfo, int rsInfo, int rsTicker, int rdActive, int rdInactive) {
		this.context = context;
		this.rdActive = rdActive;
		this.rdInactive = rdInactive;
		this.applicationName = context.getText(rsAppName);
		this.msgNoInfoAreas = context.getText(rsNoInfo);
		this.msgInfoAreas = context.getText(rsInfo);
		this.msgTicker = context.getText(rsTicker);
		// An empty ticker string becomes null, so no ticker text is shown.
		if (null != msgTicker && msgTicker.length() == 0)
			msgTicker = null;
	    Intent intent = new Intent(intentAction);
	    // CLEAR_TOP reuses an existing instance of the target activity instead of stacking a new
	    // one on top.
	    intent.setFlags(
	    		Intent.FLAG_ACTIVITY_CLEAR_TOP 
	    		| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so the
	    // latest intentAction is used.
	    launchInfoAreaViewerIntent = 
	    		PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

	}

	/**
	 * Only the first call posts, showing the inactive state with size 0. Later calls do nothing
	 * until removeNotification.
	 */
	public void startNotification() {
		if (null == notificationManager) {
			notificationManager = 
					(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notify(0, 1);
		}
	}
	
	/**
	 * Expects the manager to have been obtained by startNotification or notify. cancelAll removes
	 * every notification of this app.
	 */
	public void removeNotification() {
		notificationManager.cancelAll();
		notificationManager = null;
	}
	
	public void notify(int size, int obtrusiveness) {

		// Set the info for the views that show in the notification panel.
		Notification notification;
		// With size 0: inactive icon, no ticker, and no sound or vibration whatever the
		// obtrusiveness.
		if (size == 0) {
			notification = new Notification();
			notification.icon = rdInactive;
			notification.setLatestEventInfo(context, applicationName, msgNoInfoAreas, launchInfoAreaViewerIntent);
		} else {
			notification = new Notification(rdActive, msgTicker, System.currentTimeMillis());
			notification.setLatestEventInfo(context, applicationName, msgInfoAreas, launchInfoAreaViewerIntent);
			switch(obtrusiveness)
			{
				case MobeedoConstants.OBTRUSIVENESS_VIBRA : notification.defaults = Notification.DEFAULT_VIBRATE; break;
				case MobeedoConstants.OBTRUSIVENESS_BEEP : notification.defaults = Notification.DEFAULT_SOUND; break;
				case MobeedoConstants.OBTRUSIVENESS_VIBRABEEP : notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE; break;
				default : break;
			}
		}
		// Ongoing and no-clear, so the user cannot dismiss it. Only removeNotification removes it.
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		// the number of active infoareas
		notification.number = size;
		
		// Send the notification.
		if (null == notificationManager)
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reusing the same id replaces the shown notification instead of adding another.
		notificationManager.notify(notifyId, notification);
		
	}
		

}
