/*
 * Inflates or wraps the activity_lucky_draw layout and keeps its web view and back image as final
 * fields beside the root. Both inflate overloads funnel into bind, which looks the two IDs up in a
 * fixed order and throws on the first one it cannot find. That means a layout lacking either view
 * never yields an instance.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syretor.android.framework.uix.view.SyretorWebView;

import alravio.free.vpn.proxy.R;

/**
 * Binding for the activity_lucky_draw layout; the root must be a LinearLayout holding a
 * SyretorWebView dvWebView and an ImageView iv_back.
 */
public final class ActivityLuckyDrawBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SyretorWebView dvWebView;

  @NonNull
  public final ImageView ivBack;

  public ActivityLuckyDrawBinding(@NonNull LinearLayout rootView,
      @NonNull SyretorWebView dvWebView, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.dvWebView = dvWebView;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLuckyDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLuckyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the parent only supplies LayoutParams; attaching is decided by the flag
    // below, and bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.activity_lucky_draw, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here before any view check
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLuckyDrawBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // The check order decides what is reported: if both views are absent, the message names
      // dvWebView, never iv_back.
      id = R.id.dvWebView;
      // The cast to SyretorWebView means a view of another class under this ID throws
      // ClassCastException instead of being reported as missing.
      SyretorWebView dvWebView = (SyretorWebView) BillingClientHelper.findChildViewById(rootView, id);
      if (dvWebView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after both children were found.
      return new ActivityLuckyDrawBinding((LinearLayout) rootView, dvWebView, ivBack);
    }
    // For a layout without iv_back, id was last set to R.id.iv_back, so the message ends with its
    // package:id/iv_back resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
