/*
 * Binds a layout whose root is itself a single AppCompatTextView and that has no child lookups.
 * bind only checks the argument for null and casts it. inflate creates item_connected_exp and
 * delegates to bind.
 */
package alravio.free.vpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ItemConnectedExpBinding implements ViewBinding {
  /**
   * The whole layout is this one text view, and getRoot returns it.
   */
  @NonNull
  public final AppCompatTextView rootView;

  public ItemConnectedExpBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectedExpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectedExpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and only when
    // requested.
    View root = inflater.inflate(R.layout.item_connected_exp, parent, false);
    // attachToParent true requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectedExpBinding bind(@NonNull View rootView) {
    // Gives an explicit NullPointerException whose message is "rootView", instead of an unlabelled
    // failure at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView fails here with ClassCastException.
    AppCompatTextView view = (AppCompatTextView) rootView;

    return new ItemConnectedExpBinding(view);
  }
}
