/*
 * Binds the purchase screen: a FrameLayout root with two RecyclerViews, a close image and two text
 * views, all kept as fields. bind searches for six ids in order, casts each result, and throws a
 * NullPointerException naming the first id that is missing. sub_desc is only checked for and is
 * not stored. The constructor writes the banner list into two fields, so bannerListView and
 * rvAutoScroll refer to the same RecyclerView.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityPruchaseBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView bannerListView;

  /**
   * This is the same object as bannerListView. The constructor has no separate parameter for it,
   * so adapters or scroll calls made through either field act on one view.
   */
  @NonNull
  public final RecyclerView rvAutoScroll;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView productListView;

  @NonNull
  public final TextView trialInfoView;

  @NonNull
  public final TextView tvSubscribe;

  public ActivityPruchaseBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bannerListView, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView productListView, @NonNull TextView trialInfoView,
      @NonNull TextView tvSubscribe) {
    this.rootView = rootView;
    this.bannerListView = bannerListView;
    // Copies the banner list reference; bind does no lookup of its own for this field.
    this.rvAutoScroll = bannerListView;
    this.ivClose = ivClose;
    this.productListView = productListView;
    this.trialInfoView = trialInfoView;
    this.tvSubscribe = tvSubscribe;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPruchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPruchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_pruchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPruchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner_list_view;
      RecyclerView bannerListView = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (bannerListView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.product_list_view;
      RecyclerView productListView = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (productListView == null) {
        break missingId;
      }

      // sub_desc must exist and be a TextView, but the result stays in a local and never reaches
      // the constructor.
      id = R.id.sub_desc;
      TextView subDesc = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (subDesc == null) {
        break missingId;
      }

      id = R.id.trial_info_view;
      TextView trialInfoView = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (trialInfoView == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      TextView tvSubscribe = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      // Arguments follow the constructor's order: banner list, close image, product list, trial
      // info, then subscribe text. The two RecyclerViews and the two TextViews share types, so
      // swapping either pair would still compile.
      return new ActivityPruchaseBinding((FrameLayout) rootView, bannerListView, ivClose,
          productListView, trialInfoView, tvSubscribe);
    }
    // For example, if trial_info_view is missing, the four ids before it passed, and the message
    // names trial_info_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
