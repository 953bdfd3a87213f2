package com.telrerix.eventsential.ui.compose.appts.listitem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.component.PersonPhoto
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ApptColors

@Composable
fun ApptReceivedInvitation(host: DisplayPerson,
                           message: String?,
                           isUnread: Boolean,
                           onClicked: () -> Unit,
                           terminology: ApptTerminology,
                           brandingColor: Color) {

    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp, 16.dp)
        .clickable { onClicked() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        Column(modifier = Modifier.weight(1f),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start) {

            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                PersonPhoto(person = host,
                    photoSize = 56.dp,
                    fontSize = 24.sp)
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Text(text = host.uiName,
                        color = ApptColors.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium)
                    Spacer(modifier = Modifier.height(2.dp))
                    if (!host.uiTitleAndCompany.isNullOrBlank()) {
                        Text(text = host.uiTitleAndCompany.toString(),
                            color = ApptColors.secondary,
                            fontSize = 13.sp)
                    }
                }
                AsyncImage(
                    model = ImageRequest.Builder(context = LocalContext.current)
                        .data(host.companyLogoUrl) // The URL from the host
                        .crossfade(true)
                        .build(),
                    contentDescription = host.uiName,
                    modifier = Modifier
                        .size(96.dp, 48.dp)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        ),
                    placeholder = placeholderPainter(),
                    contentScale = ContentScale.Fit
                )
            }

            if (!message.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    stringResource(id = R.string.ApptInvitationMessageHeader,
                        host.givenName ?: stringResource(id = R.string.ApptDefaultHostName)),
                    modifier = Modifier.padding(start = 72.dp, end = 16.dp),
                    color = ApptColors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(modifier = Modifier.padding(start = 72.dp, end = 16.dp),
                    text = message,
                    color = ApptColors.secondary,
                    fontSize = 16.sp)
            }
        }

        if (isUnread) {
            Icon(painter = painterResource(R.drawable.circle_white),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(9.dp),
                tint = brandingColor)
        } else {
            Spacer(modifier = Modifier.size(9.dp))
        }
    }
}

@Preview
@Composable
private fun Preview() {
    ApptReceivedInvitation(
        host = FakeDataFactory.fakeDisplayPerson(),
        message = "Hey there! I'm Adeline with ABC Heavy Industries, and I see you're interested in mobile outreach. I think ABC Heavy Industries has a lot to offer in that space, and I'd love to meet with you!",
        isUnread = true,
        onClicked = {},
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}
