/*
 * Binds dialog_tips_layout, a LinearLayout root whose tree must contain sixteen ids. bind tries
 * them in a fixed order and stops at the first null, and it wraps the root only when all sixteen
 * resolve. Both inflate overloads finish in bind, so callers of inflate get the same guarantee.
 * getRoot returns the wrapped root.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogTipsLayoutBinding implements ViewBinding {
  /**
   * Final and set only by the constructor; it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  public DialogTipsLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout params from parent while
    // still returning the root itself, not the parent.
    View root = inflater.inflate(R.layout.dialog_tips_layout, parent, false);
    if (attachToParent) {
      // Runs only with attachToParent true; a null parent here raises NullPointerException, which
      // the one-argument overload avoids by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so at the throw it holds the id that failed.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null; with a tree missing only
      // tv_feedback, the ten ids before it pass, the block exits on tv_feedback, and the five
      // after it are never tried.
      id = R.id.cb_don_t_show_again;
      CheckBox cbDonTShowAgain = BillingClientHelper.findChildViewById(rootView, id);
      if (cbDonTShowAgain == null) {
        break missingId;
      }

      id = R.id.iv_tips_ic;
      AppCompatImageView ivTipsIc = BillingClientHelper.findChildViewById(rootView, id);
      if (ivTipsIc == null) {
        break missingId;
      }

      id = R.id.iv_tips_title;
      AppCompatImageView ivTipsTitle = BillingClientHelper.findChildViewById(rootView, id);
      if (ivTipsTitle == null) {
        break missingId;
      }

      id = R.id.ll_don_t_show_again;
      LinearLayout llDonTShowAgain = BillingClientHelper.findChildViewById(rootView, id);
      if (llDonTShowAgain == null) {
        break missingId;
      }

      id = R.id.promote_feedback_view;
      LinearLayout promoteFeedbackView = BillingClientHelper.findChildViewById(rootView, id);
      if (promoteFeedbackView == null) {
        break missingId;
      }

      id = R.id.promote_view;
      FrameLayout promoteView = BillingClientHelper.findChildViewById(rootView, id);
      if (promoteView == null) {
        break missingId;
      }

      id = R.id.tips_close_button;
      View tipsCloseButton = BillingClientHelper.findChildViewById(rootView, id);
      if (tipsCloseButton == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = BillingClientHelper.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = BillingClientHelper.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_don_t_show_again;
      TextView tvDonTShowAgain = BillingClientHelper.findChildViewById(rootView, id);
      if (tvDonTShowAgain == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = BillingClientHelper.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_promote;
      TextView tvPromote = BillingClientHelper.findChildViewById(rootView, id);
      if (tvPromote == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = BillingClientHelper.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_tips_content;
      TextView tvTipsContent = BillingClientHelper.findChildViewById(rootView, id);
      if (tvTipsContent == null) {
        break missingId;
      }

      id = R.id.tv_tips_title;
      TextView tvTipsTitle = BillingClientHelper.findChildViewById(rootView, id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      id = R.id.v_interval;
      View vInterval = BillingClientHelper.findChildViewById(rootView, id);
      if (vInterval == null) {
        break missingId;
      }

      // Reached only after all sixteen ids resolve; the cast fails with ClassCastException on a
      // root that is not a LinearLayout.
      return new DialogTipsLayoutBinding((LinearLayout) rootView);
    }
    // Converts the failing int id to its resource name so the NullPointerException message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
