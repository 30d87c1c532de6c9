/*
 * Binds R.layout.reward_video_dialog to its LinearLayout root and requires five children: an ad
 * flag image, disconnect and free-VIP text buttons, a tip text and a close view. bind searches
 * them in that order and throws a NullPointerException naming the first one absent. The children
 * are not stored, so click handlers must be attached through views found from getRoot.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class RewardVideoDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public RewardVideoDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The add is manual and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.reward_video_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardVideoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_flag;
      AppCompatImageView adFlag = ViewBindings.findChildViewById(rootView, id);
      if (adFlag == null) {
        break missingId;
      }

      id = R.id.btn_disconnect;
      AppCompatTextView btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btn_get_free_vip;
      AppCompatTextView btnGetFreeVip = ViewBindings.findChildViewById(rootView, id);
      if (btnGetFreeVip == null) {
        break missingId;
      }

      id = R.id.get_free_tip;
      AppCompatTextView getFreeTip = ViewBindings.findChildViewById(rootView, id);
      if (getFreeTip == null) {
        break missingId;
      }

      // stay_close_button is typed as a bare View, so the layout may use any widget class for it.
      id = R.id.stay_close_button;
      View stayCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (stayCloseButton == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five children are found.
      return new RewardVideoDialogBinding((LinearLayout) rootView);
    }
    // Names the first absent child by its resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
