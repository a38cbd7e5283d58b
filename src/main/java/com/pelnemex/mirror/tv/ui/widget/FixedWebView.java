/*
 * A WebView set up for JavaScript, zoom, storage and cookies, with pause and resume that do
 * nothing when repeated and touch handling that decides when the parent may take over a vertical
 * drag. The constructor applies the settings once. A WebViewClient records the latest zoom scale,
 * which isAtBottom uses; isAtBottom and isAtTop then decide on each ACTION_MOVE whether the parent
 * may intercept.
 */
package com.pelnemex.mirror.tv.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FixedWebView extends WebView  {
	View.OnTouchListener onTouchListener;
	float scale;
	protected GestureDetector gestureDetector;
	private int scrollThreshold = 75;
	private int defaultMode = 1;

    /**
     * 1 after construction or resume and 2 after pause; onPause and onResume skip their work when
     * already in that state.
     */
    int state = 1;

	PointF startPoint = new PointF();
	
	PointF lastTouchPoint = new PointF();

	private boolean disallowIntercept = true;

	public FixedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureSettings(context);
	}

    /**
     * Content height is scaled by the zoom from onScaleChanged, or by the current scale before it
     * fires, to compare it with screen pixels.
     * Less than 1 px remaining below the viewport counts as the bottom.
     */
    private boolean isAtBottom() {
        this.getContentHeight();
        return this.getContentHeight() * (scale != 0 ? scale : getScale()) - (this.getHeight() + getScrollY()) < 1;
    }

    @SuppressLint("SetJavaScriptEnabled")
	@TargetApi(14)
	void configureSettings(Context context) {
		WebSettings settings = this.getSettings();
		if (settings == null)
			return;
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.valueOf(WebSettings.ZoomDensity.MEDIUM.toString()));
	
		// a WebView has focus
		this.requestFocus();
		// no multi windows
		settings.setSupportMultipleWindows(false);
		// allow javascript open windows
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
	
		
		CookieManager.getInstance().setAcceptCookie(true);

		settings.setPluginState(WebSettings.PluginState.valueOf(WebSettings.PluginState.ON_DEMAND.toString()));

		setLongClickable(true);
		
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	
		
		setDrawingCacheEnabled(true);
		// This second call replaces the inside-overlay style set just above.
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);

		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);

		// Database files go into the app-private "databases" directory of the application context.
		String dir = context.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dir);

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	
		settings.setGeolocationEnabled(true);
	
		settings.setAllowFileAccess(true);
	
		setLongClickable(true);

		settings.setDefaultTextEncodingName("utf-8");
	
		settings.setAllowContentAccess(true);

		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);


		settings.setBuiltInZoomControls(true);
		// Pinch zoom stays on through the built-in zoom controls, while the on-screen zoom buttons
		// are hidden.
		settings.setDisplayZoomControls(false);


		this.setWebViewClient(new WebViewClient(){

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {

				super.onScaleChanged(view, oldScale, newScale);

				// Lets isAtBottom convert content height from CSS pixels to screen pixels; it
				// stays 0 until the first scale change, and until then getScale is used.
				scale = newScale;
			}
		});

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
           invalidate();
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         }

    public void onPause() {
	    // Stops super.onPause and pauseTimers from running twice in a row; pauseTimers affects
	    // every WebView in the process, so onResume's resumeTimers must balance it.
	    if (state == 2) {
	        return ;
        }
        state = 2;
        super.onPause();
        this.pauseTimers();


    }

    public void onResume() {
        if (state == 1) {
            return ;
        }
        state = 1;
        super.onResume();
        this.resumeTimers();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each new press starts with the parent blocked from intercepting and records the
				// press point that later moves are compared against.
				disallowIntercept = true;
				lastTouchPoint.x = event.getX();
				lastTouchPoint.y =  event.getY();
				this.getParent().requestDisallowInterceptTouchEvent(true);

				break;

			case MotionEvent.ACTION_MOVE: {

				// Reads the last pointer, so with two fingers down the second finger's position is
				// used.
				int index = event.getPointerCount() - 1;

				float y = event.getY(index);

				// At an edge the parent may intercept unless the finger moves back into the page.
				// At the top, a finger above its press point (lastTouchPoint.y - y > 0) scrolls
				// the content down, so the WebView keeps the drag. At the bottom, a finger below
				// its press point keeps it the same way.
				if (isAtBottom()) {

					disallowIntercept = false;
				}

				if (isAtBottom() && lastTouchPoint.y - y < 0) {

					disallowIntercept = true;
				}

				if (isAtTop()) {

					disallowIntercept = false;
				}

				if (isAtTop() && lastTouchPoint.y - y > 0) {

					disallowIntercept = true;
				}

				this.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);

				break;
			}
			case MotionEvent.ACTION_UP: {

				disallowIntercept = false;

				int index = event.getPointerCount() - 1;

				float y = event.getY(index);

				if (lastTouchPoint.y - y > 10) {
					getScrollY();
				}



				break;
			}
		}


		return super.onTouchEvent(event);
	}

	private boolean isAtTop() {

		return getScrollY() == 0;
	}

    public int getState() {
        return state;
    }

    protected void onScrollChanged(int l, int t, int oldl,
                                   int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

	public void setGestureDetector(GestureDetector gd) {
		this.gestureDetector= gd;
	}

	public void setOnTouchListener2(View.OnTouchListener ton) {
		this.onTouchListener = ton;
	}

}
