/*
 * Turns the dialog_evaluation_guide layout into a binding. inflate produces the tree, and bind
 * walks the required IDs in a fixed order, stopping at the first miss. On success it passes the
 * root twice to the constructor, once as the root and once as the guide layout. Callers use the
 * close icon and the two choice rows directly, without their own lookups.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

/**
 * Binding for R.layout.dialog_evaluation_guide. Nine children are checked, but only the close
 * icon, ll_bad and ll_good are stored. rlEvaluationGuide is the same object as rootView.
 */
public final class DialogEvaluationGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imEvaluationGuideClose;

  @NonNull
  public final LinearLayout llBad;

  @NonNull
  public final LinearLayout llGood;

  /**
   * Aliases the root, so hiding or detaching this view affects the whole dialog, not an inner
   * container.
   */
  @NonNull
  public final RelativeLayout rlEvaluationGuide;

  /**
   * bind always passes the root as rootLayout, but a direct caller could pass any RelativeLayout
   * and break that aliasing.
   */
  public DialogEvaluationGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imEvaluationGuideClose, @NonNull LinearLayout llBad,
      @NonNull LinearLayout llGood, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.imEvaluationGuideClose = imEvaluationGuideClose;
    this.llBad = llBad;
    this.llGood = llGood;
    this.rlEvaluationGuide = rootLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEvaluationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload builds the dialog with no parent, leaving it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEvaluationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the dialog root the returned view. Attaching by hand afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_evaluation_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEvaluationGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // im_bad is checked first, so a layout lacking every child reports im_bad.
      id = R.id.im_bad;
      AppCompatImageView imBad = BillingClientHelper.findChildViewById(rootView, id);
      if (imBad == null) {
        break missingId;
      }

      id = R.id.im_evaluation_guide_close;
      AppCompatImageView imEvaluationGuideClose = BillingClientHelper.findChildViewById(rootView, id);
      if (imEvaluationGuideClose == null) {
        break missingId;
      }

      id = R.id.im_good;
      AppCompatImageView imGood = BillingClientHelper.findChildViewById(rootView, id);
      if (imGood == null) {
        break missingId;
      }

      id = R.id.ll_bad;
      LinearLayout llBad = BillingClientHelper.findChildViewById(rootView, id);
      if (llBad == null) {
        break missingId;
      }

      id = R.id.ll_evaluation;
      LinearLayout llEvaluation = BillingClientHelper.findChildViewById(rootView, id);
      if (llEvaluation == null) {
        break missingId;
      }

      id = R.id.ll_good;
      LinearLayout llGood = BillingClientHelper.findChildViewById(rootView, id);
      if (llGood == null) {
        break missingId;
      }

      // This cast sits between the checks. A non-RelativeLayout root whose first six IDs are
      // present throws ClassCastException here, before tv_bad, tv_good or v_interval are tried. An
      // earlier miss is still reported by name.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_bad;
      AppCompatTextView tvBad = BillingClientHelper.findChildViewById(rootView, id);
      if (tvBad == null) {
        break missingId;
      }

      id = R.id.tv_good;
      AppCompatTextView tvGood = BillingClientHelper.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      id = R.id.v_interval;
      View vInterval = BillingClientHelper.findChildViewById(rootView, id);
      if (vInterval == null) {
        break missingId;
      }

      // The same root object fills both the rootView and rlEvaluationGuide fields.
      return new DialogEvaluationGuideBinding((RelativeLayout) rootView, imEvaluationGuideClose,
          llBad, llGood, rootLayout);
    }
    // For example, a missing v_interval yields the name alravio.free.vpn.proxy:id/v_interval.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
