package alravio.free.vpn.proxy.base.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.base.R;

/**
 * Bindings for one connect info list item. Both rootView and itemLayout refer to the same LinearLayout.
 */
public final class BaseConnectItemInfoBinding implements ViewBinding {
    @NonNull
    public final TextView info;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout itemLayout;

    public BaseConnectItemInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView info, @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.info = info;
        this.itemLayout = root;
    }

    @NonNull
    public static BaseConnectItemInfoBinding bind(@NonNull View rootView) {
        // Only the info view is required. Its absence throws with the resource name of that ID.
        int id = R.id.info;
        TextView info = BillingClientHelper.findViewById(rootView, id);
        if (info == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The root view is passed twice, once as rootView and once as itemLayout, so both fields point
        // at the same object. A non-LinearLayout root fails the cast.
        return new BaseConnectItemInfoBinding(((LinearLayout) rootView),
                info, (LinearLayout) rootView);
    }

    @NonNull
    public static BaseConnectItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null. The view is inflated unattached, then
     * added and bound.
     */
    @NonNull
    public static BaseConnectItemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_connect_item_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
