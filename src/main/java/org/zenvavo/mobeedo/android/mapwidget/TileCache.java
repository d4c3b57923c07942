package org.zenvavo.mobeedo.android.mapwidget;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class implements a cache for tiles. It caches a certain number of drawables in memory for display.
 * While a tile is being loaded, a loading tile is shown. Tiles are only kept in memory while resumed.<br>
 * If a tile is NOT in cache, the tile is first searched on the sd card. If it's not there from the server given by
 * the tileServer instance. It is automatically saved to sd card if available.
 * 
 */
public class TileCache {

	// Maximum tiles to be cached in memory
	private static final int MAX_MEM_TILES = 25;
	// Max recently used keys
	private static final int NUM_RECENTLY_USED_KEYS = 14;
	private static final int BUF_SIZE = 4096;
	private static final String MYTAG = TileCache.class.getSimpleName();

	private Map<String, Drawable> tiles = Collections.synchronizedMap(new HashMap<String, Drawable>());
	/**
	 * null or missing means not requested or finished, true means downloading, false means failed.
	 * A false entry stops retries until clearCache.
	 */
	private Map<String, Boolean> tilesLoadingWeb = Collections.synchronizedMap(new HashMap<String, Boolean>());
	/**
	 * true while a disk load thread runs for the key.
	 */
	private Map<String, Boolean> tilesLoadingSD = Collections.synchronizedMap(new HashMap<String, Boolean>());
	private Vector<String> recentlyUsedKeys = new Vector<String>(NUM_RECENTLY_USED_KEYS);
	/**
	 * Remembers the 20 latest unavailable keys. Older keys drop out and are retried. clearCache
	 * does not empty it.
	 */
	private RingBuffer<String> unavailableTiles = new RingBuffer<String>(20);
	private TileServer tileServer;
	private boolean useInternet = true;
	private Drawable tileLoading;
	private Drawable tileNotAvailable;
	private final String url;
	private File sdCard;
	private boolean resumed = false;
	
	public TileCache(TileServer tileServer, Drawable tileLoading, Drawable tileNotAvailable, String url) {
		super();
		this.tileServer = tileServer;
		this.tileLoading = tileLoading;
		this.tileNotAvailable = tileNotAvailable;
		this.url = url;
		sdCard = null;
	}
	
	/**
	 * Initialize sd card working directory
	 * @throws SDCardException
	 */
	private void initSDCard() throws SDCardException {
		// The directory is named after the last URL segment, e.g. ".../tiles/osm/" gives "osm".
		sdCard = new File(Environment.getExternalStorageDirectory(), "mobeedo/maps/" + getLastPart(url));
		
		// Create directories if necessary
		if (!sdCard.exists() && !sdCard.mkdirs())
			throwSDCardException(sdCard.getAbsolutePath() + " cannot be created");
		
		if (!sdCard.canRead())
			throwSDCardException(sdCard.getAbsolutePath() + " is not readable");
		
		if (!sdCard.canWrite())
			throwSDCardException(sdCard.getAbsolutePath() + " is not writable");
	}
	
	private static String getLastPart(final String url) {
		final int pos = url.lastIndexOf("/");
		if (pos == -1)
			return url;
		
		// Trailing slashes are stripped recursively: "a/b//" becomes "a/b/", then "a/b", which
		// yields "b".
		if (url.length() == pos + 1)
			return getLastPart(url.substring(0, pos));
		
		return url.substring(pos + 1);
	}

	private void throwSDCardException(String message) throws SDCardException {
		// Any failed check leaves disk caching switched off.
		sdCard = null;
		throw new SDCardException(message);
	}

	/**
	 * Return a drawable for display on the map. This drawable is taken from the memory
	 * cache or set to one of the given special drawables (loading or not available).
	 * When a tile is loaded from sd card or server, the view is invalidated later.
	 * @return A drawable to display on the screen.
	 */
	public Drawable getTile(String quadKey, View view) {
		Drawable tile;
		if (unavailableTiles.contains(quadKey))
			tile = tileNotAvailable;
		else {
			// Try cache
			tile = getFromMem(quadKey);
			
			if (tile != null) {
				// Tile from cache
				addToRecentlyUsedKeys(quadKey);
			} else {
				// true only means a load is running or queued. The loading tile is shown until
				// postInvalidate redraws.
				boolean isTileAvailable = getTileFromDisk(quadKey, view);
				if (!isTileAvailable) {
					if (useInternet)
						isTileAvailable = getTileFromServer(quadKey, view);

					if (!isTileAvailable) {
						// Also reached when the tile is not on disk and the internet is off.
						unavailableTiles.add(quadKey);
						tile = tileNotAvailable;
					} else {
						tile = tileLoading;
					}
				} else {
					tile = tileLoading;
				}
			}
		}
		
		return tile;
	}

