/*
 * Draws a community member's avatar inside one shared circular modifier: a circle of the given
 * size, clipped round, with a 1 dp ring. When isNullOrBlankOrStrNull holds for the person's
 * photoUrl, it shows their uiInitials, upper-cased, centred on a grey fill. Otherwise Coil loads
 * the URL asynchronously into the same circle.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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

import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull

/**
 * A community member's round photo with a thin ring, or their initials on a grey circle when the
 * person has no photo URL.
 */
@Composable
fun ThriveUserPhoto(
    person: ThrivePerson,
    modifier: Modifier = Modifier,
    size: Dp = 36.dp,
    fontSize: TextUnit = 18.sp,
) {
    // Built once and reused by both branches, so the initials and the photo get the same size,
    // clip and ring. The caller's modifier is applied before all three.
    val circle = modifier
        .size(size)
        .clip(CircleShape)
        .border(width = 1.dp, color = ThriveColors.user_photo_border, shape = CircleShape)
    // Only this check picks the branch. A URL that passes it but then fails to load shows the
    // placeholder painter, not the initials.
    if (person.photoUrl.isNullOrBlankOrStrNull()) {
        // The grey background comes after the clip in the chain, so it fills only the circle and
        // the ring is drawn over it.
        Box(
            modifier = circle.background(ThriveColors.gray_150),
            contentAlignment = Alignment.Center
        ) {
            // uppercase() is locale-invariant, so initials such as "ab" become "AB" on every
            // device locale. The default 18 sp suits the default 36 dp circle, so callers that
            // change size should scale fontSize too.
            Text(
                text = person.uiInitials.uppercase(),
                color = ThriveColors.secondary,
                fontSize = fontSize,
                fontWeight = FontWeight.Medium
            )
        }
    } else {
        // The same placeholder painter shows while loading and on error, and crossfade fades the
        // photo in over it. Crop fills the circle and trims any overflow, and uiName serves as the
        // accessibility description.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(person.photoUrl)
                .crossfade(true)
                .build(),
            contentDescription = person.uiName,
            modifier = circle,
            placeholder = placeholderPainter(),
            error = placeholderPainter(),
            contentScale = ContentScale.Crop
        )
    }
}
