/*
 * Gives typed access to the activity_contributors layout: a back icon and a RecyclerView under a
 * LinearLayout root. inflate produces the view tree and passes it to bind. bind requires both
 * children and throws, naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityContributorsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RecyclerView contributorsList;

  public ActivityContributorsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull RecyclerView contributorsList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contributorsList = contributorsList;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContributorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated layout rather than parent; attaching
    // happens by hand, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contributors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContributorsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn and reports the first id that is missing.
    int id;
    // If iv_back is found but rr_contributors is not, id is left at rr_contributors, and that name
    // appears in the exception.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rr_contributors;
      RecyclerView rrContributors = (RecyclerView) BillingClientHelper.findChildViewById(rootView, id);
      if (rrContributors == null) {
        break missingId;
      }

      // The lookup ids differ from the field names: iv_back becomes backButton and rr_contributors
      // becomes contributorsList. The root must be a LinearLayout or the cast throws.
      return new ActivityContributorsBinding((LinearLayout) rootView, ivBack, rrContributors);
    }
    // The int id from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
