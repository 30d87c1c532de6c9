/*
 * Binds a layout consisting of a single TextView root that has no child lookups. bind null-checks
 * and casts the root, and inflate creates item_contributors and delegates to bind.
 */
package alravio.free.vpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ItemContributorsBinding implements ViewBinding {
  /**
   * The layout's only view, and what getRoot returns.
   */
  @NonNull
  public final TextView rootView;

  public ItemContributorsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContributorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for layout params but never attached by the inflater
    // itself.
    View root = inflater.inflate(R.layout.item_contributors, parent, false);
    // Calls addView on parent directly, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContributorsBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with the message "rootView" before the cast is
    // tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TextView or one of its subclasses fails this cast with
    // ClassCastException.
    return new ItemContributorsBinding((TextView) rootView);
  }
}
