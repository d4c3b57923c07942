/*
 * Shows a web page in a WebView beneath a top bar holding close, back and forward buttons, a
 * one-line title and a small spinner. The caller supplies the URL, an optional title and two int
 * arrays of resource ids as intent extras, and onCreate checks those before building anything. A
 * WebViewClient and a DownloadListener are created first, then the views, then the WebView is set
 * up and pointed at the URL; initializeWebView and open depend on the fields the earlier steps
 * fill. Back navigation is limited to history after the first page loaded by open, tracked in
 * firstHistoryItemIndex and checked by canGoBack. An optional UrlLoader can take over link
 * handling, and a menu item hands the current page to another app.
 */
package org.zenvavo.mobeedo.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * This activity implements a web browser based on the WebView widget.
 * It features a button bar with close, backward and forward buttons, a title, and a progress indicator.   
 */
public class WebViewActivity extends Activity {

	/**
	 * Hook set through setUrlLoader; when present it replaces the built-in link handling in
	 * shouldOverrideUrlLoading entirely.
	 */
	public interface UrlLoader {
		
		/**
		 * The result is returned as is from shouldOverrideUrlLoading, so true means the WebView
		 * itself does not load the URL.
		 */
		public boolean onLoadUrl(WebView view, String url);
		
	}
	
	// resources space A
	public static final String RESOURCES_DRAWABLES = "drawables";
	/**
	 * Both keys name int-array extras of resource ids; the INDEX_ constants below give the meaning
	 * of each slot.
	 */
	public static final String RESOURCES_STRINGS = "strings";
	
	// resources space B 
	public static final int INDEX_DRAWABLE_TOOLBAR = 0;
	public static final int INDEX_DRAWABLE_BUTTON_BACKGROUND = 1;
	public static final int INDEX_DRAWABLE_CLOSE_BUTTON = 2;
	public static final int INDEX_DRAWABLE_BACK_BUTTON = 3;
	public static final int INDEX_DRAWABLE_FORWARD_BUTTON = 4;
	/**
	 * checkExtras rejects a drawables array of any length other than this, which keeps the fixed
	 * indexes 0 to 4 used in createContentView in range.
	 */
	private static final int RESOURCES_DRAWABLE_SIZE = 5;
	/**
	 * String resource ids: the first is the toast text when no app can take a link or download,
	 * the second labels the menu item.
	 */
	public static final int INDEX_STRING_NO_APP = 0;
	public static final int INDEX_STRING_BROWSER = 1;
	private static final int RESOURCES_STRINGS_SIZE = 2;
	
	
	// defines used for the menu 
	private static final int MENU_BROWSER = Menu.FIRST;
	/**
	 * Shortcut keys passed to Tools.makeMenuItem for the open-in-browser item.
	 */
	public static final char ALPHA_OPENINBROWSER = 'o';
	public static final char NUM_OPENINBROWSER = '1';
	
	/**
	 * Keys of the string extras; the URL must be non-empty, while a missing title makes open show
	 * the URL instead.
	 */
	public static final String STRING_URL = "url";
	public static final String STRING_TITLE = "title";

	// class properties
	private static final String TAG = WebViewActivity.class.getSimpleName(); 
	private UrlLoader urlLoader = null;
	private WebViewClient webViewClient = null;
    private DownloadListener downloadListener = null;
    private WebView webView;
	private ProgressBar progressBar;
	private ImageButton btnBack;
	private ImageButton btnForward;
	/**
	 * Stays -1 from open until the first page finishes; it then holds that page's back/forward
	 * list index, below which back navigation is not offered.
	 */
	private int firstHistoryItemIndex;
	private TextView titleView;
	private String title;
	private String url;
	private int[] resourcesDrawables;
	private int[] resourcesStrings;
	/**
	 * Fixed view ids, needed because the RelativeLayout rules place each bar element relative to
	 * another's id; they must stay distinct.
	 */
	private static final int ID_CLOSE_BUTTON = 10001;
	private static final int ID_BACK_BUTTON = 10002;
	private static final int ID_FWD_BUTTON = 10003;
	private static final int ID_PROGRESSBAR = 10004;

	
    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, which createContentView calls, or the window feature
        // request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        Intent intent = getIntent();
        resourcesDrawables =  intent.getIntArrayExtra(RESOURCES_DRAWABLES);
        resourcesStrings =  intent.getIntArrayExtra(RESOURCES_STRINGS);
        
