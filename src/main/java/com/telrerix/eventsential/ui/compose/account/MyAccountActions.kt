package com.telrerix.eventsential.ui.compose.account

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

// Red "log out" label for the account actions
internal val logoutLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.MyAccountLogout),
        color = OnboardingColors.Red
    )
}

// Red 16dp "log out" icon, described by the same label text
internal val logoutIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.thrive_logout),
        contentDescription = stringResource(R.string.MyAccountLogout),
        modifier = Modifier.size(16.dp),
        tint = OnboardingColors.Red
    )
}
