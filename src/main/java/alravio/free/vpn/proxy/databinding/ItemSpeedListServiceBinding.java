/*
 * Binds the item_speed_list_service layout, a RelativeLayout root with the im_free_and_vip and
 * service_icon images and the service_name and service_select texts. bind also requires an
 * fl_service_icon FrameLayout, checked first and not kept in the binding. Lookups run in order,
 * and the first missing id is thrown as a NullPointerException carrying its resource name. inflate
 * just inflates the layout and forwards it to bind.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ItemSpeedListServiceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imFreeAndVip;

  @NonNull
  public final AppCompatImageView serviceIcon;

  @NonNull
  public final AppCompatTextView serviceName;

  @NonNull
  public final AppCompatTextView serviceSelect;

  /**
   * The FrameLayout checked in bind is not a parameter, so only four children are stored.
   */
  public ItemSpeedListServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imFreeAndVip, @NonNull AppCompatImageView serviceIcon,
      @NonNull AppCompatTextView serviceName, @NonNull AppCompatTextView serviceSelect) {
    this.rootView = rootView;
    this.imFreeAndVip = imFreeAndVip;
    this.serviceIcon = serviceIcon;
    this.serviceName = serviceName;
    this.serviceSelect = serviceSelect;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeedListServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeedListServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is only acceptable when attachToParent is false, because addView is called on
    // it otherwise.
    View root = inflater.inflate(R.layout.item_speed_list_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeedListServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_service_icon;
      // Cast to FrameLayout, so a view of another class with this id throws ClassCastException,
      // and an absent one is reported before any other id.
      FrameLayout flServiceIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flServiceIcon == null) {
        break missingId;
      }

      id = R.id.im_free_and_vip;
      AppCompatImageView imFreeAndVip = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imFreeAndVip == null) {
        break missingId;
      }

      id = R.id.service_icon;
      AppCompatImageView serviceIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (serviceIcon == null) {
        break missingId;
      }

      id = R.id.service_name;
      AppCompatTextView serviceName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.service_select;
      AppCompatTextView serviceSelect = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (serviceSelect == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all five lookups succeed.
      return new ItemSpeedListServiceBinding((RelativeLayout) rootView, imFreeAndVip, serviceIcon,
          serviceName, serviceSelect);
    }
    // If fl_service_icon exists but service_name does not, id holds R.id.service_name and the
    // message ends in id/service_name, with service_select never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