        url = intent.getStringExtra(STRING_URL);
        title = intent.getStringExtra(STRING_TITLE);
        
        // Runs before anything reads the resource arrays, so a bad intent fails here instead of as
        // an index error while building views.
        checkExtras();
        createWebViewClient();
        createDownloadListener();
        createContentView();
        initializeWebView();
        open(url, title);
    }

	/**
	 * Mandatory check of extras passed to the activity.
	 */
    private void checkExtras() {
		// For example, a drawables array of four ids, or a null or empty URL, throws and stops the
		// activity in onCreate.
		if (null == resourcesDrawables || null == resourcesStrings || TextUtils.isEmpty(url) || resourcesDrawables.length != RESOURCES_DRAWABLE_SIZE || resourcesStrings.length != RESOURCES_STRINGS_SIZE) {
			throw new IllegalStateException("Illegal or missing extented data from the intent calling " + WebViewActivity.class.getSimpleName());
    			
    	}
	}

	/**
     * Creates the content view for the activity.
     */
    private void createContentView() {

    	// create the main linear layout
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // create the top bar to host the buttons and the title
        RelativeLayout relativeLayoutTopBar = new RelativeLayout(this);
        relativeLayoutTopBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Slot 0 is INDEX_DRAWABLE_TOOLBAR; slot 1 is the shared button background used by all
        // three buttons.
        relativeLayoutTopBar.setBackgroundResource(resourcesDrawables[0]);
        
        // create the close button
        ImageButton btnClose = new ImageButton(this);
        RelativeLayout.LayoutParams buttonChild1 = new 
        			RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonChild1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnClose.setLayoutParams(buttonChild1);
        btnClose.setId(ID_CLOSE_BUTTON);
        btnClose.setBackgroundResource(resourcesDrawables[1]);
        btnClose.setImageResource(resourcesDrawables[2]);
        btnClose.setOnClickListener(
        	new View.OnClickListener() {
        		public void onClick(View v) {
        			finish();
        		}
        	}           		
        );
        relativeLayoutTopBar.addView(btnClose);
        
        // create the back button
        btnBack = new ImageButton(this);
        RelativeLayout.LayoutParams buttonChild2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The RIGHT_OF rule needs btnClose's id, which is why each button gets its id set before
        // the next one is laid out.
        buttonChild2.addRule(RelativeLayout.RIGHT_OF, btnClose.getId());
        btnBack.setLayoutParams(buttonChild2);
        btnBack.setId(ID_BACK_BUTTON);
        btnBack.setBackgroundResource(resourcesDrawables[1]);
        btnBack.setImageResource(resourcesDrawables[3]);
        btnBack.setOnClickListener(
            	new View.OnClickListener() {
            		public void onClick(View v) {
            			back();
            			updateNavigationButtons();
            		}
            	}           		
            );
        relativeLayoutTopBar.addView(btnBack);

        // create the forward button
        btnForward = new ImageButton(this);
        RelativeLayout.LayoutParams buttonChild3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonChild3.addRule(RelativeLayout.RIGHT_OF, btnBack.getId());
        btnForward.setLayoutParams(buttonChild3);
        btnForward.setId(ID_FWD_BUTTON);
        btnForward.setBackgroundResource(resourcesDrawables[1]);
        btnForward.setImageResource(resourcesDrawables[4]);
        btnForward.setOnClickListener(
            	new View.OnClickListener() {
            		public void onClick(View v) {
            			forward();
            			updateNavigationButtons();
            		}
            	}           		
            );
        relativeLayoutTopBar.addView(btnForward);
        // Hidden until onPageStarted shows it and onPageFinished hides it again.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);

        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressBarParams.topMargin = 10; 
        progressBarParams.rightMargin = 10; 
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.setId(ID_PROGRESSBAR);
        relativeLayoutTopBar.addView(progressBar);

        
	  	// prepare the layout parameters for the title bar
        titleView = new TextView(this);
        RelativeLayout.LayoutParams titlebarLayoutParams = new 
    			RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titlebarLayoutParams.topMargin = 10; 
        titlebarLayoutParams.leftMargin = 6; 
        titlebarLayoutParams.rightMargin = 6; 
		// Stretches the title between the forward button and the spinner; with the single line and
		// end ellipsis below, a long title is cut with "..." rather than wrapping.
		titlebarLayoutParams.addRule(RelativeLayout.RIGHT_OF, btnForward.getId());
		titlebarLayoutParams.addRule(RelativeLayout.LEFT_OF, progressBar.getId());
		titleView.setLayoutParams(titlebarLayoutParams);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TruncateAt.END);
        relativeLayoutTopBar.addView(titleView);

        // assign the layout of the web view 
        webView = new WebView(this);
        // Added after the top bar in the vertical layout, so the page takes the space below the
        // bar.
        webView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        
        // put everything together
        linearLayout.addView(relativeLayoutTopBar);
        linearLayout.addView(webView);
        setContentView(linearLayout);
    }
    
    private void createWebViewClient() {
    	webViewClient = new WebViewClient() {
    		@Override
    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			boolean result = false;
    			if (null == urlLoader) {
	    			// Only http and https links load in place, and true tells the WebView the load
	    			// was handled here; any other scheme, such as a mailto: or tel: link, goes to
	    			// another app through ACTION_VIEW.
	    			if ((URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) && URLUtil.isNetworkUrl(url)){
		                view.loadUrl(url);
		                result = true;
		            } else {
		            	// hand non-web URLs to another application
		            	try {
		            		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						    startActivity(intent);
						} catch (ActivityNotFoundException anfe) {
		        	        // No app handles the scheme, so the user gets the INDEX_STRING_NO_APP
		        	        // message; the result stays false.
		        	        Toast.makeText(WebViewActivity.this, resourcesStrings[INDEX_STRING_NO_APP], Toast.LENGTH_SHORT).show();
		        	    }
		        	}
    			} else {
    				// With a loader set none of the checks above apply, including the scheme test.
    				result = urlLoader.onLoadUrl(view, url);
    			}
    			return result;
    	    }
    		
            @Override
            public void onPageFinished(WebView view, String url) {
                // handle title  
            	titleView.setText(view.getTitle());
                // handle progress bar 
                progressBar.setVisibility(View.INVISIBLE);
                // call the super method 
                super.onPageFinished(view, url);
                // update the navigation buttons i.e. enabled or disabled
                if (firstHistoryItemIndex == -1) {
                	// Only the first finished load after open records its index; for example, with
                	// first index 0, a later page at index 2 lets canGoBack return true.
                	WebBackForwardList backForwardList = view.copyBackForwardList();
                	firstHistoryItemIndex = backForwardList.getCurrentIndex();
                }
                updateNavigationButtons();
                // set the WebView to focused 
                view.requestFocusFromTouch();
            }
            
            @Override
            public void onPageStarted (WebView view, String url, Bitmap favicon) {
            	// update the buttons
            	progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                // Called on start as well as finish so the buttons follow each navigation while
                // the page is still loading.
                updateNavigationButtons();
            }
            
    	};
    }
    
	/**
	 * Creates a download listener that opens an intent to resolve the download.
	 */
    private void createDownloadListener() {
    	downloadListener = new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		        // Compares the first 10 characters ignoring case, so "Attachment; filename=a.pdf"
		        // counts as an attachment, while an inline or missing disposition tries to open
		        // the URL in a viewer.
		        if (contentDisposition == null || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10)) {
		        	Intent intent = new Intent(Intent.ACTION_VIEW);
		        	intent.setDataAndType(Uri.parse(url), mimetype);	        		        	
		        	PackageManager packageManager = getPackageManager(); 
		        	// Checks first that some activity accepts the URL with this MIME type; the
		        	// catch still covers a start that fails.
		        	if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
		        		try {
				        	startActivity(intent);
				        } catch (ActivityNotFoundException anfe) {
				        	Toast.makeText(WebViewActivity.this, resourcesStrings[INDEX_STRING_NO_APP], Toast.LENGTH_SHORT).show();
				        }
		        	} else {
	        	        Toast.makeText(WebViewActivity.this, resourcesStrings[INDEX_STRING_NO_APP], Toast.LENGTH_SHORT).show();
		        	}
	    		} else {
        	        // Attachment downloads are not handled here; the user only sees the no-app
        	        // message.
        	        Toast.makeText(WebViewActivity.this, resourcesStrings[INDEX_STRING_NO_APP], Toast.LENGTH_SHORT).show();
		    	}
	        }
		};
    } 
    
    
    /**
     * Initializes the WebView.
     */
    private void initializeWebView() {
    	// set the focus in touch mode  
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setLongClickable(true);
        
        WebSettings settings = webView.getSettings();
        // Zoom and JavaScript are enabled, but form data and passwords are not stored and scripts
        // may not open windows on their own.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true) ;
        settings.setPluginsEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportMultipleWindows(false);

        // assign the WebViewClient and the DownLoadListener
        webView.setWebViewClient(webViewClient);
        // Both objects were created earlier in onCreate, which is why those calls must come before
        // this method.
        webView.setDownloadListener(downloadListener);
    }
        
    /**
     * Opens the passed URL using the initialized WebView.
     * @param url the URL that should be loaded.
     */
    private void open(String url, String title) {
        // History is cleared after the load is started, and firstHistoryItemIndex is reset so back
        // stays disabled until onPageFinished records the first page.
        webView.clearView();   
        webView.loadUrl(url);
        webView.clearHistory();
        firstHistoryItemIndex = -1;
        btnBack.setEnabled(false);
        btnForward.setEnabled(false);
        titleView.setText(title == null ? url : title);
    }

    /*
     * Updates the enabled state of the navigation buttons.
     */
    private void updateNavigationButtons() {
    	// Forward uses the WebView's own check, while back uses canGoBack so it never reaches
    	// pages before the first one loaded by open.
    	btnForward.setEnabled(webView.canGoForward());
    	btnBack.setEnabled(canGoBack());
    }
   
    /**
     * Maps the back button to one of the following actions:
     * navigate back in contrast to the start page, or close the activity if there is no more navigating possible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;
    	// The key event is always consumed: it steps back while canGoBack allows, otherwise it
    	// closes the activity.
    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		if (canGoBack()) {
    			webView.goBack();
    		} else {
                finish();
    		}
    		result =  true;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
        
    /**
     * Navigate backwards if it is possible, stay where you are otherwise.
     */
    public void back() {
		if (canGoBack()) {
			webView.goBack();
		}
    }

    /**
     * Returns false until the first page has finished, and at the first page itself; for example,
     * first 1 and current 1 gives false, current 3 gives true.
     */
    public boolean canGoBack() {
   		WebBackForwardList backForwardList = webView.copyBackForwardList();
 		int currentIndex = backForwardList.getCurrentIndex();
   		return firstHistoryItemIndex != -1 && currentIndex > firstHistoryItemIndex;
    }
    
    /**
     * Navigate forwards if it is possible, stay where you are otherwise.
     */
    public void forward() {
		if (webView.canGoForward()) {
			webView.goForward();
		}
    }
 
    /**
     * The loader is read on each link in shouldOverrideUrlLoading, so setting it changes the
     * handling of later links only.
     */
    public void setUrlLoader(UrlLoader urlLoader) {
		this.urlLoader = urlLoader;
	}
    
    ////////////////////////////////////////////////////////////////////////////////////////// 
    // Menu implementation
    ////////////////////////////////////////////////////////////////////////////////////////// 
   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean result = super.onCreateOptionsMenu(menu);
		// Adds the single menu item, labelled with the INDEX_STRING_BROWSER string resource.
		Tools.makeMenuItem(menu, MENU_BROWSER, resourcesStrings[INDEX_STRING_BROWSER], android.R.drawable.ic_menu_view, (char) NUM_OPENINBROWSER, (char) ALPHA_OPENINBROWSER);
    	return result;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

    	switch(item.getItemId()) {
	    	case MENU_BROWSER:
	    		// Hands the current page's original URL to whichever app takes ACTION_VIEW; no
	    		// ActivityNotFoundException is caught here.
	    		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
	    				Uri.parse(webView.getOriginalUrl()));
	    		startActivity(intent);
	    	break;
    	}
    	
    	boolean handled = false;
    	// The superclass result is returned for every item, including the one handled above.
    	handled = super.onMenuItemSelected( featureId, item);

    	return handled;
    }
}
