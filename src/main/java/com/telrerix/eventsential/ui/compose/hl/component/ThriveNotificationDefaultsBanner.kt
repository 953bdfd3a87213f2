/*
 * Draws a full-width banner in a color the caller passes in, with a message above two buttons of
 * equal width. It holds no state, so the caller decides when to show or hide it. The left button,
 * on a white container, calls onEditClicked. The right button, on a faint translucent container,
 * calls onDismissClicked.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

@Composable
fun ThriveNotificationDefaultsBanner(
    onEditClicked: () -> Unit,
    onDismissClicked: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the padding, so the branding color also fills the 24 dp of
    // vertical padding.
    Column(
        modifier = modifier
            .background(brandingColor)
            .padding(vertical = 24.dp)
            .fillMaxWidth(),
    ) {
        Text(
            text = stringResource(id = R.string.ThriveNotificationBannerMessage),
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = ThriveColors.primary_inverse,
            fontSize = 16.sp,
            lineHeight = 21.sp,
        )

        // The 16 dp horizontal padding matches the message's inset, so the text and the buttons
        // share the same left and right edges.
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        ) {
            // Both buttons use weight(1f), so they split what the row has left after the spacer.
            // For example, a 360 dp row minus 32 dp of padding minus the 16 dp spacer leaves 156
            // dp for each button.
            TextButton(
                onClick = onEditClicked,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.White,
                ),
            ) {
                Text(
                    text = stringResource(id = R.string.PromptModifySystemNotifications),
                    color = ThriveColors.primary,
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            // A container alpha of 0.1f lets the branding color show through, so this button looks
            // lighter than the white edit button.
            TextButton(
                onClick = onDismissClicked,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = ThriveColors.secondary_inverse.copy(alpha = 0.1f),
                ),
            ) {
                Text(
                    text = stringResource(id = R.string.PromptDismissSystemNotifications),
                    color = ThriveColors.primary_inverse,
                )
            }
        }
    }
}

// region Previews
@Preview
@Composable
private fun Preview() {
    // The callbacks are empty lambdas, so tapping a button in the preview does nothing.
    ThriveNotificationDefaultsBanner(
        onEditClicked = {},
        onDismissClicked = {},
        brandingColor = ThriveColors.fakeBrandingColor,
    )
}
// endregion
