/*
 * Creates default push-notification preferences for the organization's communities that have a
 * discussion and no stored preference row. Existing rows for orgId are read once, each qualifying
 * community is checked against them by communityKey, and the missing rows are written in one
 * transaction. After that, the app-level update runs, then the notification banner is turned off
 * for this org, whatever the number of rows added.
 */
package com.telrerix.eventsential.fragment.hl

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.greendao.ThriveCommunityPushPreferences
import com.telrerix.eventsential.greendao.dao.ThriveCommunityPushPreferencesDao
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.SettingsManager

import timber.log.Timber

internal class CreateDefaultNotificationPreferencesBlock(
    private val orgId: Long,
    private val myCommunities: List<CommunityDto>,
    private val ctx: FragmentActivity
){
    operator fun invoke(){
        // Only rows with TenantId equal to orgId are loaded, so preferences stored under other
        // organizations never count as existing here.
        val existingPushPreferences: List<ThriveCommunityPushPreferences> =
            EFApp.getInstance().daoSession.thriveCommunityPushPreferencesDao
                .queryBuilder()
                .where(ThriveCommunityPushPreferencesDao.Properties.TenantId.eq(orgId))
                .list()
        val pushPreferencesToAdd: MutableList<ThriveCommunityPushPreferences> = ArrayList()

        // Communities for which isNullOrBlankOrStrNullOrEmptyGuid returns true on discussionKey
        // are dropped here and never get a default row.
        val myCommunitiesWithDiscussions: MutableList<CommunityDto> = ArrayList()
        for (i in myCommunities) {
            if(!i.discussionKey.isNullOrBlankOrStrNullOrEmptyGuid()){
                myCommunitiesWithDiscussions.add(i)
            }
        }

        // Set default push preferences for myCommunities that don't have existing preferences
        //  Existing preferences for a community are left untouched.
        myCommunitiesWithDiscussions.forEach {
            //If a user HAS existing preferences do not overwrite them
            if(existingPushPreferences.any { p -> p.communityKey == it.communityKey } == false) {
                Timber.d("Setting default push preferences for community ${it.communityName}")
                // Every new row gets the same fixed flag values, and only the third flag is false.
                // A community already in existingPushPreferences is skipped, so its stored choices
                // stay as they are.
                pushPreferencesToAdd.add(
                    ThriveCommunityPushPreferences(
                        null,
                        orgId,
                        it.communityKey,
                        true,
                        true,
                        false,
                        true,
                        true,
                        true
                    )
                )
            }
            else{
                Timber.d("Existing push preferences found for community ${it.communityName}, skipping")
            }
        }

        // Duplicate communityKey entries in myCommunities are not merged before this call, so each
        // one builds its own row.
        EFApp.getInstance().daoSession.thriveCommunityPushPreferencesDao.insertOrReplaceInTx(
            pushPreferencesToAdd
        )
        // This runs on every invoke, even when pushPreferencesToAdd is empty, and always after the
        // insert.
        EFApp.getInstance().updateUAProperties(ctx)

        //And finally, change the setting to hide the notification banner.
        SettingsManager.setThriveShowNotificationBanner(ctx, orgId, false)
    }
}
