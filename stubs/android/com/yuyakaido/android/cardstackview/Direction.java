package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

/** The ways a card can be swiped. */
public enum Direction {
    Left,
    Right,
    Top,
    Bottom;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
}
