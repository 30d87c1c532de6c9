/*
 * Binds the item_language layout and exposes its LinearLayout root together with the cb_language
 * check box, the ll_all LinearLayout and the tv_language_name text. inflate creates the view tree
 * and delegates to bind, which looks up the three children in a fixed order and stops at the first
 * that is absent.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbLanguage;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final TextView tvLanguageName;

  /**
   * Stores the views as given without checks, so the non-null guarantee comes from bind, not from
   * this constructor.
   */
  public ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLanguage,
      @NonNull LinearLayout llAll, @NonNull TextView tvLanguageName) {
    this.rootView = rootView;
    this.cbLanguage = cbLanguage;
    this.llAll = llAll;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_language;
      // Lookup order decides which id is reported: if both cb_language and tv_language_name are
      // absent, only cb_language is named.
      CheckBox cbLanguage = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbLanguage == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      TextView tvLanguageName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      // The root is cast last, so a root of the wrong type throws ClassCastException only after
      // all three children were found.
      return new ItemLanguageBinding((LinearLayout) rootView, cbLanguage, llAll, tvLanguageName);
    }
    // The message uses the resource name of the last id tried, for example one ending in id/ll_all
    // when only that child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
