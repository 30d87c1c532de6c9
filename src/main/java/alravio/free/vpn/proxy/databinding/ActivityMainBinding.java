/*
 * Inflates or wraps the activity_main layout and checks, one ID at a time, that its required child
 * views are present under a FrameLayout root. The children are located and cast during bind, but
 * the binding keeps only the root, so none of them is exposed as a field. Both inflate overloads
 * pass through bind, so a layout missing any checked ID cannot produce an instance. The checks run
 * in alphabetical order of ID name, which sets which ID is reported when several are absent.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.MarqueeTextView;
import alravio.free.vpn.proxy.widget.MoveFloatActionLayout;
import alravio.free.vpn.proxy.widget.RippleView;
import alravio.free.vpn.proxy.widget.TProgressBar;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the only state a successful bind keeps.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Takes the root alone and checks nothing; only bind enforces that the children exist.
   */
  public ActivityMainBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's LayoutParams on the root while letting the flag
    // below choose whether to attach.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.adBannerView;
      // Each lookup also casts to its declared widget type. A view with the right ID but another
      // class throws ClassCastException rather than reaching the missing-view report.
      FrameLayout adBannerView = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (adBannerView == null) {
        break missingId;
      }

      id = R.id.bottom_ad_view;
      // bottom_ad_view is held as a plain View with no cast, so any widget type passes this check.
      View bottomAdView = BillingClientHelper.findChildViewById(rootView, id);
      if (bottomAdView == null) {
        break missingId;
      }

      id = R.id.fl_into_menu;
      FrameLayout flIntoMenu = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (flIntoMenu == null) {
        break missingId;
      }

      // This cast sits between checks. A root that is not a FrameLayout throws ClassCastException
      // only after the first three IDs are found, before fl_promote is tried.
      FrameLayout frameRoot = (FrameLayout) rootView;

      id = R.id.fl_promote;
      FrameLayout flPromote = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (flPromote == null) {
        break missingId;
      }

      id = R.id.im_gift_close;
      AppCompatImageView imGiftClose = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imGiftClose == null) {
        break missingId;
      }

      id = R.id.im_promote_day_bg;
      AppCompatImageView imPromoteDayBg = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imPromoteDayBg == null) {
        break missingId;
      }

      id = R.id.iv_connect_power;
      AppCompatImageView ivConnectPower = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivConnectPower == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      AppCompatImageView ivFlag = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.iv_into_menu;
      AppCompatImageView ivIntoMenu = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivIntoMenu == null) {
        break missingId;
      }

      id = R.id.iv_message_close;
      AppCompatImageView ivMessageClose = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivMessageClose == null) {
        break missingId;
      }

      id = R.id.iv_promote;
      AppCompatImageView ivPromote = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivPromote == null) {
        break missingId;
      }

      id = R.id.iv_title;
      // iv_title is cast to AppCompatTextView, so the layout must put a text view of that class
      // under this ID.
      AppCompatTextView ivTitle = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_main_title;
      LinearLayout llMainTitle = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llMainTitle == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.protocol_layout;
      LinearLayout protocolLayout = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (protocolLayout == null) {
        break missingId;
      }

      id = R.id.protocols;
      AppCompatTextView protocols = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (protocols == null) {
        break missingId;
      }

      id = R.id.rl_move;
      // The casts to MoveFloatActionLayout, RippleView, TProgressBar and MarqueeTextView require
      // those classes or their subclasses under these IDs.
      MoveFloatActionLayout rlMove = (MoveFloatActionLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlMove == null) {
        break missingId;
      }

      id = R.id.rv_ripple;
      RippleView rvRipple = (RippleView) BillingClientHelper.findChildViewById(rootView, id);
      if (rvRipple == null) {
        break missingId;
      }

      id = R.id.server_categories;
      RecyclerView serverCategories = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (serverCategories == null) {
        break missingId;
      }

      id = R.id.tpb_connect_state;
      TProgressBar tpbConnectState = (TProgressBar) BillingClientHelper.findChildViewById(rootView, id);
      if (tpbConnectState == null) {
        break missingId;
      }

      id = R.id.tv_connect_state;
      // tv_connect_state and tv_message_title are cast to plain TextView, so any TextView subclass
      // satisfies them.
      TextView tvConnectState = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_into_menu;
      AppCompatTextView tvIntoMenu = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvIntoMenu == null) {
        break missingId;
      }

      id = R.id.tv_message_content;
      MarqueeTextView tvMessageContent = (MarqueeTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvMessageContent == null) {
        break missingId;
      }

      id = R.id.tv_message_title;
      TextView tvMessageTitle = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_promote_day;
      MarqueeTextView tvPromoteDay = (MarqueeTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvPromoteDay == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      AppCompatTextView tvSkip = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_user_address_ip;
      MarqueeTextView tvUserAddressIp = (MarqueeTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvUserAddressIp == null) {
        break missingId;
      }

      // Only frameRoot is passed on, so the located children are not reachable through the binding
      // once this method returns.
      return new ActivityMainBinding(frameRoot);
    }
    // If, say, tv_skip alone is absent, every earlier check passes, id is left at R.id.tv_skip,
    // and the message ends with its package:id/tv_skip name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
