/*
 * Gives typed access to the about-screen layout: a LinearLayout root, a back ImageView and six
 * text views. bind checks eight child IDs in a fixed order and stops at the first one not found,
 * throwing a NullPointerException that names it; otherwise it builds the binding from seven of
 * them plus the root. The inflate overloads build the view tree first and then delegate to bind,
 * so both paths apply the same checks.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityAboutBinding implements ViewBinding {

    public final LinearLayout rootView;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tvAppVersion;
    @NonNull
    public final AppCompatTextView tvCheckUpdate;
    @NonNull
    public final AppCompatTextView tvContributors;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvTermsOfService;

    /**
     * Parameter names drop the tv prefix; title and appVersion share a type, as do privacyPolicy
     * and termsOfService, so swapping either pair compiles but wires the wrong views.
     */
    public ActivityAboutBinding(
            LinearLayout rootView,
            ImageView ivBack,
            TextView title,
            TextView appVersion,
            AppCompatTextView checkUpdate,
            AppCompatTextView contributors,
            TextView privacyPolicy,
            TextView termsOfService) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.title = title;
        this.tvAppVersion = appVersion;
        this.tvCheckUpdate = checkUpdate;
        this.tvContributors = contributors;
        this.tvPrivacyPolicy = privacyPolicy;
        this.tvTermsOfService = termsOfService;
    }

    public static ActivityAboutBinding bind(View rootView) {

        // id is updated before each lookup so the throw below reports the current one; the EULA
        // layout is required here but not stored in the binding.
        int id = R.id.eula_layout;
        do {
            LinearLayout eulaLayout = BillingClientHelper.findViewById(rootView, id);
            if (eulaLayout == null) {
                break;
            }

            id = R.id.iv_back;
            ImageView ivBack = BillingClientHelper.findViewById(rootView, id);
            if (ivBack == null) {
                break;
            }

            id = R.id.title;
            TextView title = BillingClientHelper.findViewById(rootView, id);
            if (title == null) {
                break;
            }

            id = R.id.tv_app_version;
            TextView appVersion = BillingClientHelper.findViewById(rootView, id);
            if (appVersion == null) {
                break;
            }

            id = R.id.tv_check_update;
            AppCompatTextView checkUpdate = BillingClientHelper.findViewById(rootView, id);
            if (checkUpdate == null) {
                break;
            }

            id = R.id.tv_contributors;
            AppCompatTextView contributors = BillingClientHelper.findViewById(rootView, id);
            if (contributors == null) {
                break;
            }

            id = R.id.tv_privacy_policy;
            TextView privacyPolicy = BillingClientHelper.findViewById(rootView, id);
            if (privacyPolicy == null) {
                break;
            }

            id = R.id.tv_terms_of_service;
            TextView termsOfService = BillingClientHelper.findViewById(rootView, id);
            if (termsOfService == null) {
                break;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityAboutBinding(
                    (LinearLayout) rootView,
                    ivBack,
                    title,
                    appVersion,
                    checkUpdate,
                    contributors,
                    privacyPolicy,
                    termsOfService);
        } while (false);
        // Reached only through a break; for example a missing title view leaves id at R.id.title,
        // and getResourceName turns it into a package:id/title style name appended to the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater ignores the root element's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; attachment happens below by hand, and
        // attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
