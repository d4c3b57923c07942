/*
 * Replays a fling gesture as ten decaying offset steps on its own background thread, about 50 ms
 * apart. The listener gets each step and then an end call. Both come from that thread, not the
 * caller's. While a fling runs, new fling calls are ignored.
 */
package org.zenvavo.mobeedo.android.mapwidget;

public class Flinger {
	private FlingerListener	listener;
	private volatile boolean	flinging;

	public interface FlingerListener {
		void onFlingStep(int offsetX, int offsetY);

		void onFlingEnd();
	}

	public Flinger(FlingerListener listener) {
		this.listener = listener;
	}

	public void fling(final double velocityX, final double velocityY) {
		if (!flinging) {
			flinging = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					double vx = velocityX;
					double vy = velocityY;
					double stepX = vx / 10.0;
					double stepY = vy / 10.0;
					int offsetX, offsetY;
					for (int i = 0; i < 10; i++) {
						offsetX = -(int)(vx / 100.0);
						offsetY = -(int)(vy / 100.0);
						// The offset is minus a hundredth of the remaining velocity, which falls
						// by a tenth of the start value each step. A velocity of 1000 gives
						// offsets -10, -9, and so on down to -1, 55 pixels in all.
						listener.onFlingStep(offsetX, offsetY);
						vx -= stepX;
						vy -= stepY;
						try {
							Thread.sleep(50);
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					flinging = false;
					listener.onFlingEnd();
				}
			}).start();
		}
	}
}
