/*
 * Binds one app row layout, whose root is a LinearLayout. bind requires an icon, a custom
 * SwitchButton and a name text to be present with the expected classes, and throws for the first
 * missing one. The resulting binding exposes only the root. inflate creates item_apps and
 * delegates to bind.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.SwitchButton;

public final class ItemAppsBinding implements ViewBinding {
  /**
   * The sole field. Child views must be looked up from it by the caller.
   */
  @NonNull
  public final LinearLayout rootView;

  public ItemAppsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_apps, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppsBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A break leaves id set to the child that was not found, and the code after the block turns it
    // into the exception.
    missingId: {
      id = R.id.im_icon;
      AppCompatImageView imIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imIcon == null) {
        break missingId;
      }

      // The root is cast after im_icon is found but before the other two checks. A
      // non-LinearLayout root with im_icon present therefore fails here with ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.sb_checkbox;
      SwitchButton sbCheckbox = (SwitchButton) BillingClientHelper.findChildViewById(rootView, id);
      if (sbCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_apps_name;
      AppCompatTextView tvAppsName = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvAppsName == null) {
        break missingId;
      }

      return new ItemAppsBinding(rootLayout);
    }
    // Example: with sb_checkbox missing, bind throws "Missing required view with ID:
    // <package>:id/sb_checkbox".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
