package org.zenvavo.mobeedo.android.widgets.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import org.zenvavo.mobeedo.android.R;

/**
 * A panel at the top of the screen: its content view slides open downwards from the top, above
 * its handle view; tapping the handle opens or closes it. Attributes (R.styleable.Panel): handle
 * and content name the child views, weight the share of the available height the content takes
 * when open (0 keeps its own height), openedHandle and closedHandle the handle's background per
 * state.
 */
public class TopPanel extends LinearLayout {

	/**
	 * Told when the panel has been opened or closed.
	 */
	public interface OnPanelListener {
		void onPanelClosed(TopPanel panel);

		void onPanelOpened(TopPanel panel);
	}

	private static final int		DURATION	= 300;

	private final int				handleId;
	private final int				contentId;
	private final float				weight;
	private final Drawable			openedHandle;
	private final Drawable			closedHandle;

	private View					handle;
	private View					content;
	private Interpolator			interpolator;
	private OnPanelListener			panelListener;

	public TopPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		weight = a.getFloat(R.styleable.Panel_weight, 0f);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		if (handle == null || content == null) {
			throw new IllegalArgumentException("TopPanel needs its handle and content views");
		}
		handle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setOpen(!isOpen(), true);
			}
		});
		updateHandle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (weight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			content.getLayoutParams().height = (int) (MeasureSpec.getSize(heightMeasureSpec) * weight);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean isOpen() {
		return content.getVisibility() == VISIBLE;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setOnPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	/**
	 * Opens or closes the panel and tells the listener.
	 */
	public void setOpen(boolean open, boolean animate) {
		setOpen(open, animate, true);
	}

	/**
	 * Opens or closes the panel; the listener is told only when notify is set.
	 */
	public void setOpen(boolean open, boolean animate, boolean notify) {
		if (open == isOpen()) {
			return;
		}
		content.setVisibility(open ? VISIBLE : GONE);
		updateHandle();
		if (animate && content.getHeight() > 0) {
			Animation slide = open ? new TranslateAnimation(0, 0, -content.getHeight(), 0)
					: new TranslateAnimation(0, 0, content.getHeight(), 0);
			slide.setDuration(DURATION);
			if (interpolator != null) {
				slide.setInterpolator(interpolator);
			}
			(open ? content : handle).startAnimation(slide);
		}
		if (notify && panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	private void updateHandle() {
		Drawable background = isOpen() ? openedHandle : closedHandle;
		if (background != null) {
			handle.setBackgroundDrawable(background);
		}
	}
}
