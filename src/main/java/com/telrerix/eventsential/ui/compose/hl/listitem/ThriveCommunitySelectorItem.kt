/*
 * Draws one row of a community picker: a check icon when the row is selected, or a blank spacer of
 * the same width when it is not, followed by the community name. Tapping the row passes the
 * community key, not the display name, to the caller's callback, and a preview renders the
 * selected state.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

@Composable
fun ThriveCommunitySelectorItem(
    communityKey: String,
    communityName: String,
    isSelected: Boolean,
    onClick: (key: String) -> Unit,
    modifier: Modifier = Modifier
) {

    // The modifier order matters: the minimum interactive size applies first, and the click
    // handler comes after the 12dp horizontal padding, so that padding lies outside the clickable
    // area.
    Row(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .clickable(onClick = { onClick(communityKey) }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The 16dp spacer matches the icon size, so names line up in selected and unselected rows.
        if (isSelected) {
            // selected community
            Icon(
                painter = painterResource(id = R.drawable.check),
                contentDescription = stringResource(id = R.string.ThriveFeedSelectedCommunity),
                modifier = Modifier.size(16.dp)
            )
        } else {
            // another one, we need spacing
            Spacer(Modifier.width(16.dp))
        }

        Spacer(Modifier.width(8.dp))

        // Because soft wrapping is off, a long name stays on one line and ends in an ellipsis.
        // Only an explicit line break in the name can give a second line, up to maxLines.
        Text(
            text = communityName,
            modifier = Modifier.padding(vertical = 8.dp),
            color = ThriveColors.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    // Shows the selected state with a click callback that does nothing.
    ThriveCommunitySelectorItem(
        communityKey = "test",
        communityName = "Test Community",
        isSelected = true,
        onClick = {  }
    )
}
