/*
 * Inflates or wraps the activity_main_new layout under a DrawerLayout root. It exposes the bottom
 * tab bar, the tab circle and icon images, the tab button frame, the ripple view and the
 * ViewPager2 as final fields. bind checks each ID in alphabetical order and throws with the first
 * absent one's resource name. main_tab_layout is required as well but is not kept, so the binding
 * holds six children.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.RippleView;

public final class ActivityMainNewBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final TabLayout bottomTab;

  @NonNull
  public final ImageView mainTabCircle;

  @NonNull
  public final ImageView mainTabIcon;

  @NonNull
  public final FrameLayout mainTabLayoutButton;

  @NonNull
  public final RippleView rvRipple;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor only stores its arguments. The presence checks live in bind, so calling it
   * directly skips them.
   */
  public ActivityMainNewBinding(@NonNull DrawerLayout rootView, @NonNull TabLayout bottomTab,
      @NonNull ImageView mainTabCircle, @NonNull ImageView mainTabIcon,
      @NonNull FrameLayout mainTabLayoutButton, @NonNull RippleView rvRipple,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
    this.mainTabCircle = mainTabCircle;
    this.mainTabIcon = mainTabIcon;
    this.mainTabLayoutButton = mainTabLayoutButton;
    this.rvRipple = rvRipple;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the parent's LayoutParams on the root without attaching, and the returned
    // view is the root, not the parent.
    View root = inflater.inflate(R.layout.activity_main_new, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainNewBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.bottom_tab;
      // A view under bottom_tab that is not a TabLayout throws ClassCastException instead of being
      // reported as missing.
      TabLayout bottomTab = (TabLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      // The root cast comes after the first check. A non-DrawerLayout root therefore throws
      // ClassCastException only once bottom_tab has been found.
      DrawerLayout drawerRoot = (DrawerLayout) rootView;

      id = R.id.main_tab_circle;
      ImageView mainTabCircle = (ImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (mainTabCircle == null) {
        break missingId;
      }

      id = R.id.main_tab_icon;
      ImageView mainTabIcon = (ImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (mainTabIcon == null) {
        break missingId;
      }

      id = R.id.main_tab_layout;
      // main_tab_layout must exist and be a FrameLayout for bind to succeed, but the reference is
      // dropped rather than passed to the constructor.
      FrameLayout mainTabLayout = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (mainTabLayout == null) {
        break missingId;
      }

      id = R.id.main_tab_layout_button;
      FrameLayout mainTabLayoutButton = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (mainTabLayoutButton == null) {
        break missingId;
      }

      id = R.id.rv_ripple;
      RippleView rvRipple = (RippleView) BillingClientHelper.findChildViewById(rootView, id);
      if (rvRipple == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The ID searched is R.id.viewpager while the field is viewPager; the lookup depends on the
      // ID alone.
      ViewPager2 viewPager = (ViewPager2) BillingClientHelper.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The constructor arguments follow the field order, and drawerRoot becomes rootView.
      return new ActivityMainNewBinding(drawerRoot, bottomTab, mainTabCircle,
          mainTabIcon, mainTabLayoutButton, rvRipple, viewPager);
    }
    // When, for example, only rv_ripple is absent, id still holds R.id.rv_ripple and
    // getResourceName supplies its package:id/rv_ripple text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
