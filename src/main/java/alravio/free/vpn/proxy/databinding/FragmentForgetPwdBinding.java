/*
 * Holds typed references to the views of the fragment_forget_pwd layout, so callers do not repeat
 * id lookups. Either inflate overload builds the layout and passes its root to bind. bind finds
 * each required child by id and stops at the first one absent, throwing with that view's resource
 * name; otherwise it calls the constructor with the views it found. The result exposes the root
 * and five child views as final fields that never change after construction.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class FragmentForgetPwdBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Same object as rootView, because the constructor assigns both from one argument, so either
     * name reaches the root FrameLayout.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final EditText etEmail;

    @NonNull
    public final AppCompatImageView ivSignBack;

    @NonNull
    public final TextView tvSignErrorDescription;

    @NonNull
    public final TextView tvVerifyEmailSend;

    @NonNull
    public final View vLine;

    /**
     * Stores the arguments without checks; bind is the path that ensures none of them is null.
     */
    public FragmentForgetPwdBinding(@NonNull FrameLayout rootView, @NonNull EditText etEmail,
            @NonNull AppCompatImageView ivSignBack, @NonNull TextView tvSignErrorDescription,
            @NonNull TextView tvVerifyEmailSend, @NonNull View vLine) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.etEmail = etEmail;
        this.ivSignBack = ivSignBack;
        this.tvSignErrorDescription = tvSignErrorDescription;
        this.tvVerifyEmailSend = tvVerifyEmailSend;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout's own root rather than the parent, and
        // that root is what bind needs; a given parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_forget_pwd, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForgetPwdBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The block is left either by the return at its end or by a break, so the code after it
        // runs only when a view is missing. For example, if et_email is found but iv_sign_back is
        // not, id holds R.id.iv_sign_back when control leaves the block.
        missingId: {
            id = R.id.et_email;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.iv_sign_back;
            AppCompatImageView ivSignBack = ViewBindings.findChildViewById(rootView, id);
            if (ivSignBack == null) {
                break missingId;
            }

            // This view and the two explanation texts after it must be present for binding to
            // succeed, yet none of them is passed to the constructor.
            id = R.id.ll_root;
            LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
            if (llRoot == null) {
                break missingId;
            }

            id = R.id.tv_forget_content_explain;
            TextView tvForgetContentExplain = ViewBindings.findChildViewById(rootView, id);
            if (tvForgetContentExplain == null) {
                break missingId;
            }

            id = R.id.tv_forget_content_verify;
            TextView tvForgetContentVerify = ViewBindings.findChildViewById(rootView, id);
            if (tvForgetContentVerify == null) {
                break missingId;
            }

            id = R.id.tv_sign_error_description;
            TextView tvSignErrorDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvSignErrorDescription == null) {
                break missingId;
            }

            id = R.id.tv_verify_email_send;
            TextView tvVerifyEmailSend = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyEmailSend == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new FragmentForgetPwdBinding((FrameLayout) rootView, etEmail, ivSignBack,
                    tvSignErrorDescription, tvVerifyEmailSend, vLine);
        }
        // getResourceName turns the id into a package:type/name string, so the message ends with
        // something like <package>:id/iv_sign_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
