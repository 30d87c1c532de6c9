/*
 * Wraps the test_layout layout, whose FrameLayout root must contain a TProgressBar with id
 * tpb_connect_state. inflate builds the tree and passes it to bind. bind checks that this child
 * exists and then keeps only the root.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.TProgressBar;

public final class TestLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public TestLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.test_layout, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.tpb_connect_state;
      // This lookup only checks that the view is present: its result is not stored, but a null
      // still stops bind, with the view's name in the exception.
      TProgressBar tpbConnectState = (TProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (tpbConnectState == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new TestLayoutBinding((FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
