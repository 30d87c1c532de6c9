/*
 * Smooth scroller whose behaviour is chosen by type, with the target object cast to match: 0
 * expects a BannerLayoutManager, 1 a CarouselLayoutManager and 2 a SnapAssist. Type 0 stretches
 * deceleration to the banner's scroll duration, type 1 takes offsets and scroll direction from the
 * carousel manager, and type 2 snaps with a density-fixed speed and a capped scroll time. A target
 * that does not match the type fails with ClassCastException in the overrides that cast.
 */
package app.ui.pager;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.carousel.CarouselLayoutManager;

import recycler.LinearScroller;
import recycler.ScrollAction;
import recycler.SnapAssist;

public final class CarouselSmoothScroller extends LinearScroller {
   public final int type;

   public final Object carouselLayoutManager;

   public CarouselSmoothScroller(Object target, Context context, int type) {
      super(context);
      this.type = type;
      this.carouselLayoutManager = target;
   }

   @Override
   public int dxToMakeVisible(View view, int preference) {
      int offset;
      CarouselLayoutManager manager;
      switch (this.type) {
         case 0:
         default:
            return super.dxToMakeVisible(view, preference);
         case 1:
            manager = (CarouselLayoutManager) this.carouselLayoutManager;
            // For type 1 only one of dx and dy can be nonzero, depending on R0(), and both are 0
            // while u is null. The offset is p minus the target from O0, truncated toward zero;
            // e.g. p 300 and target 120.7 give 179.
            if (manager.u != null && manager.R0()) {
               int position = manager.getPosition(view);
               float target = manager.O0(position, manager.N0(position));
               offset = (int) (manager.p - target);
            } else {
               offset = 0;
            }

            return offset;
      }
   }

   @Override
   public int dyToMakeVisible(View view, int preference) {
      int offset;
      CarouselLayoutManager manager;
      switch (this.type) {
         case 0:
         default:
            return super.dyToMakeVisible(view, preference);
         case 1:
            manager = (CarouselLayoutManager) this.carouselLayoutManager;
            if (manager.u != null && !manager.R0()) {
               int position = manager.getPosition(view);
               float target = manager.O0(position, manager.N0(position));
               offset = (int) (manager.p - target);
            } else {
               offset = 0;
            }

            return offset;
      }
   }

   @Override
   public float speedPerPixel(DisplayMetrics metrics) {
      switch (this.type) {
         case 0:
         case 1:
         default:
            return super.speedPerPixel(metrics);
         case 2:
            // Example: at densityDpi 400 this gives 0.25, a rate set by screen density rather than
            // by the superclass.
            return 100.0F / metrics.densityDpi;
      }
   }

   @Override
   public int timeForDeceleration(int distance) {
      switch (this.type) {
         case 0:
            int duration = ((BannerLayoutManager) this.carouselLayoutManager).banner.scrollDuration;

            // Example: a scrollDuration of 600 gives 600 × 0.6644 = 398.64, truncated to 398.
            return (int) ((double) duration * 0.6644D);
         default:
            return super.timeForDeceleration(distance);
      }
   }

   @Override
   public int timeForScrolling(int distance) {
      switch (this.type) {
         case 0:
         case 1:
         default:
            return super.timeForScrolling(distance);
         case 2:
            // Caps the type 2 time at 100, whatever the distance.
            return Math.min(100, super.timeForScrolling(distance));
      }
   }

   @Override
   public PointF scrollVectorFor(int position) {
      switch (this.type) {
         case 0:
         default:
            return super.scrollVectorFor(position);
         case 1:
            return ((CarouselLayoutManager) this.carouselLayoutManager).a(position);
      }
   }

   @Override
   public void onTargetFound(View view, ScrollAction action) {
      switch (this.type) {
         case 2:
            SnapAssist helper = (SnapAssist) this.carouselLayoutManager;
            int[] distances = helper.calculateDistance(helper.recyclerView.getLayoutManager(), view);
            int dx = distances[0];
            int dy = distances[1];
            // The larger of the two distances sets the time, e.g. dx −120 and dy 40 use 120; when
            // the time is 0 or less, the action is left unchanged.
            int time = timeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
            if (time > 0) {
               DecelerateInterpolator interpolator = decelerateInterpolator;
               action.dx = dx;
               action.dy = dy;
               action.duration = time;
               action.interpolator = interpolator;
               action.changed = true;
            }
            return;
         default:
            super.onTargetFound(view, action);
            return;
      }
   }

}
