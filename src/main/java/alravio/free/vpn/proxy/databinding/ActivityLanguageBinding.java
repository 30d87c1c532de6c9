/*
 * Binds the activity_language layout by inflating it and checking that its back image and language
 * list exist under the root, then holds those two views and the root in final fields. Both inflate
 * overloads end in bind, so every instance they return has passed the same checks. bind also
 * accepts a view that was inflated elsewhere and wraps it the same way.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvLanguageList;

  public ActivityLanguageBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvLanguageList) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvLanguageList = rvLanguageList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false and the attach is done by hand below. The parent still shapes the
    // root's LayoutParams, and bind receives the inflated root rather than the parent that inflate
    // would return when attaching.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_language_list;
      RecyclerView rvLanguageList = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (rvLanguageList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat. Any other root throws
      // ClassCastException even after both children were found.
      return new ActivityLanguageBinding((LinearLayoutCompat) rootView, ivBack, rvLanguageList);
    }
    // id still holds the last ID tried. For example, when only the list is absent it is
    // R.id.rv_language_list, and getResourceName turns it into the package:id/rv_language_list
    // text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
