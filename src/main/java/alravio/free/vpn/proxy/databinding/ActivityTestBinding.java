/*
 * Verifies that a test layout holds three CheckBox children, then wraps only its LinearLayout
 * root. bind checks cb_1, cb_2 and cb_3 in that order and throws a NullPointerException naming the
 * first id that is missing. The check boxes are not kept as fields, so callers reach them through
 * getRoot().
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityTestBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. If attachToParent is true with a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cb_1;
      // Each of the three lookups also casts, so a view under one of these ids that is not a
      // CheckBox throws ClassCastException.
      CheckBox cb1 = (CheckBox) BillingClientHelper.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb_2;
      CheckBox cb2 = (CheckBox) BillingClientHelper.findChildViewById(rootView, id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb_3;
      CheckBox cb3 = (CheckBox) BillingClientHelper.findChildViewById(rootView, id);
      if (cb3 == null) {
        break missingId;
      }

      // This line is reached after all three check boxes were found. A root that is not a
      // LinearLayout throws ClassCastException.
      return new ActivityTestBinding((LinearLayout) rootView);
    }
    // For example, if only cb_3 is missing, cb_1 and cb_2 pass, and the message names cb_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
