/*
 * Callback that fills in the SwipeMenu passed to it. Its one method returns nothing.
 */
package com.selrarix.DCBShipper.swipemenulistview;

/**
 * SwipeMenu creator.
 * 
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
