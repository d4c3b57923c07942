/*
 * Opens an InfoObject's URL either in the app's web view or in an external app that Android picks
 * for a media MIME type guessed from the URL's extension. When getMimeType finds no known audio,
 * video or image extension, the object goes to Tools.viewInfoObjectInWebView along with the
 * drawables and strings it needs. Otherwise an ACTION_VIEW intent is started, and a failure to
 * launch is logged and shown as a short toast.
 */
package org.zenvavo.mobeedo.android.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;

import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.model.InfoObject;
import org.zenvavo.mobeedo.android.util.Tools;

public class ClientTools {
	
	private static final String IMAGE_EXTENSIONS = "jpg gif png bmp";
	private static final String VIDEO_EXTENSIONS = "3gp mp4";
	private static final String AUDIO_EXTENSIONS = "3gp mp4 m4a mp3 mid xmf mxmf rtttl rtx ota imy";
	
	public static void viewInfoObjectInWebView(Context context, InfoObject infoObj) {
		int[] resourcesDrawables = { 
				R.drawable.toolbar, 
				R.drawable.btn_mobeedo_small,
				R.drawable.button_close,
				R.drawable.button_back,
				R.drawable.button_forward
		};
		
		int resNoAppForContent = R.string.no_app_for_content;
		
		int[] resourcesStrings = {
				resNoAppForContent,
				R.string.menu_openinbrowser
		};
		
		String type = getMimeType(infoObj);
		
		if (type == null) {
			// handle like normal html page
			Tools.viewInfoObjectInWebView(context, infoObj, resourcesStrings, resourcesDrawables,
					R.string.msg_no_information, R.string.msg_no_activity_for_content_type);
		} else {
			// external view
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(infoObj.getUrl()), type);
			// Any exception from startActivity, such as no activity being registered for the type,
			// ends in the no-app toast rather than propagating.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Log.e("ClientTools", "Unable to open content", e);
				Toast.makeText(context, resNoAppForContent, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private static String getMimeType(InfoObject infoObj) {
		if (infoObj == null) return null;
		
		String url = infoObj.getUrl();
		if (TextUtils.isEmpty(url) || url.length() < 3) return null;
		
		int dotIndex = url.lastIndexOf('.');
		if (dotIndex == -1) return null;
		
		// Everything after the last dot counts as the extension. If that dot is in the host name,
		// the rest of the URL becomes the extension and matches nothing, while a name ending in
		// .MP4 yields mp4.
		String extension = url.substring(dotIndex + 1).toLowerCase();
		
		if (Arrays.asList(VIDEO_EXTENSIONS.split(" ")).contains(extension)) return "video/*";
		if (Arrays.asList(AUDIO_EXTENSIONS.split(" ")).contains(extension)) return "audio/*";
		if (Arrays.asList(IMAGE_EXTENSIONS.split(" ")).contains(extension)) return "image/*";
		
		return null;
	}
	
}
