/*
 * Binds the promotion program screen, which has no required child ids. bind therefore checks only
 * that the root is non-null and is a LinearLayout before wrapping it. Both inflate overloads build
 * the tree from the layout resource and end in bind.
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

public final class ActivityPromotionProgramBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityPromotionProgramBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromotionProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromotionProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_promotion_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromotionProgramBinding bind(@NonNull View rootView) {
    // Explicit check: a null rootView throws NullPointerException with the message rootView, even
    // though the parameter is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException.
    return new ActivityPromotionProgramBinding((LinearLayout) rootView);
  }
}
