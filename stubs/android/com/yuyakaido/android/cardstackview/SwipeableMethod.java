package com.yuyakaido.android.cardstackview;

/** Who may swipe the cards: the code, the user, both or nobody. */
public enum SwipeableMethod {
    AutomaticAndManual,
    Automatic,
    Manual,
    None
}
