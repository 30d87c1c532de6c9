/*
 * Binds the protocol popup, R.layout.popup_protocol, to its LinearLayout root. bind requires ten
 * children, searched in this order: a container, three item rows, three selector views and three
 * type labels. The first missing one aborts binding with a NullPointerException naming it. None of
 * the children is kept, so per-item views must be fetched again through getRoot.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class PopupProtocolBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public PopupProtocolBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only shapes layout params. The manual addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupProtocolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // at once, ahead of every missing-id check. The cast result is what the binding finally
      // wraps.
      LinearLayout popupContainer = (LinearLayout) rootView;
      id = R.id.ll_main_Subclass;
      LinearLayout llMainSubclass = ViewBindings.findChildViewById(rootView, id);
      if (llMainSubclass == null) {
        break missingId;
      }

      // All three rows are checked before any selector. For example, a layout missing both
      // popup_item_ll_2 and popup_selector_1 reports popup_item_ll_2.
      id = R.id.popup_item_ll_1;
      LinearLayout popupItemLl1 = ViewBindings.findChildViewById(rootView, id);
      if (popupItemLl1 == null) {
        break missingId;
      }

      id = R.id.popup_item_ll_2;
      LinearLayout popupItemLl2 = ViewBindings.findChildViewById(rootView, id);
      if (popupItemLl2 == null) {
        break missingId;
      }

      id = R.id.popup_item_ll_3;
      LinearLayout popupItemLl3 = ViewBindings.findChildViewById(rootView, id);
      if (popupItemLl3 == null) {
        break missingId;
      }

      // Selectors are looked up as plain View, so any widget type carrying these ids passes.
      id = R.id.popup_selector_1;
      View popupSelector1 = ViewBindings.findChildViewById(rootView, id);
      if (popupSelector1 == null) {
        break missingId;
      }

      id = R.id.popup_selector_2;
      View popupSelector2 = ViewBindings.findChildViewById(rootView, id);
      if (popupSelector2 == null) {
        break missingId;
      }

      id = R.id.popup_selector_3;
      View popupSelector3 = ViewBindings.findChildViewById(rootView, id);
      if (popupSelector3 == null) {
        break missingId;
      }

      id = R.id.tv_type_1;
      TextView tvType1 = ViewBindings.findChildViewById(rootView, id);
      if (tvType1 == null) {
        break missingId;
      }

      id = R.id.tv_type_2;
      TextView tvType2 = ViewBindings.findChildViewById(rootView, id);
      if (tvType2 == null) {
        break missingId;
      }

      id = R.id.tv_type_3;
      TextView tvType3 = ViewBindings.findChildViewById(rootView, id);
      if (tvType3 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed.
      return new PopupProtocolBinding(popupContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
