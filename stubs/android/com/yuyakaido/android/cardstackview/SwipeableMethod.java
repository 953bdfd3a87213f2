// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), which no package registry
// serves here: a plain horizontal RecyclerView stack with only the members the app calls.
package com.yuyakaido.android.cardstackview;

/** Who may swipe the cards: the code, the user, both or nobody. */
public enum SwipeableMethod {
    AutomaticAndManual,
    Automatic,
    Manual,
    None
}
