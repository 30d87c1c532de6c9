/*
 * Wraps the custom_tab_item layout. inflate creates the views, and bind requires six children
 * before it returns: an icon and its frame, an SVG server icon and its frame, a title text and a
 * red text. Only the root RelativeLayout is stored, so callers get at the tab's children through
 * getRoot. The first ID that is missing, in the checking order, becomes the exception message.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.caverock.androidsvg.SVGImageView;

import alravio.free.vpn.proxy.R;

public final class CustomTabItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public CustomTabItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root keeps no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the tab's own root. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The icon views are checked before the text views, so a tab missing both icon and title
    // reports icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = BillingClientHelper.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      FrameLayout iconLayout = BillingClientHelper.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.server_icon;
      // SVGImageView comes from the AndroidSVG library; this check only confirms that a view is
      // present under server_icon.
      SVGImageView serverIcon = BillingClientHelper.findChildViewById(rootView, id);
      if (serverIcon == null) {
        break missingId;
      }

      id = R.id.server_icon_layout;
      FrameLayout serverIconLayout = BillingClientHelper.findChildViewById(rootView, id);
      if (serverIconLayout == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = BillingClientHelper.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_red;
      AppCompatTextView tvRed = BillingClientHelper.findChildViewById(rootView, id);
      if (tvRed == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new CustomTabItemBinding((RelativeLayout) rootView);
    }
    // For example, a tab layout lacking tv_red yields the name alravio.free.vpn.proxy:id/tv_red.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
