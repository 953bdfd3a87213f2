/*
 * Draws a white back arrow with a text label, pinned to the top-start corner of an enclosing Box,
 * and passes taps to a callback supplied by the caller. Because it is a BoxScope extension, it can
 * only be called inside a Box, which provides align. The whole row is one click target, so a tap
 * on either the icon or the text fires the callback. A private preview renders it in a Box with a
 * callback that does nothing.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

/**
 * A back button to display on onboarding screens.
 *
 * @param onBackClicked Action that is fired when the back button is clicked.
 * @param modifier The modifier to be applied to the layout.
 */
@Composable
fun BoxScope.OnboardingBackButton(
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here: the 16dp start padding comes before
    // minimumInteractiveComponentSize and clickable, so that gap stays outside the touch area,
    // while the clickable area is enlarged to the minimum interactive size.
    Row(
        modifier = modifier
            .align(Alignment.TopStart)
            .padding(start = 16.dp)
            .minimumInteractiveComponentSize()
            .clickable {
                onBackClicked()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // AutoMirrored flips the arrow in right-to-left layouts, and its width is fixed at 24dp.
        Icon(
            imageVector = Icons.AutoMirrored.Default.ArrowBack,
            contentDescription = stringResource(R.string.OnboardingBack),
            modifier = Modifier.width(24.dp),
            tint = Color.White
        )

        // The 8dp start padding separates the label from the icon.
        Text(
            text = stringResource(R.string.OnboardingBack),
            modifier = Modifier.padding(start = 8.dp),
            color = Color.White,
            fontSize = 17.sp
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // This Box supplies the BoxScope that OnboardingBackButton needs in order to compile.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        OnboardingBackButton(
            onBackClicked = {
                // No-Op
            }
        )
    }
}
