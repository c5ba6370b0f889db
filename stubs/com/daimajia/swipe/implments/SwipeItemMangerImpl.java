// Stand-in for AndroidSwipeLayout (daimajia), the post-1.2.0 API (master/JitPack), written from the app's calls:
// remembers which rows of an adapter are open, so a recycled row shows the open/closed state of its position, and
// keeps one row open at a time.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * Rows here always close each other, as in the library's default Single mode; this class offers no
 * way to pick the library's Multiple mode, which lets several rows stay open.
 */
public class SwipeItemMangerImpl {

    private final SwipeAdapterInterface swipeAdapterInterface;
    protected final Set<Integer> mOpenPositions = new HashSet<>();
    protected final Set<SwipeLayout> mShownLayouts = new HashSet<>();

    public SwipeItemMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        if (swipeAdapterInterface == null) {
            throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
        }
        this.swipeAdapterInterface = swipeAdapterInterface;
    }

    /** Ties the SwipeLayout of a row view to its position and shows that position's state. */
    public void bind(View view, int position) {
        int resId = swipeAdapterInterface.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        Object tag = swipeLayout.getTag(resId);
        Memory memory;
        if (tag instanceof Memory) {
            memory = (Memory) tag;
        } else {
            memory = new Memory();
            swipeLayout.addSwipeListener(memory);
            swipeLayout.setTag(resId, memory);
            mShownLayouts.add(swipeLayout);
        }
        memory.position = position;
        if (isOpen(position)) {
            swipeLayout.open(false, false);
        } else {
            swipeLayout.close(false, false);
        }
    }

    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }

    public void closeAllItems() {
        mOpenPositions.clear();
        for (SwipeLayout s : mShownLayouts) {
            s.close(true, true);
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : mShownLayouts) {
            if (s != layout) {
                s.close(true, true);
            }
        }
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    private class Memory implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mOpenPositions.clear();
            mOpenPositions.add(position);
            closeAllExcept(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(position);
        }
    }
}
