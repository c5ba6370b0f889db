// Stand-in for SwipeMenuListView (baoyz, com.baoyz.swipemenulistview:library:1.3.0), written from the app's calls:
// fills the menu of a new row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
