/*
 * Shows a 48dp square, rounded and centre-cropped preview of an attached item, with a small tinted
 * clear icon over its top-right corner. The image comes from a supplied video thumbnail bitmap
 * when there is one, otherwise Coil loads it from the content URI. Tapping the image calls the
 * given callback.
 */
package com.telrerix.eventsential.ui.compose.hl.component

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

@Composable
fun ThriveAddedImage(
    contentUri: Uri,
    mimeType: String?,
    videoThumbnail: Bitmap?,
    onClicked: () -> Unit
) {
    // The box is exactly the image's size, so the TopEnd-aligned icon lands on the image's own
    // corner rather than outside it.
    Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.TopStart) {
        // A thumbnail, when given, is shown instead of loading the content URI itself
        if(videoThumbnail != null) {
            // Clip comes before clickable, so the press ripple stays inside the 4dp rounded
            // corners.
            AsyncImage(
                model = videoThumbnail,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable { onClicked() },
                placeholder = placeholderPainter(),
                contentScale = ContentScale.Crop
            )
        } else {
            // The placeholder painter fills the 48dp slot while Coil is still loading the URI.
            AsyncImage(
                model = contentUri,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable { onClicked() },
                placeholder = placeholderPainter(),
                contentScale = ContentScale.Crop
            )
        }
        // Drawn after the image, so it sits on top; SrcAtop tinting recolours only the glyph's
        // opaque pixels, not its transparent box.
        Image(imageVector = Icons.Default.Clear, contentDescription = null,
            colorFilter = ColorFilter.tint(ThriveColors.primary_inverse, BlendMode.SrcAtop),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(2.dp)
                .size(13.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    // A null thumbnail sends the preview down the content-URI branch.
    ThriveAddedImage(Uri.EMPTY, "image/jpeg", null) {
    }
}
