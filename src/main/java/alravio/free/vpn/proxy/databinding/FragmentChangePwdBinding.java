/*
 * Holds typed references for the change-password form under a FrameLayout root: three EditText
 * inputs, three image views from the iv_*_pwd_v ids, three plain views from the v_*_pwd ids, plus
 * a button, a description and a back image. inflate builds the tree and hands its root to bind,
 * which looks up thirteen ids in a fixed order. bind calls the constructor only if all thirteen
 * are found; otherwise it throws an exception naming the first missing id.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class FragmentChangePwdBinding implements ViewBinding {

    public final FrameLayout rootLayout;

    /**
     * Filled from R.id.btn_change_pwd and cast only to TextView, so any TextView subclass, such as
     * a Button, works in the layout.
     */
    public final TextView changePwdButton;

    public final TextView description;

    /**
     * Filled from R.id.iv_new_pwd_v; the other two image views come from iv_old_pwd_v and
     * iv_repeat_pwd_v.
     */
    public final AppCompatImageView newPwdToggle;

    /**
     * This field and the two below are plain Views from v_new_pwd, v_old_pwd and v_repeat_pwd, so
     * any view class satisfies them.
     */
    public final View newPwdDivider;

    public final View oldPwdDivider;

    public final View repeatPwdDivider;

    /**
     * Stores the views without null checks. Parameter order differs from field order: the three
     * inputs come first, then the three image views and signBack, then description before the
     * three plain views.
     */
    public FragmentChangePwdBinding(FrameLayout rootLayout, TextView changePwdButton, EditText newPwdInput, EditText oldPwdInput, EditText repeatPwdInput, AppCompatImageView newPwdToggle, AppCompatImageView oldPwdToggle, AppCompatImageView repeatPwdToggle, AppCompatImageView signBack, TextView description, View newPwdDivider, View oldPwdDivider, View repeatPwdDivider) {
        this.rootLayout = rootLayout;
        this.changePwdButton = changePwdButton;
        this.newPwdInput = newPwdInput;
        this.oldPwdInput = oldPwdInput;
        this.repeatPwdInput = repeatPwdInput;
        this.newPwdToggle = newPwdToggle;
        this.oldPwdToggle = oldPwdToggle;
        this.repeatPwdToggle = repeatPwdToggle;
        this.ivSignBack = signBack;
        this.description = description;
        this.newPwdDivider = newPwdDivider;
        this.oldPwdDivider = oldPwdDivider;
        this.repeatPwdDivider = repeatPwdDivider;
    }

    /**
     * Filled from R.id.et_new_pwd; the next two come from et_old_pwd and et_repeat_pwd.
     */
    public final EditText newPwdInput;

    public final EditText oldPwdInput;

    public final EditText repeatPwdInput;

    public final AppCompatImageView oldPwdToggle;

    public final AppCompatImageView repeatPwdToggle;

    /**
     * Filled from R.id.iv_sign_back, passed in as signBack.
     */
    public final AppCompatImageView ivSignBack;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout parameters and stays
     * unattached.
     */
    public static FragmentChangePwdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only for layout parameters. Attaching happens here and
     * requires a non-null parent when attachToParent is true.
     */
    public static FragmentChangePwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_change_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChangePwdBinding bind(View rootView) {
        // id always holds the id being looked up. For example, if et_repeat_pwd is absent, the
        // chain falls through with id equal to R.id.et_repeat_pwd and the message names it.
        int id = R.id.btn_change_pwd;
        TextView changePwdButton = (TextView) BillingClientHelper.findChildViewById(rootView, id);
        if (changePwdButton != null) {
            id = R.id.et_new_pwd;
            EditText newPwdInput = (EditText) BillingClientHelper.findChildViewById(rootView, id);
            if (newPwdInput != null) {
                id = R.id.et_old_pwd;
                EditText oldPwdInput = (EditText) BillingClientHelper.findChildViewById(rootView, id);
                if (oldPwdInput != null) {
                    id = R.id.et_repeat_pwd;
                    EditText repeatPwdInput = (EditText) BillingClientHelper.findChildViewById(rootView, id);
                    if (repeatPwdInput != null) {
                        id = R.id.iv_new_pwd_v;
                        AppCompatImageView newPwdToggle = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                        if (newPwdToggle != null) {
                            id = R.id.iv_old_pwd_v;
                            AppCompatImageView oldPwdToggle = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                            if (oldPwdToggle != null) {
                                id = R.id.iv_repeat_pwd_v;
                                AppCompatImageView repeatPwdToggle = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                                if (repeatPwdToggle != null) {
                                    id = R.id.iv_sign_back;
                                    AppCompatImageView ivSignBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                                    if (ivSignBack != null) {
                                        // ll_root must be present and must be a LinearLayout, or
                                        // bind fails here.
                                        id = R.id.ll_root;
                                        LinearLayout root = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
                                        if (root != null) {
                                            id = R.id.tv_description;
                                            TextView description = (TextView) BillingClientHelper.findChildViewById(rootView, id);
                                            if (description != null) {
                                                id = R.id.v_new_pwd;
                                                // Fetched as a plain View, so only the id's presence
                                                // is checked.
                                                View vNewPwd = BillingClientHelper.findChildViewById(rootView, id);
                                                if (vNewPwd != null) {
                                                    id = R.id.v_old_pwd;
                                                    View vOldPwd = BillingClientHelper.findChildViewById(rootView, id);
                                                    if (vOldPwd != null) {
                                                        id = R.id.v_repeat_pwd;
                                                        View vRepeatPwd = BillingClientHelper.findChildViewById(rootView, id);
                                                        if (vRepeatPwd != null) {
                                                            // The root cast requires the layout's root to be a
                                                            // FrameLayout.
                                                            return new FragmentChangePwdBinding((FrameLayout) rootView, changePwdButton, newPwdInput, oldPwdInput, repeatPwdInput, newPwdToggle, oldPwdToggle, repeatPwdToggle, ivSignBack, description, vNewPwd, vOldPwd, vRepeatPwd);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. getResourceName turns the failing int id into its full
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
