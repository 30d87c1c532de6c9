/*
 * Wraps an inflated thumbnail item layout whose root is a FrameLayout and holds typed references
 * to its two image views. The inflate overloads build the view tree and pass its root to bind,
 * which looks up each required child by id and either returns the binding or throws an exception
 * naming the first child it could not find.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class FbThumbnailItemLayoutBinding implements ViewBinding {

    public final FrameLayout rootLayout;

    public final AppCompatImageView thumbnail;

    public final AppCompatImageView thumbnailClose;

    public FbThumbnailItemLayoutBinding(FrameLayout rootLayout, AppCompatImageView thumbnail, AppCompatImageView thumbnailClose) {
        this.rootLayout = rootLayout;
        this.thumbnail = thumbnail;
        this.thumbnailClose = thumbnailClose;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }

    public static FbThumbnailItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so it can build layout parameters, and attaching is
     * done by hand afterwards. Passing attachToParent true with a null parent therefore fails at
     * addView.
     */
    public static FbThumbnailItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fb_thumbnail_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FbThumbnailItemLayoutBinding bind(View rootView) {
        // id always holds the id that was looked up last. If the thumbnail is found but
        // thumbnail_close is not, id still equals R.id.thumbnail_close at the throw, so the
        // message names thumbnail_close.
        int id = R.id.thumbnail;
        AppCompatImageView thumbnail = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
        if (thumbnail != null) {
            id = R.id.thumbnail_close;
            AppCompatImageView thumbnailClose = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
            if (thumbnailClose != null) {
                // The cast requires the layout's root to be a FrameLayout, otherwise a
                // ClassCastException is thrown.
                return new FbThumbnailItemLayoutBinding((FrameLayout) rootView, thumbnail, thumbnailClose);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
