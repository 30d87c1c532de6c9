/*
 * Binds the card promotion layout while keeping only its LinearLayout root. bind checks eight
 * children, a subscribe text, a back image, a tag and the days, hours, minutes, price and seconds
 * texts, in a fixed order and throws a NullPointerException naming the first missing ID.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityCardPromotionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public ActivityCardPromotionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCardPromotionBinding bind(@NonNull View rootView) {

        // Each lookup result is cast and null-checked but never stored, so the binding only
        // guarantees these views exist and exposes none of them.
        int id = R.id.but_card_subscribe;
        do {
            // The explicit casts fix the expected class per ID: AppCompatTextView for seven IDs
            // and AppCompatImageView for im_card_back; a mismatched view throws
            // ClassCastException.
            if (((AppCompatTextView) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.im_card_back;
            if (((AppCompatImageView) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.tag;
            if (((AppCompatTextView) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.tv_card_days;
            if (((AppCompatTextView) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.tv_card_hours;
            if (((AppCompatTextView) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.tv_card_minutes;
            if (((AppCompatTextView) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.tv_card_price;
            if (((AppCompatTextView) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.tv_card_seconds;
            if (((AppCompatTextView) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            // Reached after all eight checks pass; the root itself must be a LinearLayout.
            return new ActivityCardPromotionBinding((LinearLayout) rootView);
        } while (false);
        // For example, a missing price view leaves id at R.id.tv_card_price, whose resource name
        // is appended to the message.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ActivityCardPromotionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root element's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCardPromotionBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_card_promotion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
