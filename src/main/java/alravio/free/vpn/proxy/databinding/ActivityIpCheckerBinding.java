/*
 * Provides typed access to the activity_ip_checker layout. inflate builds the view tree and hands
 * it to bind, which requires im_ip_checker_back and web_view and only then builds the binding. The
 * first one missing is named in the thrown exception.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.syretor.android.framework.uix.view.SyretorWebView;

import alravio.free.vpn.proxy.R;

/**
 * Binding for activity_ip_checker, holding a back button and a SyretorWebView under a
 * LinearLayout root.
 */
public final class ActivityIpCheckerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final SyretorWebView webView;

  public ActivityIpCheckerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull SyretorWebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.webView = webView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpCheckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpCheckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated layout rather than parent; attaching is done
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ip_checker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpCheckerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and reports the first id that is missing.
    int id;
    // If the back icon is found but web_view is not, id is left at web_view, and that name appears
    // in the exception.
    missingId: {
      id = R.id.im_ip_checker_back;
      AppCompatImageView imIpCheckerBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (imIpCheckerBack == null) {
        break missingId;
      }

      id = R.id.web_view;
      // web_view must be a SyretorWebView; a view of another class under that id fails the cast
      // with ClassCastException.
      SyretorWebView webView = (SyretorWebView) BillingClientHelper.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // im_ip_checker_back is stored as backButton, and the root must be a LinearLayout, or the
      // cast throws.
      return new ActivityIpCheckerBinding((LinearLayout) rootView, imIpCheckerBack, webView);
    }
    // The int id left by the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
