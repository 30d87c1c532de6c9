/*
 * Maps the activity_feedback layout onto typed fields for a feedback form: a back icon, content
 * and email inputs, a privacy checkbox with its text, a question-type spinner, a send button and a
 * thumbnail RecyclerView. The inflate overloads inflate the layout and pass its root to bind,
 * which looks up twelve ids in order. Four of them (content_tip, email_icon, status_bar, title)
 * must exist but are not kept. If any lookup returns null, bind throws naming that id; otherwise
 * it builds the binding with eight child fields plus the ConstraintLayout root.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final EditText contentInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final CheckBox privacySelector;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final AppCompatSpinner questionType;

  @NonNull
  public final Button send;

  @NonNull
  public final RecyclerView thumbnailList;

  /**
   * Parameter sendButton is stored in the field send; the names differ, but the argument order
   * matches the call at the end of bind.
   */
  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIcon, @NonNull EditText contentInput,
      @NonNull EditText emailInput, @NonNull CheckBox privacySelector,
      @NonNull TextView privacyText, @NonNull AppCompatSpinner questionType,
      @NonNull Button sendButton, @NonNull RecyclerView thumbnailList) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.contentInput = contentInput;
    this.emailInput = emailInput;
    this.privacySelector = privacySelector;
    this.privacyText = privacyText;
    this.questionType = questionType;
    this.send = sendButton;
    this.thumbnailList = thumbnailList;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated layout rather than parent, so bind gets the
    // right root; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and reports the first id that is missing.
    int id;
    // Each null lookup breaks out with id still holding that id, so only the first missing view is
    // reported, and the later ids are not checked.
    missingId: {
      id = R.id.back_icon;
      AppCompatImageView backIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // R.id.content and R.id.email feed the contentInput and emailInput fields.
      id = R.id.content;
      EditText content = (EditText) BillingClientHelper.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // content_tip is required to exist but is not passed to the constructor; email_icon,
      // status_bar and title are handled the same way.
      id = R.id.content_tip;
      TextView contentTip = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (contentTip == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = (EditText) BillingClientHelper.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_icon;
      AppCompatImageView emailIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.privacy_selector;
      CheckBox privacySelector = (CheckBox) BillingClientHelper.findChildViewById(rootView, id);
      if (privacySelector == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.question_type;
      AppCompatSpinner questionType = (AppCompatSpinner) BillingClientHelper.findChildViewById(rootView, id);
      if (questionType == null) {
        break missingId;
      }

      // The root is cast here, before the send lookup. A root that is not a ConstraintLayout
      // therefore throws ClassCastException even if send, status_bar, thumbnail_List or title are
      // also missing.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;
      id = R.id.send;
      Button send = (Button) BillingClientHelper.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.status_bar;
      // status_bar is fetched as a plain View with no cast, so any view class with that id passes
      // the check.
      View statusBar = BillingClientHelper.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.thumbnail_List;
      RecyclerView thumbnailList = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (thumbnailList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only eight of the twelve children found are stored, in the constructor's parameter order.
      return new ActivityFeedbackBinding(constraintRoot, backIcon, content, email,
          privacySelector, privacyText, questionType, send, thumbnailList);
    }
    // The int id from the failed step is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
