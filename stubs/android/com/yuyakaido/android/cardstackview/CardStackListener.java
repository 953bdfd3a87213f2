// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), which no package registry
// serves here: a plain horizontal RecyclerView stack with only the members the app calls.
package com.yuyakaido.android.cardstackview;

import android.view.View;

/** What a card stack tells about its cards. */
public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
