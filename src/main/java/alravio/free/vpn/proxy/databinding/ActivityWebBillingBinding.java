/*
 * Binds a web billing screen whose LinearLayout root holds a back image and a FrameLayout, and
 * which must also contain a SyretorWebView. bind checks the three ids in order and throws a
 * NullPointerException naming the first one that is missing. The constructor keeps only the back
 * image and the FrameLayout, next to the root.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syretor.android.framework.uix.view.SyretorWebView;

import alravio.free.vpn.proxy.R;

public final class ActivityWebBillingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Held as a FrameLayout, so bind's cast requires web_view_root to be a FrameLayout or a subclass
   * of it.
   */
  @NonNull
  public final FrameLayout webViewRoot;

  public ActivityWebBillingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull FrameLayout webViewRoot) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.webViewRoot = webViewRoot;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. If attachToParent is true, parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_web_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBillingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The found view must be a SyretorWebView or the cast throws; it is then dropped, and
      // callers reach it only through the layout.
      id = R.id.dvWebView;
      SyretorWebView dvWebView = (SyretorWebView) BillingClientHelper.findChildViewById(rootView, id);
      if (dvWebView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.web_view_root;
      FrameLayout webViewRoot = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
      if (webViewRoot == null) {
        break missingId;
      }

      // Only ivBack and webViewRoot are passed to the constructor, and the root must be a
      // LinearLayout.
      return new ActivityWebBillingBinding((LinearLayout) rootView, ivBack, webViewRoot);
    }
    // For example, if dvWebView is present but iv_back is not, id was last set to R.id.iv_back,
    // and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
