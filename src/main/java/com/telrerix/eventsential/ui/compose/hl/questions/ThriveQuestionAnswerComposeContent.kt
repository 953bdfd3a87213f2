package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Placeholder shown in the empty answer field of the answer compose screen.
 */
@Composable
internal fun ReplyPlaceholderContent() {
    Text(
        text = stringResource(R.string.ThriveQuestionAnswerPlaceholder),
        color = ThriveColors.tertiary,
        fontSize = 16.sp
    )
}

/**
 * Icon of the discard-answer dialog: the question type icon in the question colour.
 */
@Composable
internal fun CancelDialogIcon() {
    Icon(
        painter = painterResource(R.drawable.thrive_type_question),
        contentDescription = null,
        tint = ThriveColors.content_question
    )
}

/**
 * Title of the discard-answer dialog.
 */
@Composable
internal fun CancelDialogTitle() {
    Text(
        text = stringResource(R.string.ThriveQuestionAnswerCancelDialogTitle),
        fontSize = 17.sp
    )
}

/**
 * Message of the discard-answer dialog.
 */
@Composable
internal fun CancelDialogText() {
    Text(text = stringResource(R.string.ThriveQuestionAnswerCancelDialogText))
}
