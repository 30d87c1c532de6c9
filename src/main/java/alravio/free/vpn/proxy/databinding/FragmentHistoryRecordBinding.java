/*
 * Gives typed access to the views of the fragment_history_record layout, whose root is a
 * LinearLayout. inflate builds the layout from the resource and passes the root to bind. bind
 * resolves each required child by id in a fixed sequence, and the first lookup that returns null
 * sends control out of the labeled block to throw with that view's resource name. When all are
 * found, the constructor stores them in final public fields, and getRoot returns the LinearLayout
 * the binding was made for. Fields are assigned once, so a binding stays tied to the one inflated
 * view tree.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.SegmentTabLayout;

public final class FragmentHistoryRecordBinding implements ViewBinding {
    /**
     * The view bind received, cast to LinearLayout; getRoot returns this same instance.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SegmentTabLayout classLayout;

    @NonNull
    public final EditText etCountrySearch;

    @NonNull
    public final FrameLayout flSearch;

    @NonNull
    public final RecyclerView historyRecordList;

    @NonNull
    public final AppCompatImageView imHistoryListBack;

    @NonNull
    public final AppCompatImageView imServiceRefresh;

    @NonNull
    public final AppCompatImageView imServiceSearch;

    @NonNull
    public final AppCompatImageView imageClear;

    @NonNull
    public final RelativeLayout rlHistoryRecord;

    @NonNull
    public final TextView tvCountrySearchHint;

    @NonNull
    public final AppCompatTextView tvHistoryTitle;

    @NonNull
    public final AppCompatTextView tvNoView;

    @NonNull
    public final View viewPlaceholder;

    /**
     * Only copies references; a caller that builds a binding directly takes on the non-null
     * contract that bind otherwise enforces.
     */
    public FragmentHistoryRecordBinding(@NonNull LinearLayout rootView,
            @NonNull SegmentTabLayout classLayout, @NonNull EditText etCountrySearch,
            @NonNull FrameLayout flSearch, @NonNull RecyclerView historyRecordList,
            @NonNull AppCompatImageView imHistoryListBack,
            @NonNull AppCompatImageView imServiceRefresh,
            @NonNull AppCompatImageView imServiceSearch, @NonNull AppCompatImageView imageClear,
            @NonNull RelativeLayout rlHistoryRecord, @NonNull TextView tvCountrySearchHint,
            @NonNull AppCompatTextView tvHistoryTitle, @NonNull AppCompatTextView tvNoView,
            @NonNull View viewPlaceholder) {
        this.rootView = rootView;
        this.classLayout = classLayout;
        this.etCountrySearch = etCountrySearch;
        this.flSearch = flSearch;
        this.historyRecordList = historyRecordList;
        this.imHistoryListBack = imHistoryListBack;
        this.imServiceRefresh = imServiceRefresh;
        this.imServiceSearch = imServiceSearch;
        this.imageClear = imageClear;
        this.rlHistoryRecord = rlHistoryRecord;
        this.tvCountrySearchHint = tvCountrySearchHint;
        this.tvHistoryTitle = tvHistoryTitle;
        this.tvNoView = tvNoView;
        this.viewPlaceholder = viewPlaceholder;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHistoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params. With
        // attachToRoot false, inflate returns the inflated root itself rather than the parent, and
        // that root is what bind must receive.
        View root = inflater.inflate(R.layout.fragment_history_record, parent, false);
        // With attachToParent true, parent must not be null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHistoryRecordBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The order of the checks decides which id is reported when several views are missing,
        // because the earliest in this sequence wins. For instance, if both fl_search and
        // tv_no_view are absent, the exception names fl_search.
        missingId: {
            id = R.id.class_layout;
            // The lookup is generic, so the returned view is cast to the variable's type on
            // assignment. A view with this id but of another class throws ClassCastException
            // instead of reaching the null check.
            SegmentTabLayout classLayout = ViewBindings.findChildViewById(rootView, id);
            if (classLayout == null) {
                break missingId;
            }

            id = R.id.et_country_search;
            EditText etCountrySearch = ViewBindings.findChildViewById(rootView, id);
            if (etCountrySearch == null) {
                break missingId;
            }

            id = R.id.fl_search;
            FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
            if (flSearch == null) {
                break missingId;
            }

            id = R.id.history_record_list;
            RecyclerView historyRecordList = ViewBindings.findChildViewById(rootView, id);
            if (historyRecordList == null) {
                break missingId;
            }

            id = R.id.im_history_list_back;
            AppCompatImageView imHistoryListBack = ViewBindings.findChildViewById(rootView, id);
            if (imHistoryListBack == null) {
                break missingId;
            }

            id = R.id.im_service_refresh;
            AppCompatImageView imServiceRefresh = ViewBindings.findChildViewById(rootView, id);
            if (imServiceRefresh == null) {
                break missingId;
            }

            id = R.id.im_service_search;
            AppCompatImageView imServiceSearch = ViewBindings.findChildViewById(rootView, id);
            if (imServiceSearch == null) {
                break missingId;
            }

            id = R.id.image_clear;
            AppCompatImageView imageClear = ViewBindings.findChildViewById(rootView, id);
            if (imageClear == null) {
                break missingId;
            }

            id = R.id.rl_history_record;
            RelativeLayout rlHistoryRecord = ViewBindings.findChildViewById(rootView, id);
            if (rlHistoryRecord == null) {
                break missingId;
            }

            // The status bar view must be present for binding to succeed, but it is not handed to
            // the constructor and has no field.
            id = R.id.status_bar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.tv_country_search_hint;
            TextView tvCountrySearchHint = ViewBindings.findChildViewById(rootView, id);
            if (tvCountrySearchHint == null) {
                break missingId;
            }

            id = R.id.tv_history_title;
            AppCompatTextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTitle == null) {
                break missingId;
            }

            id = R.id.tv_no_view;
            AppCompatTextView tvNoView = ViewBindings.findChildViewById(rootView, id);
            if (tvNoView == null) {
                break missingId;
            }

            id = R.id.view_placeholder;
            View viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (viewPlaceholder == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout; the lookups
            // above do not check the root's type.
            return new FragmentHistoryRecordBinding((LinearLayout) rootView, classLayout,
                    etCountrySearch, flSearch, historyRecordList, imHistoryListBack,
                    imServiceRefresh, imServiceSearch, imageClear, rlHistoryRecord,
                    tvCountrySearchHint, tvHistoryTitle, tvNoView, viewPlaceholder);
        }
        // Reached only through a break, with id still holding the missing view's id;
        // getResourceName renders it as package:type/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
