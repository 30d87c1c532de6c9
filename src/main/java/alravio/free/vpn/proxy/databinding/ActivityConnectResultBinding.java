/*
 * Ties the activity_connect_result layout to typed fields through ViewBinding: an OK button, a
 * close icon, a result icon and three text views for the title, the description and the
 * rate-or-feedback line, all under a ConstraintLayout root. The inflate overloads inflate the
 * layout and hand the root to bind. bind looks up all six children in a fixed order and builds the
 * binding only when each lookup succeeds; otherwise it throws with the name of the first missing
 * id.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityConnectResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView resultDesc;

  @NonNull
  public final AppCompatImageView resultIcon;

  @NonNull
  public final TextView resultRateOrFeedback;

  @NonNull
  public final TextView resultTitle;

  /**
   * Stores the views as given and does no lookups or checks itself, so a direct caller must supply
   * non-null views from the same layout.
   */
  public ActivityConnectResultBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull AppCompatImageView close, @NonNull TextView resultDesc,
      @NonNull AppCompatImageView resultIcon, @NonNull TextView resultRateOrFeedback,
      @NonNull TextView resultTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.close = close;
    this.resultDesc = resultDesc;
    this.resultIcon = resultIcon;
    this.resultRateOrFeedback = resultRateOrFeedback;
    this.resultTitle = resultTitle;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the inflated view rather than parent.
    // parent is still passed so that layout parameters can be derived from it.
    View root = inflater.inflate(R.layout.activity_connect_result, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectResultBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and reports the first id that is missing.
    int id;
    // A null lookup breaks out with id left on the failing id. For example, if btn_ok and close
    // are found but result_desc is not, id holds result_desc, and the three later ids are never
    // checked.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = (Button) BillingClientHelper.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.result_desc;
      TextView resultDesc = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (resultDesc == null) {
        break missingId;
      }

      id = R.id.result_icon;
      AppCompatImageView resultIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (resultIcon == null) {
        break missingId;
      }

      id = R.id.result_rate_or_feedback;
      TextView resultRateOrFeedback = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (resultRateOrFeedback == null) {
        break missingId;
      }

      id = R.id.result_title;
      TextView resultTitle = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      // Each field matches an id of the same name; for example, R.id.result_rate_or_feedback feeds
      // resultRateOrFeedback. The root cast throws ClassCastException if the top view is not a
      // ConstraintLayout.
      return new ActivityConnectResultBinding((ConstraintLayout) rootView, btnOk, close, resultDesc,
          resultIcon, resultRateOrFeedback, resultTitle);
    }
    // Reached only by a break; the int id is turned into its resource name so the message names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
