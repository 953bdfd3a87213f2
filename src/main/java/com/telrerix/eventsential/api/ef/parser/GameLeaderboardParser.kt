/*
 * Turns the leaderboard reply into a GameLeaderboardDataDto holding one
 * GameLeaderboardConfiguration and its list of GameLeaderboardRanking rows, streaming the JSON
 * once through a JsonReader. readJsonStream reads the sponsor fields and eventID straight into the
 * configuration and passes the "rankings" array to readRankings. Only after the whole object is
 * read does it copy the configuration's eventId onto every ranking, so key order in the JSON does
 * not matter: {"rankings": [...], "eventID": 42} still gives each ranking eventId 42.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.ef.parser.dto.GameLeaderboardDataDto
import com.telrerix.eventsential.greendao.GameLeaderboardConfiguration
import com.telrerix.eventsential.greendao.GameLeaderboardRanking
import java.io.IOException
import timber.log.Timber

/**
 * Reads GET /gamification/leaderboard/{eventId}. Expects an object: `{"eventID", "sponsorTitle",
 * "sponsorImageURL", "rankings": [{"rank", "score", "userID", "emailHash", "givenName",
 * "familyName", "title", "organization", "pictureURL"}]}`. The configuration and every ranking
 * get the top-level eventID. Keys match case-insensitively; JSON nulls and unknown keys are skipped.
 */
class GameLeaderboardParser : SimpleApiParser<GameLeaderboardDataDto> {

    override fun getDescription(): String = "game leaderboard data"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader): GameLeaderboardDataDto {
        val configuration = GameLeaderboardConfiguration()
        // Starts empty, so a missing or null "rankings" key still gives the DTO a list, and the
        // eventId loop below then does nothing.
        var rankings: List<GameLeaderboardRanking> = emptyList()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("eventID", ignoreCase = true)) {
                // If eventID is absent or null, the configuration keeps its constructor default,
                // and that same value is copied to every ranking.
                configuration.eventId = reader.nextLong()
            } else if (name.equals("sponsorTitle", ignoreCase = true)) {
                configuration.sponsorTitle = reader.nextString()
            } else if (name.equals("sponsorImageURL", ignoreCase = true)) {
                configuration.sponsorImageUrl = reader.nextString()
            } else if (name.equals("rankings", ignoreCase = true)) {
                rankings = readRankings(reader)
            } else {
                Timber.w("Unrecognized key '$name' in game leaderboard; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // eventID may come after the rankings, so it is applied once the object is read.
        rankings.forEach { it.eventId = configuration.eventId }
        val dto = GameLeaderboardDataDto()
        dto.configuration = configuration
        dto.rankings = rankings
        return dto
    }

    @Throws(IOException::class)
    private fun readRankings(reader: JsonReader): List<GameLeaderboardRanking> {
        val rankings = ArrayList<GameLeaderboardRanking>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Rows leave readRankings without an eventId set; only readJsonStream fills it in
            // afterwards.
            val ranking = GameLeaderboardRanking()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("rank", ignoreCase = true)) {
                    // rank and score go through nextInt, which throws NumberFormatException for a
                    // fraction like 10.5 or a value beyond Int range, ending the whole parse.
                    ranking.rank = reader.nextInt()
                } else if (name.equals("score", ignoreCase = true)) {
                    ranking.score = reader.nextInt()
                } else if (name.equals("userID", ignoreCase = true)) {
                    ranking.userId = reader.nextString()
                } else if (name.equals("emailHash", ignoreCase = true)) {
                    ranking.emailHash = reader.nextString()
                } else if (name.equals("givenName", ignoreCase = true)) {
                    ranking.givenName = reader.nextString()
                } else if (name.equals("familyName", ignoreCase = true)) {
                    ranking.familyName = reader.nextString()
                } else if (name.equals("title", ignoreCase = true)) {
                    ranking.title = reader.nextString()
                } else if (name.equals("organization", ignoreCase = true)) {
                    ranking.organization = reader.nextString()
                } else if (name.equals("pictureURL", ignoreCase = true)) {
                    ranking.pictureUrl = reader.nextString()
                } else {
                    Timber.w("Unrecognized key '$name' in game leaderboard ranking; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            // Rows are kept in JSON order and are not sorted by rank here, so [{"rank": 2},
            // {"rank": 1}] stays in that order.
            rankings.add(ranking)
        }
        reader.endArray()
        return rankings
    }
}
