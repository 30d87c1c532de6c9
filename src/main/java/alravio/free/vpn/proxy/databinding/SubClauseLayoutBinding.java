/*
 * Wraps the LinearLayout root of R.layout.sub_clause_layout. There are no required children, so
 * bind performs no lookups and never fails for a missing id.
 */
package alravio.free.vpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class SubClauseLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public SubClauseLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubClauseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubClauseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.sub_clause_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubClauseLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups to fail on, a null root is rejected here with the message "rootView"
    // instead of being wrapped.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new SubClauseLayoutBinding((LinearLayout) rootView);
  }
}
