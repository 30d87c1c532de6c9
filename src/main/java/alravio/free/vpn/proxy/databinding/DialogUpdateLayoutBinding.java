/*
 * Binds dialog_update_layout, a LinearLayout root with eight required ids, the same set that
 * dialog_new_update_layout checks except that line_view replaces im_update_bg. bind checks them in
 * order and returns a binding around the root only if all are found; the first null aborts with a
 * NullPointerException naming that id. Both inflate overloads delegate to bind after inflating, so
 * no binding is returned for an incomplete tree.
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
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class DialogUpdateLayoutBinding implements ViewBinding {
  /**
   * Set once by the constructor; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  public DialogUpdateLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the new tree is returned detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root; when parent is non-null, layout
    // params are still generated from it.
    View root = inflater.inflate(R.layout.dialog_update_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being checked, which the code after the block uses to name the failure.
    int id;
    missingId: {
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

      // line_view is the seventh check; a tree with the six ids above but no line_view exits here,
      // and update_progress_bar is never looked up.
      id = R.id.line_view;
      View lineView = BillingClientHelper.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.update_progress_bar;
      ProgressBar updateProgressBar = BillingClientHelper.findChildViewById(rootView, id);
      if (updateProgressBar == null) {
        break missingId;
      }

      // All eight ids were found, but the cast still throws ClassCastException if the root is not
      // a LinearLayout.
      return new DialogUpdateLayoutBinding((LinearLayout) rootView);
    }
    // getResourceName resolves the failing id against the root's Resources to give a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
