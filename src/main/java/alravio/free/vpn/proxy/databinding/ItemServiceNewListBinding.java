/*
 * Binds the item_service_new_list layout, whose LinearLayout root holds two AppCompat images, an
 * SVGImageView icon, two plain placeholder views, a PingView and three text views for city, name
 * and ping. inflate produces the view tree and calls bind. bind checks eight ids in a fixed order,
 * casts each hit to its type and throws a NullPointerException naming the first id it cannot find.
 * The root is cast once and handed to the constructor twice, so rootView and layoutRoot are the
 * same LinearLayout.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.caverock.androidsvg.SVGImageView;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.PingView;

public final class ItemServiceNewListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imFreeAndVip;

  @NonNull
  public final AppCompatImageView imServiceCollect;

  @NonNull
  public final SVGImageView imServiceIcon;

  /**
   * When built by bind, the same object as rootView, since no separate view is looked up for it.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  /**
   * Kept as a plain View, because bind does not cast the ll_placeholder lookup, so any view class
   * with that id satisfies it.
   */
  @NonNull
  public final View llPlaceholder;

  @NonNull
  public final PingView pingView;

  /**
   * Like llPlaceholder, an uncast View found by the placeholder id.
   */
  @NonNull
  public final View placeholder;

  @NonNull
  public final AppCompatTextView tvServiceCity;

  @NonNull
  public final AppCompatTextView tvServiceName;

  @NonNull
  public final AppCompatTextView tvServicePing;

  /**
   * Stores the views as passed without checks, and two parameters may be one object, as bind's
   * call shows.
   */
  public ItemServiceNewListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imFreeAndVip, @NonNull AppCompatImageView imServiceCollect,
      @NonNull SVGImageView imServiceIcon, @NonNull LinearLayout layoutRoot,
      @NonNull View llPlaceholder, @NonNull PingView pingView, @NonNull View placeholder,
      @NonNull AppCompatTextView tvServiceCity, @NonNull AppCompatTextView tvServiceName,
      @NonNull AppCompatTextView tvServicePing) {
    this.rootView = rootView;
    this.imFreeAndVip = imFreeAndVip;
    this.imServiceCollect = imServiceCollect;
    this.imServiceIcon = imServiceIcon;
    this.layoutRoot = layoutRoot;
    this.llPlaceholder = llPlaceholder;
    this.pingView = pingView;
    this.placeholder = placeholder;
    this.tvServiceCity = tvServiceCity;
    this.tvServiceName = tvServiceName;
    this.tvServicePing = tvServicePing;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceNewListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceNewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.item_service_new_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceNewListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.im_free_and_vip;
      AppCompatImageView imFreeAndVip = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imFreeAndVip == null) {
        break missingId;
      }

      id = R.id.im_service_collect;
      AppCompatImageView imServiceCollect = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imServiceCollect == null) {
        break missingId;
      }

      id = R.id.im_service_icon;
      SVGImageView imServiceIcon = (SVGImageView) ViewBindings.findChildViewById(rootView, id);
      if (imServiceIcon == null) {
        break missingId;
      }

      // The root cast comes after the first three lookups, so a missing im_free_and_vip,
      // im_service_collect or im_service_icon is reported before a wrong root type raises
      // ClassCastException.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.ll_placeholder;
      View llPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llPlaceholder == null) {
        break missingId;
      }

      id = R.id.ping_view;
      // The cast to the app's PingView fails with ClassCastException if the ping_view id belongs
      // to another view class.
      PingView pingView = (PingView) ViewBindings.findChildViewById(rootView, id);
      if (pingView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.tv_service_city;
      AppCompatTextView tvServiceCity = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServiceCity == null) {
        break missingId;
      }

      id = R.id.tv_service_name;
      AppCompatTextView tvServiceName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.tv_service_ping;
      AppCompatTextView tvServicePing = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServicePing == null) {
        break missingId;
      }

      // layoutRoot fills both the rootView and layoutRoot parameters, so getRoot returns the same
      // object as the layoutRoot field.
      return new ItemServiceNewListBinding(layoutRoot, imFreeAndVip, imServiceCollect,
          imServiceIcon, layoutRoot, llPlaceholder, pingView, placeholder, tvServiceCity,
          tvServiceName, tvServicePing);
    }
    // For a row lacking only tv_service_ping, all seven earlier lookups pass and id holds
    // R.id.tv_service_ping, so the message ends in id/tv_service_ping.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
