/*
 * Scroller that ignores any duration passed to startScroll and uses its own scrollDuration
 * instead. That value defaults to 1000 ms and is changed through setDuration.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerSpeedScroller extends Scroller {
      /**
       * Milliseconds handed to every startScroll call, in place of the caller's value.
       */
      public int scrollDuration = 1000;

        public ViewPagerSpeedScroller(Context context){
            super(context);
        }

        public ViewPagerSpeedScroller(Context context, Interpolator interpolator){
            super(context,interpolator);
        }

        @SuppressLint("NewApi")
		public ViewPagerSpeedScroller(Context context, Interpolator interpolator,boolean flywheel){
              super(context,interpolator,flywheel);
        }
        private int getScrollDuration(){
            return scrollDuration;
        }
        
        public void setDuration(int duration){
            scrollDuration=duration;
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The caller's duration is discarded, so at the default a scroll of any distance takes
            // one second; the four-argument overload below behaves the same way.
            super.startScroll(startX, startY, dx, dy,getScrollDuration());
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy,getScrollDuration());
        }
    }
