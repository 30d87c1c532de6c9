/*
 * Binds the item_guide_one layout, which must contain the iv_guise, tv_guide_content and
 * tv_guide_title children, yet exposes only its LinearLayout root. inflate builds the view and
 * hands it to bind, and bind checks each required child in order and fails on the first absent
 * one.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ItemGuideOneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ItemGuideOneBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params here, and addView below needs it non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_guide_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideOneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_guise;
      // Children are looked up only to prove they exist and have the cast type, and none of them
      // is kept in the binding.
      AppCompatImageView ivGuise = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuise == null) {
        break missingId;
      }

      id = R.id.tv_guide_content;
      TextView tvGuideContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideContent == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      return new ItemGuideOneBinding((LinearLayout) rootView);
    }
    // getResourceName turns the failed id into its package:type/entry name, so a missing
    // tv_guide_title gives a message ending in id/tv_guide_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
