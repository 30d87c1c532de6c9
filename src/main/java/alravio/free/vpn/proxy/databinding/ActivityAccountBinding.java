/*
 * Gives typed access to the account screen: a LinearLayout root plus sixteen child views for
 * account details, sign-in and sign-up, navigation, premium and order sections. bind walks
 * twenty-one IDs in a fixed order, breaking out of a single-pass do-while at the first lookup that
 * returns null and throwing a NullPointerException with that ID's resource name. Five of those IDs
 * are checked only for presence and never reach the constructor. The two inflate overloads inflate
 * the layout and then delegate to bind, so both paths apply the same checks and the same field
 * wiring.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityAccountBinding implements ViewBinding {
    @NonNull
    public final TextView accountExpired;
    @NonNull
    public final TextView accountExpiredTime;
    @NonNull
    public final AppCompatImageView accountIcon;
    @NonNull
    public final TextView accountName;
    @NonNull
    public final TextView accountType;
    @NonNull
    public final AppCompatTextView changePasswordButton;
    @NonNull
    public final ConstraintLayout goPremiumLayout;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatTextView logOutButton;
    @NonNull
    public final LinearLayout orderLayout;
    @NonNull
    public final TextView premiumDesc;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView imRefresh;
    /**
     * line1 and line2 are typed as plain View, so any view class under these IDs is accepted.
     */
    @NonNull
    public final View line1;
    @NonNull
    public final View line2;
    @NonNull
    public final TextView btnSignIn;
    @NonNull
    public final TextView btnSignUp;

    /**
     * Arguments follow the order in which bind finds views, not the field declaration order;
     * signInButton and signUpButton are both TextView, as are accountName and accountType, so
     * swapping such a pair compiles yet wires the wrong views.
     */
    public ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView accountExpired, @NonNull TextView accountExpiredTime, @NonNull AppCompatImageView accountIcon, @NonNull TextView accountName, @NonNull TextView accountType, @NonNull TextView signInButton, @NonNull TextView signUpButton, @NonNull AppCompatImageView refreshImage, @NonNull AppCompatImageView backImage, @NonNull View line1,
                                   @NonNull View line2,
                                   @NonNull AppCompatTextView changePasswordButton,
                                   @NonNull ConstraintLayout goPremiumLayout,
                                   @NonNull AppCompatTextView logOutButton,
                                   @NonNull LinearLayout orderLayout,
                                   @NonNull TextView premiumDesc) {
        // Four parameters carry names that differ from their fields: signInButton, signUpButton,
        // refreshImage and backImage map to btnSignIn, btnSignUp, imRefresh and ivBack.
        this.rootView = rootView;
        this.accountExpired = accountExpired;
        this.accountExpiredTime = accountExpiredTime;
        this.accountIcon = accountIcon;
        this.accountName = accountName;
        this.accountType = accountType;
        this.btnSignIn = signInButton;
        this.btnSignUp = signUpButton;
        this.imRefresh = refreshImage;
        this.ivBack = backImage;
        this.line1 = line1;
        this.line2 = line2;
        this.changePasswordButton = changePasswordButton;
        this.goPremiumLayout = goPremiumLayout;
        this.logOutButton = logOutButton;
        this.orderLayout = orderLayout;
        this.premiumDesc = premiumDesc;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the same LinearLayout that bind cast from its argument.
        return rootView;
    }

    @NonNull
    public static ActivityAccountBinding bind(@NonNull View rootView) {

        // id always holds the ID under test; after a break it tells the throw below which view was
        // missing, e.g. a missing sign-up button leaves id at R.id.btn_sign_up.
        int id = R.id.account_expired;
        // The loop body runs once; break is its only way to reach the exception, and a full pass
        // returns from inside.
        do {
            TextView accountExpired = BillingClientHelper.findViewById(rootView, id);
            if (accountExpired == null) {
                break;
            }

            id = R.id.account_expired_time;
            TextView accountExpiredTime = BillingClientHelper.findViewById(rootView, id);
            if (accountExpiredTime == null) {
                break;
            }

            id = R.id.account_icon;
            AppCompatImageView accountIcon = BillingClientHelper.findViewById(rootView, id);
            if (accountIcon == null) {
                break;
            }

            id = R.id.account_name;
            TextView accountName = BillingClientHelper.findViewById(rootView, id);
            if (accountName == null) {
                break;
            }

            id = R.id.account_type;
            TextView accountType = BillingClientHelper.findViewById(rootView, id);
            if (accountType == null) {
                break;
            }

            id = R.id.btn_sign_in;
            // Sign-in and sign-up views are checked before the image views, matching the
            // constructor's argument order.
            TextView signInButton = BillingClientHelper.findViewById(rootView, id);
            if (signInButton == null) {
                break;
            }

            id = R.id.btn_sign_up;
            TextView signUpButton = BillingClientHelper.findViewById(rootView, id);
            if (signUpButton == null) {
                break;
            }

            id = R.id.im_refresh;
            AppCompatImageView refreshImage = BillingClientHelper.findViewById(rootView, id);
            if (refreshImage == null) {
                break;
            }

            id = R.id.iv_back;
            AppCompatImageView backImage = BillingClientHelper.findViewById(rootView, id);
            if (backImage == null) {
                break;
            }

            id = R.id.line_1;
            View line1 = BillingClientHelper.findViewById(rootView, id);
            if (line1 == null) {
                break;
            }

            id = R.id.line_2;
            View line2 = BillingClientHelper.findViewById(rootView, id);
            if (line2 == null) {
                break;
            }

            id = R.id.ll_account_order;
            // ll_account_order is required and used as a RelativeLayout, but the binding keeps no
            // reference to it.
            RelativeLayout orderInfoLayout = BillingClientHelper.findViewById(rootView, id);
            if (orderInfoLayout == null) {
                break;
            }

            id = R.id.ll_change_email;
            // The change-email view is likewise checked and then dropped.
            AppCompatTextView changeEmailButton = BillingClientHelper.findViewById(rootView, id);
            if (changeEmailButton == null) {
                break;
            }

            id = R.id.ll_change_pwd;
            // Of the ll_ prefixed IDs, only ll_change_pwd, ll_go_premium and ll_log_out end up in
            // fields.
            AppCompatTextView changePasswordButton = BillingClientHelper.findViewById(rootView, id);
            if (changePasswordButton == null) {
                break;
            }

            id = R.id.ll_go_premium;
            ConstraintLayout goPremiumLayout = BillingClientHelper.findViewById(rootView, id);
            if (goPremiumLayout == null) {
                break;
            }

            id = R.id.ll_log_out;
            AppCompatTextView logOutButton = BillingClientHelper.findViewById(rootView, id);
            if (logOutButton == null) {
                break;
            }

            id = R.id.order_layout;
            // orderLayout is the LinearLayout under order_layout, distinct from the
            // ll_account_order view checked above.
            LinearLayout orderLayout = BillingClientHelper.findViewById(rootView, id);
            if (orderLayout == null) {
                break;
            }

            id = R.id.premium_desc;
            TextView premiumDesc = BillingClientHelper.findViewById(rootView, id);
            if (premiumDesc == null) {
                break;
            }

            // premium_title, tv_account_devices_num and tv_go_subscribe are the last three checks;
            // none of them is kept, but any one missing still makes bind throw.
            id = R.id.premium_title;
            TextView premiumTitle = BillingClientHelper.findViewById(rootView, id);
            if (premiumTitle == null) {
                break;
            }

            id = R.id.tv_account_devices_num;
            TextView devicesNum = BillingClientHelper.findViewById(rootView, id);
            if (devicesNum == null) {
                break;
            }

            id = R.id.tv_go_subscribe;
            TextView subscribeNowButton = BillingClientHelper.findViewById(rootView, id);
            if (subscribeNowButton == null) {
                break;
            }

            // Reached only when all twenty-one lookups succeeded; the root must be a LinearLayout
            // or this cast throws ClassCastException.
            return new ActivityAccountBinding(
                    (LinearLayout) rootView,
                    accountExpired,
                    accountExpiredTime,
                    accountIcon,
                    accountName,
                    accountType,
                    signInButton,
                    signUpButton,
                    refreshImage,
                    backImage,
                    line1,
                    line2,
                    changePasswordButton,
                    goPremiumLayout,
                    logOutButton,
                    orderLayout,
                    premiumDesc);
        } while (false);
        // The message is the fixed prefix followed by the resource name of the failing id, such as
        // one ending in id/btn_sign_up.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root element's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; attachment is done below by hand, so attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
