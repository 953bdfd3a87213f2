package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Body of the blocking loading dialog shown by the onboarding screens while a request runs: a
 * "Loading…" label over a spinner in the secondary branding color, on a white rounded card.
 */
@Composable
internal fun OnboardingLoadingDialogContent(brandingColorSecondary: Color) {
    // clip comes before background so the white fill gets the rounded corners; the padding sits
    // inside the card.
    Column(
        modifier = Modifier
            .width(280.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.DialogMessageLoading),
            color = OnboardingColors.primary,
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        CircularProgressIndicator(color = brandingColorSecondary)
    }
}

@Preview
@Composable
private fun Preview() {
    OnboardingLoadingDialogContent(brandingColorSecondary = OnboardingColors.blue)
}
