/*
 * Binds R.layout.main_ad_box_fail_dialog, whose RelativeLayout root must contain a view with id
 * adFailedImage. With only one required child there is no labeled block: bind checks it directly,
 * throws a NullPointerException naming the id if it is absent, and otherwise wraps only the root.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class MainAdBoxFailDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public MainAdBoxFailDialogBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAdBoxFailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAdBoxFailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching stays manual, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.main_ad_box_fail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAdBoxFailDialogBinding bind(@NonNull View rootView) {
    int id = R.id.adFailedImage;
    // The image is only checked, not stored, so callers who need it must find it again from
    // getRoot.
    ImageView adFailedImage = ViewBindings.findChildViewById(rootView, id);
    if (adFailedImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MainAdBoxFailDialogBinding((RelativeLayout) rootView);
  }
}
