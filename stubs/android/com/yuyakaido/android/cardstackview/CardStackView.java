// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), which no package registry
// serves here: a plain horizontal RecyclerView stack with only the members the app calls.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), which the package registry
 * does not serve. It is a plain RecyclerView whose cards sit side by side; {@link #swipe()} moves
 * on to the next card, wrapping round to the first. DashboardFragment is its only user.
 */
public class CardStackView extends RecyclerView {

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the next card, as an automatic swipe of the top card would. */
    public void swipe() {
        Adapter<?> adapter = getAdapter();
        LayoutManager manager = getLayoutManager();
        if (adapter == null || adapter.getItemCount() == 0 || !(manager instanceof CardStackLayoutManager)) {
            return;
        }
        CardStackLayoutManager stack = (CardStackLayoutManager) manager;
        if (stack.getSwipeableMethod() == SwipeableMethod.None) {
            return;
        }
        int next = (stack.getTopPosition() + 1) % adapter.getItemCount();
        stack.setTopPosition(next);
        smoothScrollToPosition(next);
        stack.notifyCardAppeared(next);
    }
}
