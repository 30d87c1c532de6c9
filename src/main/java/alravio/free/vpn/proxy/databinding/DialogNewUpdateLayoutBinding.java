/*
 * Inflates or wraps the dialog_new_update_layout view tree and checks that it holds eight required
 * child ids before handing back a binding. Both inflate overloads end in bind, so every inflate
 * path runs the same checks, and bind can also be called directly on a view inflated elsewhere.
 * The binding keeps only the LinearLayout root, which getRoot returns. A root that lacks any
 * checked id makes bind throw instead of returning.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogNewUpdateLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public DialogNewUpdateLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build layout params for the root from it, while false
    // makes inflate return the inflated root rather than the parent; attaching happens below only
    // when asked.
    View root = inflater.inflate(R.layout.dialog_new_update_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly; the one-argument inflate passes null and false so it never reaches here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUpdateLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break out of the labeled block it names the
    // first child that was not found.
    int id;
    missingId: {
      // Checks run in a fixed order; if downloading_progress_text and the close button resolve but
      // fuix_app_update_desc does not, the block exits with id set to fuix_app_update_desc and the
      // later ids are not tried.
      id = R.id.downloading_progress_text;
      TextView downloadingProgressText = BillingClientHelper.findChildViewById(rootView, id);
      if (downloadingProgressText == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_close_button;
      View fuixAppUpdateCloseButton = BillingClientHelper.findChildViewById(rootView, id);
      if (fuixAppUpdateCloseButton == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_desc;
      TextView fuixAppUpdateDesc = BillingClientHelper.findChildViewById(rootView, id);
      if (fuixAppUpdateDesc == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_title;
      TextView fuixAppUpdateTitle = BillingClientHelper.findChildViewById(rootView, id);
      if (fuixAppUpdateTitle == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_update_button;
      TextView fuixAppUpdateUpdateButton = BillingClientHelper.findChildViewById(rootView, id);
      if (fuixAppUpdateUpdateButton == null) {
        break missingId;
      }

      id = R.id.fuix_app_update_what_is_new;
      TextView fuixAppUpdateWhatIsNew = BillingClientHelper.findChildViewById(rootView, id);
      if (fuixAppUpdateWhatIsNew == null) {
        break missingId;
      }

      id = R.id.im_update_bg;
      AppCompatImageView imUpdateBg = BillingClientHelper.findChildViewById(rootView, id);
      if (imUpdateBg == null) {
        break missingId;
      }

      id = R.id.update_progress_bar;
      ProgressBar updateProgressBar = BillingClientHelper.findChildViewById(rootView, id);
      if (updateProgressBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups are non-null; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new DialogNewUpdateLayoutBinding((LinearLayout) rootView);
    }
    // getResourceName turns the int id into its full resource name, ending in id/ and the entry
    // name, so the message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
