/*
 * Gives typed access to the banner promotion screen: a FrameLayout root, a close ImageView, a
 * trial AppCompatTextView, an AppCompatImageView and six TextViews. bind checks ten child IDs in a
 * fixed order inside a single-pass do-while; the first null lookup breaks out to a
 * NullPointerException naming that ID. Nine of the ten reach the constructor, while content_layout
 * is only required to exist. Both inflate overloads inflate the layout and then call bind, so
 * every binding passes through the same checks.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityBannerPromotionBinding implements ViewBinding {
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView desc1;
    @NonNull
    public final TextView desc2;
    @NonNull
    public final TextView desc3;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final TextView pageDesc;
    @NonNull
    public final TextView pageTitle;
    @NonNull
    public final AppCompatTextView btnTrial;
    @NonNull
    public final TextView title;

    /**
     * The argument order matches bind's lookup order, not field order; the six TextView parameters
     * sit in two adjacent runs, so mixing up desc1 to desc3 or pageDesc, pageTitle and title
     * compiles but wires the wrong views.
     */
    public ActivityBannerPromotionBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton,
                                           @NonNull AppCompatTextView trialButton, @NonNull TextView desc1, @NonNull TextView desc2, @NonNull TextView desc3,
                                           @NonNull AppCompatImageView image, @NonNull TextView pageDesc, @NonNull TextView pageTitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.btnClose = closeButton;
        this.btnTrial = trialButton;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.desc3 = desc3;
        this.image = image;
        this.pageDesc = pageDesc;
        this.pageTitle = pageTitle;
        this.title = title;
    }

    @NonNull
    public static ActivityBannerPromotionBinding bind(@NonNull View rootView) {

        // id is reassigned before every lookup, so on failure it still holds the ID that came back
        // null, e.g. R.id.desc_2 if the second description is missing.
        int id = R.id.btn_close;
        do {
            ImageView closeButton = BillingClientHelper.findViewById(rootView, id);
            if (closeButton == null) {
                break;
            }

            id = R.id.btn_trial;
            AppCompatTextView trialButton = BillingClientHelper.findViewById(rootView, id);
            if (trialButton == null) {
                break;
            }

            // content_layout must exist and be a LinearLayout, yet no field keeps it.
            id = R.id.content_layout;
            LinearLayout contentLayout = BillingClientHelper.findViewById(rootView, id);
            if (contentLayout == null) {
                break;
            }

            id = R.id.desc_1;
            TextView desc1 = BillingClientHelper.findViewById(rootView, id);
            if (desc1 == null) {
                break;
            }

            id = R.id.desc_2;
            TextView desc2 = BillingClientHelper.findViewById(rootView, id);
            if (desc2 == null) {
                break;
            }

            id = R.id.desc_3;
            TextView desc3 = BillingClientHelper.findViewById(rootView, id);
            if (desc3 == null) {
                break;
            }

            id = R.id.image;
            AppCompatImageView image = BillingClientHelper.findViewById(rootView, id);
            if (image == null) {
                break;
            }

            id = R.id.page_desc;
            TextView pageDesc = BillingClientHelper.findViewById(rootView, id);
            if (pageDesc == null) {
                break;
            }

            id = R.id.page_title;
            TextView pageTitle = BillingClientHelper.findViewById(rootView, id);
            if (pageTitle == null) {
                break;
            }

            // title and page_title are separate IDs and map to separate fields.
            id = R.id.title;
            TextView title = BillingClientHelper.findViewById(rootView, id);
            if (title == null) {
                break;
            }

            // The root view must be a FrameLayout, or this cast throws ClassCastException.
            return new ActivityBannerPromotionBinding((FrameLayout) rootView, closeButton,
                    trialButton, desc1, desc2, desc3, image, pageDesc, pageTitle, title);
        } while (false);
        // Only reachable via break; concat appends the resource name for the failing id to the
        // fixed prefix.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityBannerPromotionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBannerPromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attachToParent true adds it here and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_banner_promotion, parent, false);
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
