/*
 * Draws a full-width header with a centered 72dp logo and a 48dp close button pinned to the
 * top-start corner, plus two previews. The caller supplies the logo painter, an optional tint
 * colour and the close callback, and the header holds no state of its own.
 */
package com.telrerix.eventsential.ui.compose.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R

@Composable
fun BrandedHeader(
    logo: Painter,
    brandingColor: Color?,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // A non-null brandingColor tints the logo with SrcAtop, which recolours only the pixels
        // the logo already draws and leaves transparent areas clear. A null brandingColor keeps
        // the painter's own colours.
        Image(
            painter = logo,
            modifier = Modifier
                .padding(vertical = 16.dp)
                .size(72.dp)
                .align(Alignment.Center),
            contentDescription = stringResource(R.string.app_name),
            colorFilter = brandingColor?.let { ColorFilter.tint(it, blendMode = BlendMode.SrcAtop) }
        )

        // Declared after the Image, so within the Box it draws on top of the logo where the two
        // overlap.
        IconButton(
            modifier = Modifier.size(48.dp).align(Alignment.TopStart),
            onClick = onCloseClick
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_action_close_dark),
                contentDescription = stringResource(R.string.ContentDescriptionToolbarClose)
            )
        }
    }
}

@Preview
@Composable
private fun PreviewEF() {
    BrandedHeader(logo = painterResource(R.drawable.ic_engagefully_e), brandingColor = colorResource(R.color.EFTeal), {})
}

@Preview
@Composable
private fun PreviewDebranded() {
    // Passing null shows the untinted logo.
    BrandedHeader(logo = painterResource(R.drawable.splash), brandingColor = null, {})
}
