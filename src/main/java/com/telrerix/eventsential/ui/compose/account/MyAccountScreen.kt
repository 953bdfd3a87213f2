package com.telrerix.eventsential.ui.compose.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

// Content of the "log in" button
internal val logInButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingLogInButton),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color.White,
        fontSize = 18.sp
    )
}
