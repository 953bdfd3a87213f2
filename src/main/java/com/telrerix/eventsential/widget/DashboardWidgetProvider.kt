package com.telrerix.eventsential.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.Widget
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * The home-screen dashboard widget of an organization: its name and the counts of unseen
 * announcements, unread conversations and events with news, each opening that part of the app.
 * A widget is tied to its organization by a [Widget] row; a new widget takes the selected one.
 */
class DashboardWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val width = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context, width, appWidgetId))
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        val width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context, width, appWidgetId))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        try {
            EFApp.instance.daoSession.widgetDao.deleteByKeyInTx(appWidgetIds.map { it.toLong() })
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to delete app widget records")
        }
    }

    companion object {
        /** Below this width in dp only the counts are shown, without their labels. */
        private const val COMPACT_WIDTH_DP = 200

        /**
         * Builds the views of one widget for its minimum width in dp (0 when unknown). A widget
         * with no organization yet shows the app name and opens the app.
         */
        fun buildRemoteViews(ctx: Context, width: Int, appWidgetId: Int): RemoteViews {
            val views = RemoteViews(ctx.packageName, R.layout.widget_dashboard)
            val org = findOrg(appWidgetId)

            views.setOnClickPendingIntent(R.id.widgetRoot, openAppIntent(ctx, appWidgetId, 0, org?.id, null))
            views.setInt(R.id.widgetOrgName, "setBackgroundColor", org?.brandingColor ?: ProductBranding.getProductBrandingColor(ctx))
            views.setTextViewText(R.id.widgetOrgName, org?.name ?: ctx.getString(R.string.app_name))

            val labelVisibility = if (width in 1 until COMPACT_WIDTH_DP) View.GONE else View.VISIBLE
            views.setViewVisibility(R.id.widgetAnnouncementsLabel, labelVisibility)
            views.setViewVisibility(R.id.widgetConversationsLabel, labelVisibility)
            views.setViewVisibility(R.id.widgetEventsLabel, labelVisibility)

            if (org == null) {
                views.setViewVisibility(R.id.widgetAnnouncements, View.GONE)
                views.setViewVisibility(R.id.widgetConversations, View.GONE)
                views.setViewVisibility(R.id.widgetEvents, View.GONE)
                return views
            }

            views.setViewVisibility(R.id.widgetAnnouncements, View.VISIBLE)
            views.setTextViewText(R.id.widgetAnnouncementsCount, Tools.calculateOrgAlertsBadgeCount(org).toString())
            views.setOnClickPendingIntent(R.id.widgetAnnouncements,
                openAppIntent(ctx, appWidgetId, 1, org.id, Constants.MENU_ITEM_ANNOUNCEMENTS))

            views.setViewVisibility(R.id.widgetConversations, if (org.hasConversations == true) View.VISIBLE else View.GONE)
            views.setTextViewText(R.id.widgetConversationsCount, Tools.calculateOrgMessagesBadgeCount(org).toString())
            views.setOnClickPendingIntent(R.id.widgetConversations,
                openAppIntent(ctx, appWidgetId, 2, org.id, Constants.MENU_ITEM_CONVERSATIONS))

            views.setViewVisibility(R.id.widgetEvents, if (org.hasEvents == true) View.VISIBLE else View.GONE)
            views.setTextViewText(R.id.widgetEventsCount, Tools.calculateOrgEventsBadgeCount(org).toString())
            views.setOnClickPendingIntent(R.id.widgetEvents,
                openAppIntent(ctx, appWidgetId, 3, org.id, Constants.MENU_ITEM_EVENTS))

            return views
        }

        /**
         * The organization of a widget. A widget with no record yet is given the selected
         * organization, if any.
         */
        private fun findOrg(appWidgetId: Int): Tenant? {
            return try {
                val daoSession = EFApp.instance.daoSession
                val tenantId = daoSession.widgetDao.load(appWidgetId.toLong())?.tenantId
                if (tenantId != null) {
                    daoSession.tenantDao.load(tenantId)
                } else {
                    EFApp.instance.selectedOrg?.also { daoSession.widgetDao.insertOrReplace(Widget(appWidgetId.toLong(), it.id)) }
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to load the organization of app widget $appWidgetId")
                null
            }
        }

        /**
         * Opens the app through its launcher screen, with the organization and the menu item to
         * show. Each widget and target gets its own request code so the intents stay apart.
         */
        private fun openAppIntent(ctx: Context, appWidgetId: Int, target: Int, orgId: Long?, href: String?): PendingIntent? {
            val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: return null
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (orgId != null) intent.putExtra("TenantID", orgId)
            if (href != null) intent.putExtra("SelectedItemHref", href)
            return PendingIntent.getActivity(ctx, appWidgetId * 4 + target, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