	private void addToRecentlyUsedKeys(String quadKey) {
		synchronized (recentlyUsedKeys) {
			// A key already present keeps its place, so eviction order follows first insertion,
			// not last use. At most 14 keys are held.
			if (recentlyUsedKeys.indexOf(quadKey, 0) == -1) {
				if (recentlyUsedKeys.size() >= NUM_RECENTLY_USED_KEYS)
					recentlyUsedKeys.remove(0);
				recentlyUsedKeys.add(quadKey);
			}
		}
	}
	
	private boolean getTileFromDisk(String quadKey, View view) {
		if (sdCard == null)
			return false;
		
		File f = new File(sdCard, quadKey + tileServer.getTileExtension());
		if (f.exists()) {
			// Tile from SD card exists
			// When currently not loading just load
			if (tilesLoadingSD.get(quadKey) == null && !Boolean.TRUE.equals(tilesLoadingWeb.get(quadKey))) {
				getTileFromDiskAsync(quadKey, view);
			}
		} else {
			return false;
		}
		
		return true; 	// Tile available
	}

	/**
	 * Launch asynchronous loading thread. When done: add drawable to memory cache.
	 * Caution: Doesn't check anything! Therefore call after memcache and disk cache are checked. 
	 */
	private void getTileFromDiskAsync(final String quadKey, final View view) {
		// Tile assumed to load now
		// This must be done here - otherwise additional async tasks will be launched before the
		// first one is set to cached
		tilesLoadingSD.put(quadKey, true);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try
				{
					Drawable d = Drawable.createFromPath(new File(sdCard, quadKey + tileServer.getTileExtension()).getAbsolutePath());
					addToMem(quadKey, d);
					
					view.postInvalidate();
					
					// A null value reads the same as a missing key, so later calls may load again.
					tilesLoadingSD.put(quadKey, null);
				}
				catch (OutOfMemoryError up)
				{
					Log.e(MYTAG, "Can't create drawable from SD card", up);
					// Drops every cached tile and loading flag to free memory. The flag for this
					// tile is cleared as well.
					clearCache();
				}
			}
		}).start();
	}

	private Drawable getFromMem(String quadKey) {
		return tiles.get(quadKey);
	}

	private synchronized void addToMem(String quadKey, Drawable d) {
		// Add only if resumed - this saves memory and tiles will be loaded when required
		if (resumed) { 
			// Evicts the first key, in hash order, that is not among the recent keys. With at most
			// 14 recent keys and at least 25 tiles, such a key always exists.
			if (tiles.size()  >= MAX_MEM_TILES) {
				boolean removed = false;
				synchronized (tiles) {
					Iterator<String> iter = tiles.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						if (recentlyUsedKeys.indexOf(key, 0) == -1) {
							tiles.remove(key);
							removed = true;
							break;
						}
					}
				}
				if (!removed)
					Log.e(MYTAG, "No key can be removed from mem!");
			}
			tiles.put(quadKey, d);
			addToRecentlyUsedKeys(quadKey);
		}
	}
	
	private boolean getTileFromServer(String quadKey, View view) {
		Boolean tileLoadingJustNow = tilesLoadingWeb.get(quadKey);
		boolean r;
		if (tileLoadingJustNow == null) {
			//not yet requested -> start loading
			getTileFromServerAsync(quadKey, view);
			r = true;
		}
		else if (tileLoadingJustNow) {
			//still loading -> retry later, eventually no more required
			waitUntilTileLoadedAsync(quadKey, view);
			r = true;
		} else {
			// Tile loading failed before
			Log.e(MYTAG, "Tile " + quadKey + " has failed before and is now ignored.");
			r = false;
		}
		
		return r;
	}

	private void getTileFromServerAsync(final String quadKey, final View view) {
		// Set before the thread starts so that concurrent getTile calls poll instead of starting a
		// second download.
		tilesLoadingWeb.put(quadKey, true);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				// Tile URL: base url + quad key + tile extension
				String fileName = quadKey + tileServer.getTileExtension();
				String strTileUrl = url + fileName;
				InputStream inStream = null;
				FileOutputStream out = null;
				try {
					URL urlTile = new URL(strTileUrl);
					
					inStream = urlTile.openStream();
					Drawable d;
					if (sdCard != null) {
						// Save
						File f = new File(sdCard, fileName);
						// If the file already exists, nothing is copied and the existing file is
						// decoded.
						if (f.createNewFile()) {
							out = new FileOutputStream(f);
				
							int count = 0;
							byte[] buf = new byte[BUF_SIZE];
							while (count != -1) {
								count = inStream.read(buf, 0, BUF_SIZE);
								if (count != -1)
									out.write(buf, 0, count);
							}
							out.close();
						}
						inStream.close();
						
						try {
							d = Drawable.createFromPath(f.getAbsolutePath());
						}
						catch (OutOfMemoryError up)
						{
							Log.e(MYTAG, "Can't create drawable from SD card", up);
							clearCache();
							return;
						}
					}
					else {
						try {
							d = Drawable.createFromStream(inStream, fileName);
						}
						catch (OutOfMemoryError up)
						{
							Log.e(MYTAG, "Can't create drawable from SD card", up);
							clearCache();
							return;
						}
					}
					
					// Add to memory cache
					addToMem(quadKey, d);
					
					tilesLoadingWeb.put(quadKey, null);
				} catch (FileNotFoundException e) {
					// Chances are that the app crashes during periods without internet connection.
					// Prevent this
					Log.e(MYTAG, "File not found on Server: " + strTileUrl);
					// Marking false makes later requests skip the server and list the tile as
					// unavailable. The partial file is removed so the disk lookup won't find it.
					tilesLoadingWeb.put(quadKey, false);
					deleteFile(fileName);
				} catch (Exception e) {
					// Chances are that the app crashes during periods without internet connection.
					// Prevent this
					Log.e(MYTAG, "Error loading tile " + quadKey + " from " + strTileUrl, e);
					tilesLoadingWeb.put(quadKey, false);
					deleteFile(fileName);
				} finally {
					closeQuietly(out);
					closeQuietly(inStream);
				}
				
				// Not reached on the out-of-memory paths, which return early.
				view.postInvalidate();
			}
		}).start();
	}
	
	private void waitUntilTileLoadedAsync(final String quadKey, final View view) {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Poll until the tile is no longer marked as loading
				Boolean isLoading = true;
				// Polls every 200 ms until the flag is cleared or false, or clearCache has removed
				// it, then redraws.
				while (isLoading != null && isLoading) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isLoading = tilesLoadingWeb.get(quadKey);
				}

				view.postInvalidate();
			}
		}).start();
	}

	/**
	 * Delete file from sd card
	 * @param fileName filename of local tile
	 */
	private void deleteFile(String fileName) {
		if (sdCard != null) {
			File f = new File(sdCard, fileName);
			f.delete();
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			Log.w(MYTAG, "Can't close stream", e);
		}
	}

	/**
	 * Turn use of SD card on or off.
	 * When turning the use on, SD card is used immediately (initSDCard() is called).
	 * Turning it off means tiles already cached in memory are still used,
	 * but new tiles aren't saved to disk.
	 * @throws SDCardException 
	 */
	public void setUseSDCard(boolean use) throws SDCardException {
		if (use)
			initSDCard();
		else 
			sdCard = null;	// Do not use SD card - still cache in memory
	}
	
	public void setUseInternet(boolean use) {
		useInternet = use;
	}
	
	protected void onResume() {
		resumed  = true; // Important to set - otherwise map doesn't work after restart!
	}
	
	/**
	 * unavailableTiles and recentlyUsedKeys survive this.
	 */
	protected void clearCache() {
		tiles.clear();
		tilesLoadingSD.clear();
		tilesLoadingWeb.clear();
	}
	
	protected void onPause() {
		resumed  = false;
		clearCache();
	}

	protected void onDestroy() {
		// Analog to onPause()
		resumed  = false;
		clearCache();
	}

}
