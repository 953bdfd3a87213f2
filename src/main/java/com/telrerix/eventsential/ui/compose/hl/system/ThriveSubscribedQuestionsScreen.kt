/*
 * Renders a scrollable page that lists subscribed questions inside one white card, below a
 * description text, with a trash button beside each title. The caller owns the list. Pressing a
 * button only passes that question to onQuestionDeleted, and a row goes away only when the caller
 * recomposes with a new list. A preview at the end feeds the screen three sample questions.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveSubscribedQuestion
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

import java.util.UUID

@Composable
fun ThriveSubscribedQuestionsScreen(
    questions: List<ThriveSubscribedQuestion>,
    onQuestionDeleted: (ThriveSubscribedQuestion) -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // The gray background fills all available space even when the list is short, and the content
    // stays pinned to the top start.
    Box(
        modifier = modifier
            .background(ThriveColors.gray_100)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // A plain scrolling Column composes every row at once rather than lazily, so all questions
        // are laid out however many fit on screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            Text(
                text = stringResource(R.string.ThriveNotificationSettingsSubscribedQuestionsDescription),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                fontSize = 15.sp,
                color = ThriveColors.secondary
            )
            // With an empty list the card still appears below the description, as an empty white
            // surface with its shadow.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(),
                shadowElevation = 2.dp,
                color = Color.White
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    for (thriveSubscribedQuestion in questions) {
                        // minimumInteractiveComponentSize keeps each row at least the Material
                        // minimum touch height, so a short title still leaves room for the button.
                        Row(
                            modifier = Modifier
                                .minimumInteractiveComponentSize()
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the title all the width the icon button leaves, so
                            // a long title wraps onto more lines instead of pushing the button off
                            // the row.
                            Text(
                                text = thriveSubscribedQuestion.questionTitle,
                                modifier = Modifier
                                    .padding(vertical = 8.dp)
                                    .weight(1f),
                                fontSize = 18.sp,
                                color = ThriveColors.primary
                            )
                            // The lambda captures this loop's question, so each button reports the
                            // item of its own row.
                            IconButton(
                                onClick = { onQuestionDeleted(thriveSubscribedQuestion) }
                            ) {
                                Icon(
                                    modifier = Modifier.size(24.dp),
                                    painter = painterResource(id = R.drawable.ic_trash),
                                    contentDescription = stringResource(R.string.ThriveNotificationSettingsDeleteSpeakerContentDescription),
                                    tint = ThriveColors.secondary
                                )
                            }
                        }
                        // No divider after the last question
                        if (thriveSubscribedQuestion != questions.last()) {
                            // The check compares by equality with the final element, so an earlier
                            // entry equal to the last one also gets no divider. questions.last()
                            // would throw on an empty list, but the loop body never runs then.
                            HorizontalDivider(
                                color = ThriveColors.divider
                            )
                        }
                    }
                }
            }
            // This bottom gap matches the top spacer, so the card does not end flush against the
            // scroll edge.
            Spacer(
                modifier = Modifier.height(24.dp)
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun Preview() {
    // The keys come from random UUIDs, so they differ on every preview render, and only the titles
    // are visible. The second title is long so the preview shows how a title wraps next to the
    // button.
    val questions = arrayOf(
        ThriveSubscribedQuestion(
            questionTitle = "Example Question 1",
            communityKey = UUID.randomUUID().toString(),
            questionKey = UUID.randomUUID().toString()
        ),
        ThriveSubscribedQuestion(
            questionTitle = "Example Question 2 With a Long Name Lorem Ipsum Dolor Sit Amet",
            communityKey = UUID.randomUUID().toString(),
            questionKey = UUID.randomUUID().toString()
        ),
        ThriveSubscribedQuestion(
            questionTitle = "Example Question 3",
            communityKey = UUID.randomUUID().toString(),
            questionKey = UUID.randomUUID().toString()
        )
    )
    // The callback does nothing, so tapping a trash button in the preview leaves the list
    // unchanged.
    ThriveSubscribedQuestionsScreen(
        questions = questions.toList(),
        onQuestionDeleted = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
