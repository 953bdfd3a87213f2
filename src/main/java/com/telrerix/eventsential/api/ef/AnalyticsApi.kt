package com.telrerix.eventsential.api.ef

import android.content.Context
import com.telrerix.eventsential.R
import java.net.URL

/**
 * Reports usage events (alerts opened, year-round menu items selected) to the EF API. The auth
 * token is optional, so anonymous use is counted too.
 */
object AnalyticsApi {

    fun logAlertOpened(ctx: Context, authToken: String?, alertId: Long): NetworkResponse<String> =
        ApiCore.doPost(ctx, URL(ctx.getString(R.string.API_ROOT) + "/Analytics/AlertOpened/$alertId"), authToken, null)

    fun logYearRoundMenuItemSelected(ctx: Context, authToken: String?, menuItemId: Long): NetworkResponse<String> =
        ApiCore.doPost(ctx, URL(ctx.getString(R.string.API_ROOT) + "/Analytics/MenuItemSelected/$menuItemId"), authToken, null)
}
