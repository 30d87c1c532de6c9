/*
 * Binds the speed test screen: a LinearLayout root holding a MyCircleProgress, a DashboardView,
 * image and text views, and several layout containers. bind looks up eighteen ids in a fixed order
 * and throws a NullPointerException naming the first one that is missing. Of those ids,
 * fl_service_icon, ll_speed_1 and ll_speed_2 are only checked; the other fifteen views go to the
 * constructor along with the root. The constructor stores its sixteen arguments in eighteen
 * fields, because service_icon and service_name each fill two fields.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.DashboardView;
import alravio.free.vpn.proxy.widget.MyCircleProgress;

public final class ActivitySpeedTestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view found under circle_go. The matching constructor parameter is named
   * circleProgress but carries that same view.
   */
  @NonNull
  public final MyCircleProgress circleGo;

  @NonNull
  public final DashboardView dashBoardView;

  @NonNull
  public final AppCompatImageView imDownload;

  @NonNull
  public final AppCompatImageView imFreeAndVip;

  @NonNull
  public final AppCompatImageView imIndex;

  @NonNull
  public final AppCompatImageView imSpeedTestBack;

  @NonNull
  public final LinearLayout llSpeedInternet;

  @NonNull
  public final AppCompatImageView serviceIcon;

  @NonNull
  public final AppCompatTextView serviceName;

  /**
   * This is the same object as serviceIcon, because the constructor assigns that one argument to
   * both fields. An image set through either field shows in the single service_icon view.
   */
  @NonNull
  public final AppCompatImageView imSpeedTestFlag;

  /**
   * This is the same object as serviceName, assigned from the same constructor argument; text set
   * through either field changes one view.
   */
  @NonNull
  public final AppCompatTextView tvSpeedServiceService;

  @NonNull
  public final AppCompatTextView serviceToggle;

  @NonNull
  public final AppCompatTextView tvGoTo;

  @NonNull
  public final AppCompatTextView tvPing;

  @NonNull
  public final AppCompatTextView tvSpeedService;

  @NonNull
  public final AppCompatTextView tvSpeedServicePing;

  @NonNull
  public final AppCompatTextView tvSpeedServiceUnit;

  /**
   * Argument order must match the call in bind. Eight parameters in a row are AppCompatTextView
   * and six are AppCompatImageView, so swapping two of the same type compiles but binds the wrong
   * views.
   */
  public ActivitySpeedTestBinding(@NonNull LinearLayout rootView,
      @NonNull MyCircleProgress circleProgress, @NonNull DashboardView dashBoardView,
      @NonNull AppCompatImageView imDownload, @NonNull AppCompatImageView imFreeAndVip,
      @NonNull AppCompatImageView imIndex, @NonNull AppCompatImageView imSpeedTestBack,
      @NonNull LinearLayout llSpeedInternet, @NonNull AppCompatImageView serviceIcon,
      @NonNull AppCompatTextView serviceName, @NonNull AppCompatTextView serviceToggle,
      @NonNull AppCompatTextView tvGoTo, @NonNull AppCompatTextView tvPing,
      @NonNull AppCompatTextView tvSpeedService, @NonNull AppCompatTextView tvSpeedServicePing,
      @NonNull AppCompatTextView tvSpeedServiceUnit) {
    this.rootView = rootView;
    // Stored under a field name that differs from the parameter; the value is the circle_go view.
    this.circleGo = circleProgress;
    this.dashBoardView = dashBoardView;
    this.imDownload = imDownload;
    this.imFreeAndVip = imFreeAndVip;
    this.imIndex = imIndex;
    this.imSpeedTestBack = imSpeedTestBack;
    this.llSpeedInternet = llSpeedInternet;
    this.serviceIcon = serviceIcon;
    this.serviceName = serviceName;
    // These two aliases are filled here from existing arguments, not from separate lookups in
    // bind.
    this.imSpeedTestFlag = serviceIcon;
    this.tvSpeedServiceService = serviceName;
    this.serviceToggle = serviceToggle;
    this.tvGoTo = tvGoTo;
    this.tvPing = tvPing;
    this.tvSpeedService = tvSpeedService;
    this.tvSpeedServicePing = tvSpeedServicePing;
    this.tvSpeedServiceUnit = tvSpeedServiceUnit;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. If attachToParent is true with a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_speed_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.circle_go;
      // The custom widget casts require circle_go to be a MyCircleProgress and dash_board_view to
      // be a DashboardView; any other type throws ClassCastException.
      MyCircleProgress circleGo = (MyCircleProgress) BillingClientHelper.findChildViewById(rootView, id);
      if (circleGo == null) {
        break missingId;
      }

      id = R.id.dash_board_view;
      DashboardView dashBoardView = (DashboardView) BillingClientHelper.findChildViewById(rootView, id);
      if (dashBoardView == null) {
        break missingId;
      }

      id = R.id.fl_service_icon;
      // fl_service_icon must exist and be a FrameLayout, but it is kept only as a local, as are
      // ll_speed_1 and ll_speed_2 further down.
      FrameLayout flServiceIcon = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (flServiceIcon == null) {
        break missingId;
      }

      id = R.id.im_download;
      AppCompatImageView imDownload = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imDownload == null) {
        break missingId;
      }

      id = R.id.im_free_and_vip;
      AppCompatImageView imFreeAndVip = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imFreeAndVip == null) {
        break missingId;
      }

      id = R.id.im_index;
      AppCompatImageView imIndex = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imIndex == null) {
        break missingId;
      }

      id = R.id.im_speed_test_back;
      AppCompatImageView imSpeedTestBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imSpeedTestBack == null) {
        break missingId;
      }

      id = R.id.ll_speed_1;
      // ll_speed_1 and ll_speed_2 are checked for presence and type only; neither is passed to the
      // constructor.
      LinearLayout llSpeed1 = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llSpeed1 == null) {
        break missingId;
      }

      id = R.id.ll_speed_2;
      LinearLayout llSpeed2 = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llSpeed2 == null) {
        break missingId;
      }

      id = R.id.ll_speed_internet;
      // Unlike the two rows above it, ll_speed_internet is kept and becomes the llSpeedInternet
      // field.
      LinearLayout llSpeedInternet = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llSpeedInternet == null) {
        break missingId;
      }

      id = R.id.service_icon;
      // This view later fills both serviceIcon and imSpeedTestFlag.
      AppCompatImageView serviceIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (serviceIcon == null) {
        break missingId;
      }

      id = R.id.service_name;
      // This view later fills both serviceName and tvSpeedServiceService.
      AppCompatTextView serviceName = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.service_toggle;
      AppCompatTextView serviceToggle = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (serviceToggle == null) {
        break missingId;
      }

      id = R.id.tv_go_to;
      AppCompatTextView tvGoTo = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvGoTo == null) {
        break missingId;
      }

      id = R.id.tv_ping;
      AppCompatTextView tvPing = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvPing == null) {
        break missingId;
      }

      id = R.id.tv_speed_service;
      AppCompatTextView tvSpeedService = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSpeedService == null) {
        break missingId;
      }

      id = R.id.tv_speed_service_ping;
      AppCompatTextView tvSpeedServicePing = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSpeedServicePing == null) {
        break missingId;
      }

      id = R.id.tv_speed_service_unit;
      AppCompatTextView tvSpeedServiceUnit = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSpeedServiceUnit == null) {
        break missingId;
      }

      // Passes the root plus fifteen found views; the three locals that were only checked are left
      // out.
      return new ActivitySpeedTestBinding((LinearLayout) rootView, circleGo, dashBoardView,
          imDownload, imFreeAndVip, imIndex, imSpeedTestBack, llSpeedInternet, serviceIcon,
          serviceName, serviceToggle, tvGoTo, tvPing, tvSpeedService, tvSpeedServicePing,
          tvSpeedServiceUnit);
    }
    // For example, if ll_speed_2 is missing, the eight ids before it were found, and the message
    // names ll_speed_2 even though that view would never have been stored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
