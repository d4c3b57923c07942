/*
 * Runs one-shot tween animations that fade, slide or pulse a view. The fade and slide helpers
 * build an animation, attach a listener that changes visibility when it ends (slideInFromTop also
 * hides a view when it starts), and post startAnimation to the view's message queue so it runs on
 * the UI thread. The pulse chains a grow and a shrink through their end listeners and repeats by
 * calling itself again. getFadeIn and getFadeOut only build animations for callers to start.
 */
package org.zenvavo.mobeedo.android.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class Animations {
	
	/**
	 * Acts only when the view is not VISIBLE. Alpha rises from 0 to 1 with slowing speed over
	 * duration milliseconds, and the view is set VISIBLE only in onAnimationEnd.
	 */
	public static void fadeIn(final View view, int duration) {
		if (view.getVisibility() != View.VISIBLE) {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(duration);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			final Animation finalAnim = anim;
			view.post(new Runnable() {
				@Override
				public void run() {
					view.startAnimation(finalAnim);
				}
			});
		}
	}

	/**
	 * Acts only on a VISIBLE view. Alpha falls from 1 to 0 with rising speed, and GONE is set only
	 * at the end, so the view keeps its layout space during the fade.
	 */
	public static void fadeOut(final View view, int duration) {
		if (view.getVisibility() == View.VISIBLE) {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(duration);
			anim.setInterpolator(new AccelerateInterpolator());
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
				}
				});
			final Animation finalAnim = anim;
			view.post(new Runnable() {
				@Override
				public void run() {
					view.startAnimation(finalAnim);
				}
			});
		}
	}

	public static void slideOutToTop(final View out) {
		slideOutToTop(out, null);
	}
	
	/**
	 * Shifts out upward over 500 ms by its height minus the height of in. For example, out at 200
	 * px and in at 50 px give a shift of -150 px, and with no in the shift is the full -200 px.
	 * Heights are read at call time, so a view not yet laid out reports 0. At the end in is shown
	 * and out is set GONE.
	 */
	public static void slideOutToTop(final View out, final View in) {
	    final TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, 
	        -out.getHeight() + (null == in ? 0 : in.getHeight()));
	    anim1.setDuration(500);
	    anim1.setAnimationListener(new Animation.AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
            }
	        @Override
	        public void onAnimationRepeat(Animation animation) {
            }
	        @Override
	        public void onAnimationEnd(Animation animation) {
	            if (null != in) {
					in.setVisibility(View.VISIBLE);
					out.setVisibility(View.GONE);
	            } else {
					out.setVisibility(View.GONE);
	            }
	            return;
            }
	    });
		out.post(new Runnable() {
			@Override
			public void run() {
				out.startAnimation(anim1);
			}
		});
	}
	
	public static void slideInFromTop(final View in) {
		slideInFromTop(in, null);
	}
	
	/**
	 * Slides in over 500 ms from one full height above its place down to that place. out is set
	 * GONE as soon as the animation starts, while in becomes VISIBLE only when it ends.
	 */
	public static void slideInFromTop(final View in, final View out) {
	    final TranslateAnimation anim1 = new TranslateAnimation(0, 0, -in.getHeight(), 0);
	    anim1.setDuration(500);
	    anim1.setAnimationListener(new Animation.AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
	        	if (null != out)
	        		out.setVisibility(View.GONE);
            }
	        @Override
	        public void onAnimationRepeat(Animation animation) {
            }
	        @Override
	        public void onAnimationEnd(Animation animation) {
				in.setVisibility(View.VISIBLE);
	            return;
            }
	    });
		in.post(new Runnable() {
			@Override
			public void run() {
				in.startAnimation(anim1);
			}
		});
	}
	/**
	 * Builds the same fade as fadeOut but with no listener and no view, so the caller starts it
	 * and sets visibility itself.
	 */
	public static Animation getFadeOut(int duration) {
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(duration);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}
	public static Animation getFadeIn(int duration) {
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(duration);
		anim.setInterpolator(new DecelerateInterpolator());
		return anim;
	}
	public static void pulsate(final View view, final int repeatCount) {
		pulsate(view, repeatCount, 1);
	}
	/**
	 * One pulse is a 500 ms grow from scale 1.0 to 1.1, then a 500 ms shrink back, both around the
	 * fixed pixel point (23, 23). Nothing starts while an animation on the view has started and
	 * not yet ended.
	 */
	private static void pulsate(final View view, final int repeatCount, final int repetition) {
		Animation a = view.getAnimation();
		if (a == null || !a.hasStarted() || a.hasEnded()) {
			// second animation
		    final ScaleAnimation smaller = 
		    		new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 23, 23);
		    smaller.setDuration(500);
		    final Runnable runSmaller = new Runnable() {
				@Override
				public void run() {
					view.startAnimation(smaller);
				}
			};
		    smaller.setAnimationListener(new Animation.AnimationListener() {
		        @Override
		        public void onAnimationStart(Animation animation) {
	            }
		        @Override
		        public void onAnimationRepeat(Animation animation) {
	            }
		        @Override
		        public void onAnimationEnd(Animation animation) {
		        	// repetition counts from 1, so repeatCount 3 gives pulses 1, 2 and 3, about 3
		        	// s in all. A repeatCount of 0 or 1 gives a single pulse.
		        	if (repetition < repeatCount)
		        		pulsate(view, repeatCount, repetition +1);
	            }
		    });

		    // first animation
		    final ScaleAnimation bigger = 
		    		new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 23, 23);
		    bigger.setDuration(500);

		    final Runnable runBigger = new Runnable() {
				@Override
				public void run() {
					view.startAnimation(bigger);
		        	
				}
			};
		    bigger.setAnimationListener(new Animation.AnimationListener() {
		        @Override
		        public void onAnimationStart(Animation animation) {
	            }
		        @Override
		        public void onAnimationRepeat(Animation animation) {
	            }
		        @Override
		        public void onAnimationEnd(Animation animation) {
					view.post(runSmaller);
	            }
		    });
			view.post(runBigger);
		}
	}

}
