/*
 * Binds a screen whose LinearLayout root holds three check boxes, three row containers, a back
 * image, a mask layout and a RecyclerView. bind checks eleven ids in order and throws a
 * NullPointerException naming the first one that is absent. The ScrollView and tv_select_apps are
 * checked but not stored, and the constructor keeps the other nine views plus the root.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivitySqlitTunnelingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * cbAll, cbAllow and cbNoAllow are three independent CheckBox views; this class sets no
   * listeners or grouping between them.
   */
  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final CheckBox cbAllow;

  @NonNull
  public final CheckBox cbNoAllow;

  /**
   * This field is typed as a plain ImageView, so the cast in bind accepts any ImageView under
   * iv_back.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llAllow;

  @NonNull
  public final LinearLayout llNoAllow;

  /**
   * Stored as a RelativeLayout, so bind's cast requires rl_mask to be one.
   */
  @NonNull
  public final RelativeLayout rlMask;

  @NonNull
  public final RecyclerView rvAddApps;

  /**
   * Three CheckBox parameters and three LinearLayout parameters sit in a row, so argument order is
   * the only thing tying each field to its id.
   */
  public ActivitySqlitTunnelingBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAll,
      @NonNull CheckBox cbAllow, @NonNull CheckBox cbNoAllow, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAll, @NonNull LinearLayout llAllow, @NonNull LinearLayout llNoAllow,
      @NonNull RelativeLayout rlMask, @NonNull RecyclerView rvAddApps) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.cbAllow = cbAllow;
    this.cbNoAllow = cbNoAllow;
    this.ivBack = ivBack;
    this.llAll = llAll;
    this.llAllow = llAllow;
    this.llNoAllow = llNoAllow;
    this.rlMask = rlMask;
    this.rvAddApps = rvAddApps;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySqlitTunnelingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySqlitTunnelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. If attachToParent is true, parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_sqlit_tunneling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySqlitTunnelingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cb_all;
      CheckBox cbAll = (CheckBox) BillingClientHelper.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.cb_allow;
      CheckBox cbAllow = (CheckBox) BillingClientHelper.findChildViewById(rootView, id);
      if (cbAllow == null) {
        break missingId;
      }

      id = R.id.cb_no_allow;
      CheckBox cbNoAllow = (CheckBox) BillingClientHelper.findChildViewById(rootView, id);
      if (cbNoAllow == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_allow;
      LinearLayout llAllow = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llAllow == null) {
        break missingId;
      }

      id = R.id.ll_no_allow;
      LinearLayout llNoAllow = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (llNoAllow == null) {
        break missingId;
      }

      id = R.id.rl_mask;
      RelativeLayout rlMask = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (rlMask == null) {
        break missingId;
      }

      id = R.id.rv_add_apps;
      // rv_add_apps is the last view that gets stored; the two lookups after it only check
      // presence and type.
      RecyclerView rvAddApps = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (rvAddApps == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The ScrollView and, below it, tv_select_apps must exist with these types, but both stay in
      // locals and are dropped when bind returns.
      ScrollView scrollView = (ScrollView) BillingClientHelper.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_select_apps;
      TextView tvSelectApps = (TextView) BillingClientHelper.findChildViewById(rootView, id);
      if (tvSelectApps == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. The check box and row arguments must keep the
      // constructor's order, because their types cannot tell them apart.
      return new ActivitySqlitTunnelingBinding((LinearLayout) rootView, cbAll, cbAllow, cbNoAllow,
          ivBack, llAll, llAllow, llNoAllow, rlMask, rvAddApps);
    }
    // For example, if rl_mask is absent, the seven ids before it pass, and the message carries
    // rl_mask's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
