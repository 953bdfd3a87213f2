/*
 * Holds two composable lambdas for the top bar of the question detail screen: a title row with the
 * question-type icon and label, and a back arrow. Because they are vals on an object, each lambda
 * instance is created once and then reused. Neither lambda captures state; both read only
 * resources and theme colours while they are composed.
 */
package com.telrerix.eventsential.fragment.hl.questions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

internal object ThriveQuestionDetailFragmentLambdas {
  /**
   * Question title row with the icon and label centered. IntrinsicSize.Max makes the row as tall
   * as its tallest child.
   */
  internal val questionTitleRow: @Composable (() -> Unit) = {
    val content_question: Color = ThriveColors.content_question
    Row(
      modifier = Modifier.height(IntrinsicSize.Max),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The icon and the label use the same string resource, so the description read by
      // accessibility services matches the visible text.
      Icon(
        painter = painterResource(id = R.drawable.thrive_type_question),
        contentDescription = stringResource(id = R.string.ThriveItemTypeQuestion),
        modifier = Modifier.width(18.dp),
        tint = content_question
      )
      // With the 18 dp icon width, this 6 dp gap starts the label 24 dp from the row's start.
      Spacer(modifier = Modifier.width(6.dp))
      // The label stays on one line and ends with an ellipsis when too long.
      Text(
        text = stringResource(id = R.string.ThriveItemTypeQuestion),
        color = Color.Black,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1
      )
    }
  }

  /**
   * The auto-mirrored arrow flips to point right in right-to-left layouts.
   */
  internal val backArrowIcon: @Composable (() -> Unit) = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = stringResource(id = R.string.ContentDescriptionGoBack)
    )
  }
}
