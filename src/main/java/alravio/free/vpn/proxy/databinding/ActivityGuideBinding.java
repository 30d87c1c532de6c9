/*
 * Exposes the activity_guide layout as typed fields: five text views (buy, buy price, continue,
 * sign, start), a close control that is a FrameLayout, three indicator views and a ViewPager2, all
 * under a FrameLayout root. bind checks twelve ids in order, including btn_layout and
 * guide_bottom, which must be present but are not stored. The inflate overloads lead to bind, so a
 * layout missing any of those ids fails with an exception naming the first one absent.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import alravio.free.vpn.proxy.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView guideBuy;

  @NonNull
  public final TextView guideBuyPrice;

  @NonNull
  public final TextView guideContinue;

  @NonNull
  public final TextView guideSign;

  @NonNull
  public final TextView guideStart;

  /**
   * Despite the iv prefix, the close control is typed as a FrameLayout, and bind casts it to that
   * type.
   */
  @NonNull
  public final FrameLayout ivClose;

  /**
   * The three indicators are held as plain View, so bind accepts any view class for iv_indicator_0
   * through iv_indicator_2.
   */
  @NonNull
  public final View ivIndicator0;

  @NonNull
  public final View ivIndicator1;

  @NonNull
  public final View ivIndicator2;

  @NonNull
  public final ViewPager2 vpViewPager;

  public ActivityGuideBinding(@NonNull FrameLayout rootView, @NonNull TextView guideBuy,
      @NonNull TextView guideBuyPrice, @NonNull TextView guideContinue, @NonNull TextView guideSign,
      @NonNull TextView guideStart, @NonNull FrameLayout ivClose, @NonNull View ivIndicator0,
      @NonNull View ivIndicator1, @NonNull View ivIndicator2, @NonNull ViewPager2 vpViewPager) {
    this.rootView = rootView;
    this.guideBuy = guideBuy;
    this.guideBuyPrice = guideBuyPrice;
    this.guideContinue = guideContinue;
    this.guideSign = guideSign;
    this.guideStart = guideStart;
    this.ivClose = ivClose;
    this.ivIndicator0 = ivIndicator0;
    this.ivIndicator1 = ivIndicator1;
    this.ivIndicator2 = ivIndicator2;
    this.vpViewPager = vpViewPager;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated layout itself; attaching, when asked for, is
    // done next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and reports the first id that is missing.
    int id;
    // Each null lookup breaks out with id still holding the failing id. For example, if btn_layout
    // is absent, the error names it even though all ten stored views might exist.
    missingId: {
      id = R.id.btn_layout;
      // btn_layout and guide_bottom are checked for presence only; a view of another class under
      // either id throws ClassCastException at the cast.
      FrameLayout btnLayout = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.guide_bottom;
      LinearLayout guideBottom = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guide_buy;
      TextView guideBuy = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (guideBuy == null) {
        break missingId;
      }

      id = R.id.guide_buy_price;
      TextView guideBuyPrice = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (guideBuyPrice == null) {
        break missingId;
      }

      id = R.id.guide_continue;
      TextView guideContinue = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (guideContinue == null) {
        break missingId;
      }

      id = R.id.guide_sign;
      TextView guideSign = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (guideSign == null) {
        break missingId;
      }

      id = R.id.guide_start;
      TextView guideStart = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.iv_close;
      FrameLayout ivClose = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_indicator_0;
      View ivIndicator0 = BillingClientHelper.findChildViewById(rootView, id);
      if (ivIndicator0 == null) {
        break missingId;
      }

      id = R.id.iv_indicator_1;
      View ivIndicator1 = BillingClientHelper.findChildViewById(rootView, id);
      if (ivIndicator1 == null) {
        break missingId;
      }

      id = R.id.iv_indicator_2;
      View ivIndicator2 = BillingClientHelper.findChildViewById(rootView, id);
      if (ivIndicator2 == null) {
        break missingId;
      }

      id = R.id.vp_viewPager;
      ViewPager2 vpViewPager = (ViewPager2) BillingClientHelper.findChildViewById(rootView, id);
      if (vpViewPager == null) {
        break missingId;
      }

      // The arguments follow the constructor's field order; btnLayout and guideBottom are dropped
      // here. The root must be a FrameLayout, or the cast throws.
      return new ActivityGuideBinding((FrameLayout) rootView, guideBuy, guideBuyPrice, guideContinue,
          guideSign, guideStart, ivClose, ivIndicator0, ivIndicator1, ivIndicator2, vpViewPager);
    }
    // The int id left by the failed step is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
