/*
 * Binds the server-list screen layout, which is a FrameLayout root holding search controls,
 * title-bar icons, a promotion banner, a floating reward layout and the server RecyclerView, to
 * typed final fields. inflate creates the layout and hands its root to bind. bind looks up each
 * required child by id through BillingClientHelper.findChildViewById and treats a null result as a
 * missing view. Only when every lookup succeeds does bind call the constructor, so a binding
 * obtained from bind never holds a null field.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.MoveFloatActionLayout;
import alravio.free.vpn.proxy.widget.SegmentTabLayout;

/**
 * Holds strong references to views of one inflated layout. It stays valid only as long as the
 * caller keeps that view tree.
 */
public final class FragmentServerListBinding implements ViewBinding {
  /**
   * The layout's root, which getRoot returns. bind casts the view it is given to FrameLayout, so a
   * root of another type fails with ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final SegmentTabLayout classLayout;

  @NonNull
  public final EditText etCountrySearch;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final AppCompatImageView imServiceListBack;

  @NonNull
  public final AppCompatImageView imServiceRefresh;

  @NonNull
  public final AppCompatImageView imServiceSearch;

  @NonNull
  public final AppCompatImageView imageClear;

  @NonNull
  public final ConstraintLayout promotionBanner;

  @NonNull
  public final MoveFloatActionLayout rewardVip;

  @NonNull
  public final RelativeLayout rlServiceTitle;

  @NonNull
  public final RecyclerView rvVpnList;

  @NonNull
  public final TextView tvCountrySearchHint;

  @NonNull
  public final AppCompatTextView tvServerListTitle;

  @NonNull
  public final View viewPlaceholder;

  /**
   * Stores the views without checking them. Code that calls it directly must supply the right
   * views itself, because the non-null guarantee comes only from bind.
   */
  public FragmentServerListBinding(@NonNull FrameLayout rootView, @NonNull TextView btnUpgrade,
      @NonNull SegmentTabLayout classLayout, @NonNull EditText etCountrySearch,
      @NonNull FrameLayout flSearch, @NonNull AppCompatImageView imServiceListBack,
      @NonNull AppCompatImageView imServiceRefresh, @NonNull AppCompatImageView imServiceSearch,
      @NonNull AppCompatImageView imageClear, @NonNull ConstraintLayout promotionBanner,
      @NonNull MoveFloatActionLayout rewardVip, @NonNull RelativeLayout rlServiceTitle,
      @NonNull RecyclerView rvVpnList, @NonNull TextView tvCountrySearchHint,
      @NonNull AppCompatTextView tvServerListTitle, @NonNull View viewPlaceholder) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.classLayout = classLayout;
    this.etCountrySearch = etCountrySearch;
    this.flSearch = flSearch;
    this.imServiceListBack = imServiceListBack;
    this.imServiceRefresh = imServiceRefresh;
    this.imServiceSearch = imServiceSearch;
    this.imageClear = imageClear;
    this.promotionBanner = promotionBanner;
    this.rewardVip = rewardVip;
    this.rlServiceTitle = rlServiceTitle;
    this.rvVpnList = rvVpnList;
    this.tvCountrySearchHint = tvCountrySearchHint;
    this.tvServerListTitle = tvServerListTitle;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. The root therefore gets no layout params
   * generated from a parent until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root. The
    // false flag defers attaching to the line below.
    View root = inflater.inflate(R.layout.fragment_server_list, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerListBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view just
    // tried. The code after the block can then name that view. The return at the end of the block
    // runs only when no break happened.
    missingId: {
      id = R.id.banner_title;
      // A view found under this id but of another class fails at this cast with
      // ClassCastException, not with the missing-id exception below.
      TextView bannerTitle = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      TextView btnUpgrade = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.class_layout;
      SegmentTabLayout classLayout = (SegmentTabLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (classLayout == null) {
        break missingId;
      }

      id = R.id.et_country_search;
      EditText etCountrySearch = (EditText) BillingClientHelper.findChildViewById(rootView, id);
      if (etCountrySearch == null) {
        break missingId;
      }

      id = R.id.fl_search;
      FrameLayout flSearch = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.im_service_list_back;
      AppCompatImageView imServiceListBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imServiceListBack == null) {
        break missingId;
      }

      id = R.id.im_service_refresh;
      AppCompatImageView imServiceRefresh = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imServiceRefresh == null) {
        break missingId;
      }

      id = R.id.im_service_search;
      AppCompatImageView imServiceSearch = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imServiceSearch == null) {
        break missingId;
      }

      id = R.id.image_clear;
      AppCompatImageView imageClear = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imageClear == null) {
        break missingId;
      }

      id = R.id.promotion_banner;
      ConstraintLayout promotionBanner = (ConstraintLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (promotionBanner == null) {
        break missingId;
      }

      id = R.id.rewardVip;
      MoveFloatActionLayout rewardVip = (MoveFloatActionLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rewardVip == null) {
        break missingId;
      }

      id = R.id.rl_service_title;
      RelativeLayout rlServiceTitle = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlServiceTitle == null) {
        break missingId;
      }

      id = R.id.rv_vpn_list;
      RecyclerView rvVpnList = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (rvVpnList == null) {
        break missingId;
      }

      id = R.id.status_bar;
      // Only presence is checked here, so any View subclass is accepted under this id.
      View statusBar = BillingClientHelper.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_country_search_hint;
      TextView tvCountrySearchHint = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvCountrySearchHint == null) {
        break missingId;
      }

      id = R.id.tv_server_list_title;
      AppCompatTextView tvServerListTitle = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvServerListTitle == null) {
        break missingId;
      }

      id = R.id.view_placeholder;
      View viewPlaceholder = BillingClientHelper.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order, because several share a type.
      // For example, swapping the two FrameLayout or the three AppCompatImageView arguments would
      // still compile.
      return new FragmentServerListBinding((FrameLayout) rootView, btnUpgrade, classLayout,
          etCountrySearch, flSearch, imServiceListBack, imServiceRefresh, imServiceSearch,
          imageClear, promotionBanner, rewardVip, rlServiceTitle, rvVpnList, tvCountrySearchHint,
          tvServerListTitle, viewPlaceholder);
    }
    // Reached only through a break, so id is the first child that was not found. If rv_vpn_list
    // were the missing one, the message would read "Missing required view with ID:
    // <package>:id/rv_vpn_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
