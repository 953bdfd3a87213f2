package com.telrerix.eventsential.ui.compose.hl.system

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R

/**
 * Label of the community tab's login button. It takes the button's content colour, so it reads
 * on the branding-coloured button.
 */
@Composable
internal fun thriveCommunityLoginLabel() {
    Text(
        text = stringResource(R.string.ThriveCommunityTabLogin),
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold
    )
}
