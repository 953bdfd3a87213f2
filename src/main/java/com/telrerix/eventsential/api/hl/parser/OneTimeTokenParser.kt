/*
 * Extracts the Token string from a one-time SSO token response object and returns it, or returns
 * null when the token is missing or is JSON null.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import timber.log.Timber

/**
 * Responsible for parsing out a Higher Logic one-time SSO token.
 */
class OneTimeTokenParser: HLApiParser<String?> {

    override val description: String = "Higher Logic one-time SSO token"

    override fun readJsonStream(reader: JsonReader): String? {
        // Stays null unless a non-null Token key is read.
        var token: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("Token", ignoreCase = true)) {
                token = reader.nextString()
            } else if (name.equals("ExpiresIn", ignoreCase = true)) {
                // Reading the value moves the reader past it; a non-integer ExpiresIn throws and
                // aborts the parse.
                reader.nextInt() // we don't do anything with this value
            } else {
                Timber.w("Unrecognized key '$name' in one-time SSO token response; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // With {"Token":"abc","ExpiresIn":60} this returns abc; with only ExpiresIn present it
        // returns null.
        return token
    }
}
