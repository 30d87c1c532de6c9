/*
 * Binds dialog_speed_test_service_list, a RelativeLayout root holding a popup container and a
 * RecyclerView. bind checks ll_speed_popup, casts the root, then checks rv_speed_service_list, and
 * stores that RecyclerView as serviceList. Both inflate overloads route through bind, so a tree
 * missing either id throws a NullPointerException that names it.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

/**
 * Binding for dialog_speed_test_service_list. rootView and rlSpeedTextPopup always refer to the same
 * RelativeLayout object.
 */
public final class DialogSpeedTestServiceListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlSpeedTextPopup;

  /**
   * Holds the view found under rv_speed_service_list; it is non-null whenever the binding came
   * from bind.
   */
  @NonNull
  public final RecyclerView serviceList;

  /**
   * The public constructor does not check its arguments; bind passes the same cast root as both
   * layouts, but a direct caller may pass two different ones.
   */
  public DialogSpeedTestServiceListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull RecyclerView serviceList) {
    this.rootView = rootView;
    this.rlSpeedTextPopup = rootLayout;
    this.serviceList = serviceList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedTestServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeedTestServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_speed_test_service_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeedTestServiceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_speed_popup;
      LinearLayout llSpeedPopup = BillingClientHelper.findChildViewById(rootView, id);
      if (llSpeedPopup == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a root that is not a RelativeLayout but contains
      // ll_speed_popup throws ClassCastException before rv_speed_service_list is checked.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.rv_speed_service_list;
      RecyclerView rvSpeedServiceList = BillingClientHelper.findChildViewById(rootView, id);
      if (rvSpeedServiceList == null) {
        break missingId;
      }

      return new DialogSpeedTestServiceListBinding(relativeLayout, relativeLayout,
          rvSpeedServiceList);
    }
    // id still holds whichever of the two ids came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
