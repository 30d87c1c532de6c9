/*
 * Adapter data observer whose reaction is chosen by kind: 0 refreshes a Banner's current page, 1
 * updates a PageStateUpdater, 2 repopulates tabs, and the remaining kinds drive a RecyclerView's
 * update queue directly. Range changes on the RecyclerView are queued as pending operations, and a
 * layout is scheduled only when the queue goes from empty to one entry.
 */
package app.ui.pager;

import viewsupport.ViewHelper;

import androidx.recyclerview.widget.RecyclerView;

import alravio.free.vpn.proxy.widget.banner.Banner;

import java.util.ArrayList;
import java.util.WeakHashMap;

import adapterupdates.UpdateQueue;

import paging.PageStateUpdater;

import app.tabs.TabsBinder;

import recycler.DataObserver;

public final class RecyclerDataObserver extends DataObserver {

    public final int kind;
    public final Object target;

    public RecyclerDataObserver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 0 -> {
                Banner b = (Banner) this.target;
                b.showPager(b.getCurrentPager());
            }
            case 1 -> ((PageStateUpdater) this.target).update(true);
            case 2 -> ((TabsBinder) this.target).populateTabs();
            default -> {
                RecyclerView r = (RecyclerView) this.target;
                r.k(null);
                r.r0.structureChanged = true;
                r.Z(true);
                // A layout is requested here only if the update queue holds nothing pending after
                // the steps above.
                if (!r.o_2.hasPending()) {
                    r.requestLayout();
                }
            }
        }
    }

    @Override
    public final void onRangeChanged(int positionStart, int itemCount) {
        switch (kind) {
            case 0 -> onChanged();
            case 1 -> onChanged();
            case 2 -> ((TabsBinder) this.target).populateTabs();
            default -> {
                RecyclerView r = (RecyclerView) this.target;
                r.k(null);
                UpdateQueue e = r.o_2;
                // A non-positive itemCount queues nothing and leaves the flags alone.
                if (itemCount < 1) {
                    e.getClass();
                } else {
                    ArrayList pending = (ArrayList) e.pendingOps;
                    pending.add(e.obtainOp(4, positionStart, itemCount));
                    e.updateFlags = e.updateFlags | 4;
                    // Size 1 means the queue was empty before this add, so later operations join
                    // the same scheduled pass instead of scheduling another.
                    if (pending.size() == 1) {
                        triggerLayout();
                    }
                }
            }
        }
    }

    @Override
    public void onRangeRemoved(int positionStart, int itemCount) {
        switch (kind) {
            // Removals are ignored for a Banner, and for a RecyclerView only kind 3 handles them;
            // kinds above 3 do nothing here, although onRangeChanged treats them as a
            // RecyclerView.
            case 0 -> {
            }
            case 1 -> onChanged();
            case 2 -> ((TabsBinder) this.target).populateTabs();
            case 3 -> {
                RecyclerView r = (RecyclerView) this.target;
                r.k(null);
                UpdateQueue e = r.o_2;
                if (itemCount < 1) {
                    e.getClass();
                } else {
                    ArrayList pending = (ArrayList) e.pendingOps;
                    pending.add(e.obtainOp(2, positionStart, itemCount));
                    e.updateFlags = e.updateFlags | 2;
                    if (pending.size() == 1) {
                        triggerLayout();
                    }
                }
            }
            default -> {
            }
        }
    }

    public void triggerLayout() {
        RecyclerView r = (RecyclerView) this.target;
        // When all three conditions hold, r.s_3 is posted for the next animation frame; otherwise
        // K is set and a layout is requested directly.
        if (RecyclerView.P0 && r.D && r.C) {
            WeakHashMap tm = ViewHelper.viewMap;
            r.postOnAnimation(r.s_3);
        } else {
            r.K = true;
            r.requestLayout();
        }
    }
}
