package com.telrerix.eventsential.model

/**
 * The format of exported or shared text: HTML markup or plain text.
 */
enum class TextFormat {
    HTML,
    PLAINTEXT
}
