/*
 * Binds the dialog_feedback_question layout. inflate yields the view tree, and bind checks the
 * close icon, ll_evaluation and the RecyclerView in that order, then returns a binding holding the
 * root and those references. The caller fills rvFeedback with items and reacts to the close icon.
 * The root must be a RelativeLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

/**
 * Binding for R.layout.dialog_feedback_question. It stores the close icon, the RecyclerView and
 * rlFeedbackQuestion, which is the same object as rootView. ll_evaluation is required but not stored.
 */
public final class DialogFeedbackQuestionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imFeedbackQuestionClose;

  /**
   * Points at the same view as rootView, so it never stands for a separate inner layout.
   */
  @NonNull
  public final RelativeLayout rlFeedbackQuestion;

  @NonNull
  public final RecyclerView rvFeedback;

  /**
   * bind supplies the root as rootLayout. A direct caller can pass any RelativeLayout, so the two
   * fields agree only when the object is built through bind.
   */
  public DialogFeedbackQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imFeedbackQuestionClose, @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView rvFeedback) {
    this.rootView = rootView;
    this.imFeedbackQuestionClose = imFeedbackQuestionClose;
    this.rlFeedbackQuestion = rootLayout;
    this.rvFeedback = rvFeedback;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the dialog view is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the dialog root. addView afterwards requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_feedback_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackQuestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A break leaves id on the ID that failed, either the close icon, ll_evaluation or
    // rv_feedback.
    missingId: {
      id = R.id.im_feedback_question_close;
      AppCompatImageView imFeedbackQuestionClose = BillingClientHelper.findChildViewById(rootView, id);
      if (imFeedbackQuestionClose == null) {
        break missingId;
      }

      id = R.id.ll_evaluation;
      LinearLayout llEvaluation = BillingClientHelper.findChildViewById(rootView, id);
      if (llEvaluation == null) {
        break missingId;
      }

      // The cast comes after two successful lookups. A non-RelativeLayout root that passes those
      // two lookups throws ClassCastException here, before rv_feedback is looked up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rv_feedback;
      // A missing RecyclerView stops binding here, so a successful bind always yields a list view
      // that can be given items.
      RecyclerView rvFeedback = BillingClientHelper.findChildViewById(rootView, id);
      if (rvFeedback == null) {
        break missingId;
      }

      return new DialogFeedbackQuestionBinding((RelativeLayout) rootView,
          imFeedbackQuestionClose, rootLayout, rvFeedback);
    }
    // If rv_feedback is absent, the message ends with alravio.free.vpn.proxy:id/rv_feedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
