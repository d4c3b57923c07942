/*
 * Zoom controls that hide themselves SHOW_TIME milliseconds (four seconds) after the last show or
 * resetTimer. Each call cancels the pending task and schedules a fresh one on a Timer thread, and
 * that task posts hide() back to the view's UI thread; detaching cancels both, so no hide fires
 * after removal.
 */
package org.zenvavo.mobeedo.android.mapwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ZoomControls;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The ZoomControls shall disappear after a while
 */
public class MZoomControls extends ZoomControls {

    /**
     * Each instance owns one Timer thread, created when first needed and ended on detach.
     */
    private Timer timer;

    /**
     * A cancelled TimerTask cannot be scheduled again, so each reset makes a new one.
     */
    private HideZoomTimerTask timerTask = new HideZoomTimerTask();

    private static final int SHOW_TIME = 4000;

    public MZoomControls(Context context) {
        super(context);
    }

    public MZoomControls(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void show() {
        if (getVisibility() != VISIBLE) {
            super.show();
        }
        // Resetting even when already visible keeps the controls up while the user keeps touching.
        resetTimer();
    }

    public void resetTimer() {
        timerTask.cancel();
        timerTask = new HideZoomTimerTask();
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        timerTask.cancel();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private class HideZoomTimerTask extends TimerTask {

        @Override
        public void run() {
            // Timer tasks run on the timer's thread, so the hide is posted to the UI thread.
            post(new Runnable() {

                public void run() {
                    hide();
                }
            });
        }

    }
}
