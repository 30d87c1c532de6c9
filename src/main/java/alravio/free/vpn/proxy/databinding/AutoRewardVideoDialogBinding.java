/*
 * Wraps the auto_reward_video_dialog layout. inflate builds the view tree, and bind confirms that
 * btn_start, get_free_tip and stay_close_button exist before it returns a binding. Only the root
 * LinearLayout is kept, so callers that need those children must find them again through getRoot.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class AutoRewardVideoDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public AutoRewardVideoDialogBinding(@NonNull LinearLayout rootView) {
    // bind passes its checked root here, while a direct caller skips the child checks entirely.
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoRewardVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoRewardVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that this call gets the root back. The optional attach
    // that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.auto_reward_video_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoRewardVideoDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Each break carries out the last ID tried. After all three checks pass, the method returns
    // inside the block, so the code after it runs only on a miss.
    missingId: {
      id = R.id.btn_start;
      AppCompatTextView btnStart = BillingClientHelper.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.get_free_tip;
      AppCompatTextView getFreeTip = BillingClientHelper.findChildViewById(rootView, id);
      if (getFreeTip == null) {
        break missingId;
      }

      id = R.id.stay_close_button;
      // It is typed as a plain View, so a view of any class under this ID satisfies the check.
      View stayCloseButton = BillingClientHelper.findChildViewById(rootView, id);
      if (stayCloseButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new AutoRewardVideoDialogBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
