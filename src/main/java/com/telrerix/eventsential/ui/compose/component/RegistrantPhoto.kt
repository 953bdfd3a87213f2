/*
 * Draws a round picture of a person. RegistrantPhoto passes a registrant's photo URL, initials and
 * name to RoundPhoto. PersonPhoto also calls RoundPhoto, with a larger default size and font.
 * RoundPhoto then shows either an initials disc or a loaded image in the same circle.
 */
package com.telrerix.eventsential.ui.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/**
 * A registrant's round photo, or their initials on a grey circle when there is no photo.
 */
@Composable
fun RegistrantPhoto(
    registrant: DisplayRegistrant,
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    fontSize: TextUnit = 22.sp
) {
    RoundPhoto(registrant.photoUrl, registrant.uiInitials, registrant.uiName, modifier, size, fontSize)
}

/**
 * Circle of [size] showing [photoUrl], or [initials] when the URL is null or blank.
 */
@Composable
internal fun RoundPhoto(
    photoUrl: String?,
    initials: String,
    name: String,
    modifier: Modifier,
    size: Dp,
    fontSize: TextUnit
) {
    // Null, empty and whitespace-only URLs all take the initials branch, so no image request is
    // made for them. Initials "ab" show as "AB".
    if (photoUrl.isNullOrBlank()) {
        Box(
            modifier = modifier
                .size(size)
                .clip(CircleShape)
                .background(ApptColors.gray_200),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = initials.uppercase(),
                color = ApptColors.secondary,
                fontSize = fontSize,
                fontWeight = FontWeight.Medium
            )
        }
    } else {
        // Coil loads the URL with a crossfade. Crop fills the circle without stretching non-square
        // photos. The name is the description read by screen readers, and a failed load shows the
        // same placeholder as a loading one.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(photoUrl)
                .crossfade(true)
                .build(),
            contentDescription = name,
            modifier = modifier
                .size(size)
                .clip(CircleShape),
            placeholder = placeholderPainter(),
            error = placeholderPainter(),
            contentScale = ContentScale.Crop
        )
    }
}
