/*
 * Binds the billing screen layout but keeps only its LinearLayout root. bind requires four child
 * views to exist in a fixed order, each cast to Button, and throws a NullPointerException naming
 * the first one it cannot find; the inflate overloads inflate the layout and then run the same
 * bind.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class ActivityBillingBinding implements ViewBinding {

    public final LinearLayout rootView;

    public ActivityBillingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBillingBinding bind(@NonNull View rootView) {

        // None of the four buttons is stored; each lookup only proves presence, and a view of
        // another type under these IDs fails the Button cast.
        int id = R.id.btn_connect_gp;
        do {
            if (((Button) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.btn_disconnect_gp;
            if (((Button) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.btn_query_purchase_history;
            if (((Button) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            id = R.id.btn_query_sku_details;
            if (((Button) BillingClientHelper.findViewById(rootView, id)) == null) {
                break;
            }

            return new ActivityBillingBinding((LinearLayout) rootView);
        } while (false);
        // id still holds the failing ID here, e.g. R.id.btn_query_sku_details if only the last
        // check failed.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_billing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
