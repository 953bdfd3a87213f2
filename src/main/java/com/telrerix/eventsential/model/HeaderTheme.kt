package com.telrerix.eventsential.model

/**
 * The artwork style of a screen's dynamic header. CLASSIC is a plain collapsed app bar; the others
 * expand it to show their artwork.
 */
enum class HeaderTheme {
    CLASSIC,
    GEOMETRIC,
    RIBBONS,
    SCALLOPED
}
