/*
 * Binds a server category list row, R.layout.server_category_item, to its LinearLayout root. bind
 * checks, in order, an arrow image, an icon image, a title text, a PingView and a selection label,
 * and fails on the first absent id. The binding keeps only the root, so every child must be
 * fetched again through getRoot.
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

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.PingView;

public final class ServerCategoryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ServerCategoryItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps bind working on the row's own root.
    // A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.server_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerCategoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.category_arrow;
      AppCompatImageView categoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (categoryArrow == null) {
        break missingId;
      }

      id = R.id.category_icon;
      AppCompatImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.category_title;
      AppCompatTextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // The generic lookup's result is cast to PingView on assignment, so a different view class
      // under ping_view throws ClassCastException instead of the missing-id error.
      id = R.id.ping_view;
      PingView pingView = ViewBindings.findChildViewById(rootView, id);
      if (pingView == null) {
        break missingId;
      }

      id = R.id.select_label;
      AppCompatTextView selectLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new ServerCategoryItemBinding((LinearLayout) rootView);
    }
    // Resolves the id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
