// Stand-in for AndroidSwipeLayout (daimajia), the post-1.2.0 API (master/JitPack), written from the app's calls:
// what SwipeItemMangerImpl asks of an adapter.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    /** Id of the SwipeLayout inside the row at position. */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
