package com.yuyakaido.android.cardstackview;

/** The side the cards below the top one peek out from. */
public enum StackFrom {
    None,
    Top,
    Bottom,
    Left,
    Right
}
