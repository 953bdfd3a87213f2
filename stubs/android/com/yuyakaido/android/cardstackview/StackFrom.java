// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), which no package registry
// serves here: a plain horizontal RecyclerView stack with only the members the app calls.
package com.yuyakaido.android.cardstackview;

/** The side the cards below the top one peek out from. */
public enum StackFrom {
    None,
    Top,
    Bottom,
    Left,
    Right
}
