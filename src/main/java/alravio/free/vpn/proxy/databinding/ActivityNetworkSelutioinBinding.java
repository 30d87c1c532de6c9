/*
 * Wraps the inflated network solution screen, whose root is a LinearLayout holding a back image
 * and four included items, each exposed as a nested NetworkSolutionItemBinding. Either inflate
 * overload builds the view tree from the layout resource and hands it to bind. bind finds each
 * child by id in a fixed order, binds each included item as soon as its container is found, and
 * throws a NullPointerException naming the first id it cannot find. The constructor only stores
 * what bind found, and the fields are final, so each binding refers to one view tree for its whole
 * life.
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

import alravio.free.vpn.proxy.R;

public final class ActivityNetworkSelutioinBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Nested binding for the view found under solution_a; that item's own child views are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final NetworkSolutionItemBinding solutionA;

  @NonNull
  public final NetworkSolutionItemBinding solutionB;

  @NonNull
  public final NetworkSolutionItemBinding solutionC;

  @NonNull
  public final NetworkSolutionItemBinding solutionD;

  public ActivityNetworkSelutioinBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull NetworkSolutionItemBinding solutionA,
      @NonNull NetworkSolutionItemBinding solutionB, @NonNull NetworkSolutionItemBinding solutionC,
      @NonNull NetworkSolutionItemBinding solutionD) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.solutionA = solutionA;
    this.solutionB = solutionB;
    this.solutionC = solutionC;
    this.solutionD = solutionD;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkSelutioinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params taken from a parent, and it is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkSelutioinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching
    // happens separately below. Calling with attachToParent true and a null parent reaches
    // parent.addView and throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_network_selutioin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkSelutioinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.solution_a;
      View solutionA = BillingClientHelper.findChildViewById(rootView, id);
      if (solutionA == null) {
        break missingId;
      }
      // The nested bind runs right after its container is found, so it completes before solution_b
      // and the later ids are looked up.
      NetworkSolutionItemBinding binding_solutionA = NetworkSolutionItemBinding.bind(solutionA);

      id = R.id.solution_b;
      View solutionB = BillingClientHelper.findChildViewById(rootView, id);
      if (solutionB == null) {
        break missingId;
      }
      NetworkSolutionItemBinding binding_solutionB = NetworkSolutionItemBinding.bind(solutionB);

      id = R.id.solution_c;
      View solutionC = BillingClientHelper.findChildViewById(rootView, id);
      if (solutionC == null) {
        break missingId;
      }
      NetworkSolutionItemBinding binding_solutionC = NetworkSolutionItemBinding.bind(solutionC);

      id = R.id.solution_d;
      View solutionD = BillingClientHelper.findChildViewById(rootView, id);
      if (solutionD == null) {
        break missingId;
      }
      NetworkSolutionItemBinding binding_solutionD = NetworkSolutionItemBinding.bind(solutionD);

      // The root cast requires the layout's top view to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ActivityNetworkSelutioinBinding((LinearLayout) rootView, ivBack, binding_solutionA,
          binding_solutionB, binding_solutionC, binding_solutionD);
    }
    // id still holds the last value assigned before the break. For example, if solution_c is
    // missing, iv_back, solution_a and solution_b were found, and the message carries solution_c's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
