/*
 * Wraps the item_feedback_describe layout, whose root view is itself the only text view, so the
 * binding holds one AppCompatTextView under two names. Callers either inflate the layout, which
 * then calls bind, or pass an already inflated root straight to bind.
 */
package alravio.free.vpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ItemFeedbackDescribeBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  /**
   * Same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final AppCompatTextView describeText;

  public ItemFeedbackDescribeBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView describeText) {
    this.rootView = rootView;
    this.describeText = describeText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackDescribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackDescribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, and attaching is
    // done by addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_feedback_describe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackDescribeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed, but the cast throws ClassCastException if the root is not an
    // AppCompatTextView.
    AppCompatTextView describeText = (AppCompatTextView) rootView;

    return new ItemFeedbackDescribeBinding((AppCompatTextView) rootView, describeText);
  }
}
