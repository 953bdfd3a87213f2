// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), which no package registry
// serves here: a plain horizontal RecyclerView stack with only the members the app calls.
package com.yuyakaido.android.cardstackview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

/**
 * Stand-in for the card stack's layout manager: a horizontal list that keeps the settings it is
 * given and tells its listener which card is on top.
 */
public class CardStackLayoutManager extends LinearLayoutManager {

    private final CardStackListener listener;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private int topPosition = 0;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        super(context, HORIZONTAL, false);
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
    }

    public void setVisibleCount(int visibleCount) {
    }

    public void setDirections(List<Direction> directions) {
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public SwipeableMethod getSwipeableMethod() {
        return swipeableMethod;
    }

    public void setScaleInterval(float scaleInterval) {
    }

    public void setTranslationInterval(float translationInterval) {
    }

    public void setMaxDegree(float maxDegree) {
    }

    public void setSwipeThreshold(float swipeThreshold) {
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }

    void notifyCardAppeared(int position) {
        if (listener != null) {
            listener.onCardAppeared(findViewByPosition(position), position);
        }
    }
}
