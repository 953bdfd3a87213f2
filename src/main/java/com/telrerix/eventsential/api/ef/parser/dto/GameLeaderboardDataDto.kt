package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.GameLeaderboardConfiguration
import com.telrerix.eventsential.greendao.GameLeaderboardRanking

/**
 * An event's game leaderboard: its configuration (sponsor) and the rankings in server order.
 */
class GameLeaderboardDataDto {
    var configuration: GameLeaderboardConfiguration? = null
    var rankings: List<GameLeaderboardRanking> = emptyList()
}
