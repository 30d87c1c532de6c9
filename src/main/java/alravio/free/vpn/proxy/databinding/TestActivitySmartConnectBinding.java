/*
 * Gives callers typed, non-null references to every widget of the test_activity_smart_connect
 * layout: a ScrollView root holding one button, eight check boxes, two edit texts, two radio
 * buttons, a radio group and a text view. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds each child by id and passes them all to the constructor, and it can
 * also be called directly on an already inflated tree. A missing child stops construction with a
 * NullPointerException naming that id, so bind never returns a partly filled binding.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

/**
 * Instances do not change after construction: every field is final and is set once by the
 * constructor.
 */
public final class TestActivitySmartConnectBinding implements ViewBinding {
  /**
   * The layout root, and the value getRoot returns. bind obtains it by casting the view it is
   * given, so that view must be a ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnSetOk;

  @NonNull
  public final CheckBox cbConnectOtherFail;

  @NonNull
  public final CheckBox cbConnectVpnTokenFail;

  @NonNull
  public final CheckBox cbGetVpnListFail;

  @NonNull
  public final CheckBox cbLoginFailAcc;

  @NonNull
  public final CheckBox cbLoginFailNoAcc;

  @NonNull
  public final CheckBox cbLoginOtherFail;

  @NonNull
  public final CheckBox cbRegisterOtherFail;

  @NonNull
  public final CheckBox cbSyncFail;

  @NonNull
  public final EditText etSetCity;

  @NonNull
  public final EditText etSetCountry;

  @NonNull
  public final RadioButton rbFree;

  @NonNull
  public final RadioButton rbVip;

  @NonNull
  public final RadioGroup rgServerType;

  @NonNull
  public final TextView tvCurrSetSmart;

  /**
   * Stores the views exactly as given, without checking them. bind is the path that makes sure
   * each one was found, so direct callers must pass non-null views themselves.
   */
  public TestActivitySmartConnectBinding(@NonNull ScrollView rootView, @NonNull Button btnSetOk,
      @NonNull CheckBox cbConnectOtherFail, @NonNull CheckBox cbConnectVpnTokenFail,
      @NonNull CheckBox cbGetVpnListFail, @NonNull CheckBox cbLoginFailAcc,
      @NonNull CheckBox cbLoginFailNoAcc, @NonNull CheckBox cbLoginOtherFail,
      @NonNull CheckBox cbRegisterOtherFail, @NonNull CheckBox cbSyncFail,
      @NonNull EditText etSetCity, @NonNull EditText etSetCountry, @NonNull RadioButton rbFree,
      @NonNull RadioButton rbVip, @NonNull RadioGroup rgServerType, @NonNull TextView tvCurrSetSmart) {
    this.rootView = rootView;
    this.btnSetOk = btnSetOk;
    this.cbConnectOtherFail = cbConnectOtherFail;
    this.cbConnectVpnTokenFail = cbConnectVpnTokenFail;
    this.cbGetVpnListFail = cbGetVpnListFail;
    this.cbLoginFailAcc = cbLoginFailAcc;
    this.cbLoginFailNoAcc = cbLoginFailNoAcc;
    this.cbLoginOtherFail = cbLoginOtherFail;
    this.cbRegisterOtherFail = cbRegisterOtherFail;
    this.cbSyncFail = cbSyncFail;
    this.etSetCity = etSetCity;
    this.etSetCountry = etSetCountry;
    this.rbFree = rbFree;
    this.rbVip = rbVip;
    this.rgServerType = rgServerType;
    this.tvCurrSetSmart = tvCurrSetSmart;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static TestActivitySmartConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestActivitySmartConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // parent without adding the view. Adding happens below, and only when asked.
    View root = inflater.inflate(R.layout.test_activity_smart_connect, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestActivitySmartConnectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block lets every failed lookup jump past the constructor call while id still
    // holds the resource id that failed. For example, if btn_set_ok is found but
    // cb_connect_other_fail is not, id equals R.id.cb_connect_other_fail at the throw.
    missingId: {
      id = R.id.btn_set_ok;
      // The cast assumes the layout declares this id on a Button-compatible view; any other widget
      // type raises ClassCastException here.
      Button btnSetOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSetOk == null) {
        break missingId;
      }

      id = R.id.cb_connect_other_fail;
      CheckBox cbConnectOtherFail = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbConnectOtherFail == null) {
        break missingId;
      }

      id = R.id.cb_connect_vpn_token_fail;
      CheckBox cbConnectVpnTokenFail = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbConnectVpnTokenFail == null) {
        break missingId;
      }

      id = R.id.cb_get_vpn_list_fail;
      CheckBox cbGetVpnListFail = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbGetVpnListFail == null) {
        break missingId;
      }

      id = R.id.cb_login_fail_acc;
      CheckBox cbLoginFailAcc = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbLoginFailAcc == null) {
        break missingId;
      }

      id = R.id.cb_login_fail_no_acc;
      CheckBox cbLoginFailNoAcc = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbLoginFailNoAcc == null) {
        break missingId;
      }

      id = R.id.cb_login_other_fail;
      CheckBox cbLoginOtherFail = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbLoginOtherFail == null) {
        break missingId;
      }

      id = R.id.cb_register_other_fail;
      CheckBox cbRegisterOtherFail = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbRegisterOtherFail == null) {
        break missingId;
      }

      id = R.id.cb_sync_fail;
      CheckBox cbSyncFail = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSyncFail == null) {
        break missingId;
      }

      id = R.id.et_set_city;
      EditText etSetCity = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSetCity == null) {
        break missingId;
      }

      id = R.id.et_set_country;
      EditText etSetCountry = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSetCountry == null) {
        break missingId;
      }

      id = R.id.rb_free;
      RadioButton rbFree = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbFree == null) {
        break missingId;
      }

      id = R.id.rb_vip;
      RadioButton rbVip = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbVip == null) {
        break missingId;
      }

      id = R.id.rg_server_type;
      RadioGroup rgServerType = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgServerType == null) {
        break missingId;
      }

      id = R.id.tv_curr_set_smart;
      TextView tvCurrSetSmart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrSetSmart == null) {
        break missingId;
      }

      // Reached only when all fifteen child lookups succeeded. The cast requires the root view to
      // be a ScrollView.
      return new TestActivitySmartConnectBinding((ScrollView) rootView, btnSetOk,
          cbConnectOtherFail, cbConnectVpnTokenFail, cbGetVpnListFail, cbLoginFailAcc,
          cbLoginFailNoAcc, cbLoginOtherFail, cbRegisterOtherFail, cbSyncFail, etSetCity,
          etSetCountry, rbFree, rbVip, rgServerType, tvCurrSetSmart);
    }
    // Turns the numeric id into its package:type/name form, so the message names the view instead
    // of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
