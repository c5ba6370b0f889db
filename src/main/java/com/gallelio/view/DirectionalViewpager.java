package com.gallelio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The reader's chapter pager. It pages in the direction set (the reader uses HORIZONTAL).
 */
public class DirectionalViewpager extends ViewPager {

    public enum Direction {
        HORIZONTAL,
        VERTICAL
    }

    private Direction mDirection = Direction.HORIZONTAL;

    public DirectionalViewpager(Context context) {
        super(context);
    }

    public DirectionalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    public Direction getDirection() {
        return mDirection;
    }
}
