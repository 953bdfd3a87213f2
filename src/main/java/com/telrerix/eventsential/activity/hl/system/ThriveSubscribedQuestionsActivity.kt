/*
 * Shows the questions for which the user gets a push notification on every answer within the
 * selected organization, and lets the user unsubscribe from them. onCreate reads the matching
 * preference rows from the greenDAO database in an IO coroutine. It maps them to
 * ThriveSubscribedQuestion values and appends them, on the main thread, to a Compose state list.
 * Layout passes that list and a delete callback to ThriveSubscribedQuestionsScreen, so any change
 * to the list redraws the screen. Deleting clears the stored flag and then drops the item from the
 * list, so later loads skip it.
 */
package com.telrerix.eventsential.activity.hl.system

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OrgBaseActivity
import com.telrerix.eventsential.greendao.dao.ThriveQuestionPushPreferencesDao
import com.telrerix.eventsential.model.hl.ThriveSubscribedQuestion
import com.telrerix.eventsential.ui.compose.hl.system.ThriveSubscribedQuestionsScreen
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ThriveSubscribedQuestionsActivity : OrgBaseActivity() {

    /**
     * Snapshot state list observed by the screen: each add or remove triggers recomposition. The
     * initial load appends to it through withContext(Dispatchers.Main).
     */
    private val subscribedQuestions = mutableStateListOf<ThriveSubscribedQuestion>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpStatusBar(Color.White.toArgb())

        // With no selected organization there is no tenant to filter by, so the activity closes
        // before any query runs or any content is set.
        val tenantId = EFApp.getInstance().selectedOrg?.id ?: run { finish(); return }

        // The query runs off the main thread while setContent below runs at once. The screen
        // therefore first draws an empty list and fills in when the results arrive.
        CoroutineScope(Dispatchers.IO).launch {
            // A row counts as a subscription only when it matches this tenant and NotifyAllAnswers
            // is true. Rows switched off by onQuestionDeleted stay stored but no longer match.
            val questions = EFApp.getInstance().daoSession.thriveQuestionPushPreferencesDao
                .queryBuilder()
                .where(
                    ThriveQuestionPushPreferencesDao.Properties.TenantId.eq(tenantId),
                    ThriveQuestionPushPreferencesDao.Properties.NotifyAllAnswers.eq(true)
                )
                .list()

            // The state list is changed on the main thread, so Compose observes the update from
            // the UI thread.
            withContext(Dispatchers.Main) {
                subscribedQuestions.addAll(questions.map { entity ->
                    ThriveSubscribedQuestion(
                        questionTitle = entity.questionTitle,
                        communityKey = entity.communityKey,
                        questionKey = entity.questionKey
                    )
                })
            }
        }

        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(
                                painter = painterResource(R.drawable.icon_back),
                                contentDescription = "Back",
                                modifier = Modifier.size(32.dp)
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.White,
                        scrolledContainerColor = Color.White,
                        navigationIconContentColor = Color(brandingColor),
                        actionIconContentColor = Color(brandingColor),
                        titleContentColor = ThriveColors.primary
                    )
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { innerPadding ->
            ThriveSubscribedQuestionsScreen(
                questions = subscribedQuestions,
                onQuestionDeleted = ::onQuestionDeleted,
                brandingColor = Color(brandingColor),
                modifier = Modifier.padding(innerPadding)
            )
        }
    }

    /**
     * Unsubscribes by setting the stored flag to false instead of deleting the row, matching on
     * tenant, flag and question key. If no row matches, the item is still removed from the list.
     * With no selected organization, nothing changes.
     */
    private fun onQuestionDeleted(question: ThriveSubscribedQuestion) {
        val tenantId = EFApp.getInstance().selectedOrg?.id ?: return
        try {
            // unique() returns null when nothing matches and throws when more than one row
            // matches. That exception reaches the catch below, which logs it and leaves the item
            // in the list.
            val entity = EFApp.getInstance().daoSession.thriveQuestionPushPreferencesDao
                .queryBuilder()
                .where(
                    ThriveQuestionPushPreferencesDao.Properties.TenantId.eq(tenantId),
                    ThriveQuestionPushPreferencesDao.Properties.NotifyAllAnswers.eq(true),
                    ThriveQuestionPushPreferencesDao.Properties.QuestionKey.eq(question.questionKey)
                )
                .unique()
            if (entity != null) {
                entity.notifyAllAnswers = false
                EFApp.getInstance().daoSession.thriveQuestionPushPreferencesDao.update(entity)
            }
            subscribedQuestions.remove(question)
        } catch (e: Exception) {
            Timber.e(e, "Failed to delete subscription for question ${question.questionTitle}")
        }
    }

    /**
     * Closes the activity when the action-bar home button is pressed, like the Compose back icon
     * does. Every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Renders Layout for the IDE preview, reading this instance's state list and brandingColor.
     */
    @Preview(showBackground = true)
    @Composable
    private fun Preview() {
        Layout()
    }
}
