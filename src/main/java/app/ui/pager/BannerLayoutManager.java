/*
 * LinearLayoutManager for the banner pager that forwards three overridden calls to a wrapped
 * manager and builds a banner-specific smooth scroller. Extra layout space comes from reflectively
 * calling the wrapped manager's calculateExtraLayoutSpace. The banner reference lets the scroller
 * read its scroll duration.
 */
package app.ui.pager;

import accessibility.NodeInfoWrapper;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alravio.free.vpn.proxy.widget.banner.Banner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import recycler.LinearScroller;
import recycler.RecyclerState;
import recycler.ViewRecycler;

public final class BannerLayoutManager extends LinearLayoutManager {

    public final LinearLayoutManager delegate;
    public final Banner banner;

    public BannerLayoutManager(Banner banner, LinearLayoutManager layoutManager) {
        super(layoutManager.p);
        this.banner = banner;
        this.delegate = layoutManager;
    }

    @Override
    public final void B0(RecyclerView recyclerView, int position) {
        // Type 0 makes the scroller derive its deceleration time from banner.scrollDuration
        // through this manager's banner field.
        LinearScroller scroller = new CarouselSmoothScroller(this, recyclerView.getContext(), 0);
        scroller.targetPosition = position;
        C0(scroller);
    }

    @Override
    public final void E0(RecyclerState state, int[] extraSpace) {
        LinearLayoutManager delegate = this.delegate;
        try {
            // getDeclaredMethod looks only at the wrapped object's own runtime class, so the
            // method must be declared there, and the lookup uses the runtime classes of both
            // arguments.
            Method method = delegate.getClass().getDeclaredMethod("calculateExtraLayoutSpace", state.getClass(), extraSpace.getClass());
            method.setAccessible(true);
            method.invoke(delegate, state, extraSpace);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // On any of these failures the stack trace is printed and extraSpace keeps whatever
            // values the caller passed in.
            e.printStackTrace();
        }
    }

    @Override
    public final void V(ViewRecycler recycler, RecyclerState recyclerState, NodeInfoWrapper nodeInfo) {
        delegate.V(recycler, recyclerState, nodeInfo);
    }

    @Override
    public final boolean j0(ViewRecycler recycler, RecyclerState recyclerState, int action, Bundle arguments) {
        return delegate.j0(recycler, recyclerState, action, arguments);
    }

    @Override
    public final boolean o0(RecyclerView recyclerView, View view, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return delegate.o0(recyclerView, view, rect, immediate, focusedChildVisible);
    }
}
