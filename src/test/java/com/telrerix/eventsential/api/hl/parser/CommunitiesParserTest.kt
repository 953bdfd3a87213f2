/*
 * Checks that CommunitiesParser turns a JSON array into its items list through
 * android.util.JsonReader, which Robolectric supplies. The plain Application in @Config keeps the
 * app's own application class from starting.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The community list that the community screens read, parsed from an HL API answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommunitiesParserTest {

    private fun parse(json: String) = CommunitiesParser().readJsonStream(JsonReader(StringReader(json)))

    @Test
    fun readsEachCommunityWithKeysInAnyCaseAndSkipsNulls() {
        // The first object spells one key in lower case and the second holds explicit nulls, which
        // must come out as null fields.
        val list = parse(
            """[{"CommunityKey":"c-1","communityname":"Members","CanUserJoin":true,"ThreadTypes":["Q","D"]},
               {"CommunityKey":"c-2","CommunityName":null,"CanUserJoin":null}]"""
        )
        assertEquals(2, list.items.size)
        assertEquals("Members", list.items[0].communityName)
        assertEquals(true, list.items[0].canUserJoin)
        assertEquals(listOf("Q", "D"), list.items[0].threadTypes)
        assertEquals("c-2", list.items[1].communityKey)
        assertNull(list.items[1].communityName)
        assertNull(list.items[1].canUserJoin)
    }

    @Test
    fun emptyArrayGivesEmptyList() {
        assertEquals(0, parse("[]").items.size)
    }
}
