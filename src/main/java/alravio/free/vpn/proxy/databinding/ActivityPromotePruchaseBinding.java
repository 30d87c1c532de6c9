/*
 * Checks that the promotion purchase layout contains ten required children, then keeps only its
 * FrameLayout root. inflate builds the tree and passes it to bind. bind looks up each id in turn
 * and casts the result to the expected widget type. On the first null result it throws a
 * NullPointerException naming that id. The views it finds are held only in locals and dropped when
 * bind returns, so code using this binding reaches them through getRoot().
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityPromotePruchaseBinding implements ViewBinding {
  /**
   * This is the only stored view; none of the ten checked children get a field.
   */
  @NonNull
  public final FrameLayout rootView;

  public ActivityPromotePruchaseBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromotePruchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromotePruchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. If attachToParent is true while parent is null,
    // parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_promote_pruchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromotePruchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.im_premium_icon;
      // Each cast checks the view's class as well as its presence. A view with the right id but
      // another type throws ClassCastException instead of producing the missing-view message.
      AppCompatImageView imPremiumIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imPremiumIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      // iv_close is cast to FrameLayout, so the layout must declare that id on a FrameLayout or a
      // subclass of it.
      FrameLayout ivClose = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.promote_save;
      TextView promoteSave = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (promoteSave == null) {
        break missingId;
      }

      id = R.id.sub_desc;
      AppCompatTextView subDesc = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (subDesc == null) {
        break missingId;
      }

      id = R.id.subscribe_year;
      LinearLayout subscribeYear = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (subscribeYear == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      AppCompatTextView tvContinue = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_gift_day;
      AppCompatTextView tvGiftDay = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvGiftDay == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_month;
      TextView tvSubscribeMonth = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSubscribeMonth == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_year;
      TextView tvSubscribeYear = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSubscribeYear == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_year_m;
      TextView tvSubscribeYearM = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSubscribeYearM == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups returned non-null views. The root must also
      // be a FrameLayout, or the cast throws.
      return new ActivityPromotePruchaseBinding((FrameLayout) rootView);
    }
    // For example, if sub_desc is absent, the three ids before it passed, id still equals
    // R.id.sub_desc, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
