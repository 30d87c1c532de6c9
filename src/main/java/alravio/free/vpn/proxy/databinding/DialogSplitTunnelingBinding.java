/*
 * Binds dialog_split_tunneling by checking im_tip_close and tv_free_to_use_time under a
 * RelativeLayout root, then returns a binding that keeps only that root. Both inflate paths end in
 * bind, which throws naming the first id that resolves to null.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogSplitTunnelingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public DialogSplitTunnelingBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSplitTunnelingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSplitTunnelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the method can return the layout's own root; if attaching is
    // requested, it is a separate addView call on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.dialog_split_tunneling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSplitTunnelingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.im_tip_close;
      AppCompatImageView imTipClose = BillingClientHelper.findChildViewById(rootView, id);
      if (imTipClose == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a wrong root type with im_tip_close present
      // fails here with ClassCastException, before tv_free_to_use_time is tried.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.tv_free_to_use_time;
      AppCompatTextView tvFreeToUseTime = BillingClientHelper.findChildViewById(rootView, id);
      if (tvFreeToUseTime == null) {
        break missingId;
      }

      return new DialogSplitTunnelingBinding(relativeLayout);
    }
    // If im_tip_close is found but tv_free_to_use_time is not, id is the latter and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
