/*
 * Binds a network solution list row, R.layout.network_solution_item. Unlike the root-only
 * bindings, it keeps three children as fields for direct use. bind checks four ids in order (line,
 * selector, title, tv_description) and fails on the first one absent; line is checked but not
 * kept. Both inflate methods go through bind, so every binding they return has all fields
 * non-null.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class NetworkSolutionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view found under R.id.selector. It is typed as a plain View, so any widget class is
   * accepted.
   */
  @NonNull
  public final View selector;

  @NonNull
  public final TextView title;

  /**
   * Holds the view found under R.id.tv_description. The field name differs from the id, so
   * searching for tvDescription will not find it.
   */
  @NonNull
  public final TextView description;

  /**
   * Stores its arguments without any check. Only bind guarantees that the four arguments come from
   * one inflated tree.
   */
  public NetworkSolutionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View selector, @NonNull TextView title, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.selector = selector;
    this.title = title;
    this.description = tvDescription;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkSolutionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkSolutionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.network_solution_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkSolutionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // line must exist for binding to succeed, even though no field records it.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.selector;
      View selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Argument order must match the constructor: root, then selector, title and finally the
      // description view.
      return new NetworkSolutionItemBinding((ConstraintLayout) rootView, selector, title,
          tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
