/*
 * Draws one tappable contact line for an account screen: an optional small tinted icon, a
 * single-line value and an optional smaller caption, laid out left to right in a full-width Row.
 * The whole row forwards taps to the caller's onClick, and no state is kept between
 * recompositions.
 */
package com.telrerix.eventsential.ui.compose.account.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull

/**
 * The Row keeps at least the minimum interactive size, so short rows still get a full touch
 * target.
 */
@Composable
fun AccountContactRow(
    @DrawableRes
    iconId: Int,
    value: String,
    iconColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    caption: String? = null,
    source: String? = null,
    labelColor: Color = OnboardingColors.primary
) {
    Row(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .clickable(onClick = { onClick() })
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An iconId of 0 means no icon, and the check runs before painterResource so a zero id is
        // never looked up as a drawable.
        iconId.takeIf { it != 0 }?.let {
            // The icon reuses value as its content description, so screen readers announce the
            // contact text itself.
            Icon(
                modifier = Modifier.size(16.dp),
                painter = painterResource(it),
                tint = iconColor,
                contentDescription = value
            )
        } ?: run {
            // Keeps the text aligned with rows that have an icon
            Box (modifier = Modifier.size(16.dp))
        }
        // Long values are cut to one line with an ellipsis rather than wrapping the row taller.
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = value,
            color = labelColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            fontSize = 16.sp,
        )
        // The caption is drawn only when isNullOrBlankOrStrNull is false, which is what makes the
        // !! below hold; for example, caption = null leaves just the icon and value.
        if(!caption.isNullOrBlankOrStrNull())
            Text(
                modifier = Modifier.padding(start = 16.dp),
                text = caption!!,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = OnboardingColors.tertiary,
                fontSize = 12.sp,
            )
    }
}

/**
 * Renders an email row with a "Primary" caption for the design preview.
 */
@Preview
@Composable
private fun Preview() {
    AccountContactRow(
        iconId = R.drawable.account_email,
        value = "someone@contact.example",
        iconColor = OnboardingColors.blue,
        onClick = {},
        caption = "Primary",
        source = "fake-source",
    )
}
