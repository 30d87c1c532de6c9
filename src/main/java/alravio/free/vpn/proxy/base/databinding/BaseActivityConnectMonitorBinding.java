/*
 * Gives typed access to the connect-monitor layout: its root ConstraintLayout, two TextViews and a
 * RecyclerView. inflate builds the view tree and hands it to bind, and bind may also be called on
 * a tree inflated elsewhere. bind looks up four required children in a fixed order and either
 * returns a binding or throws a NullPointerException naming the first missing ID.
 */
package alravio.free.vpn.proxy.base.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.base.R;

public final class BaseActivityConnectMonitorBinding implements ViewBinding {
    @NonNull
    public final TextView connectInfo;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView rateInfo;

    public BaseActivityConnectMonitorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView connectInfo, @NonNull RecyclerView list, @NonNull TextView rateInfo) {
        this.rootView = rootView;
        this.connectInfo = connectInfo;
        this.list = list;
        this.rateInfo = rateInfo;
    }

    @NonNull
    public static BaseActivityConnectMonitorBinding bind(@NonNull View rootView) {
        // id always holds the ID being checked, so after any break the message below names the
        // view that was missing.
        int id = R.id.connect_info;
        do {
            TextView connectInfo = BillingClientHelper.findViewById(rootView, id);
            if (connectInfo == null) {
                break;
            }
            id = R.id.line;
            // The line view must exist but is not kept in a field.
            if (BillingClientHelper.findViewById(rootView, id) == null) {
                break;
            }
            id = R.id.list;
            RecyclerView list = BillingClientHelper.findViewById(rootView, id);
            if (list == null) {
                break;
            }
            id = R.id.rate_info;
            TextView rateInfo = BillingClientHelper.findViewById(rootView, id);
            if (rateInfo == null) {
                break;
            }
            // The root must be a ConstraintLayout; any other type throws ClassCastException here.
            return new BaseActivityConnectMonitorBinding((ConstraintLayout) rootView, connectInfo,
                    list, rateInfo);
        } while (false);
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static BaseActivityConnectMonitorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseActivityConnectMonitorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so parent only supplies layout params; attaching is done by
        // hand and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.base_activity_connect_monitor, parent, false);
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
