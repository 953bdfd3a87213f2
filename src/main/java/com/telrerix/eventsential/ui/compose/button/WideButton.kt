package com.telrerix.eventsential.ui.compose.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A full-width button with an icon on the left and a label beside it. [color] is the label's
 * colour; [leftDrawableColorFilter] tints the icon (null keeps its own colours); [elevated] adds a
 * shadow under the [backgroundColor] card.
 */
@Composable
fun WideButton(
    label: String,
    leftDrawable: Painter,
    elevated: Boolean,
    color: Color,
    leftDrawableColorFilter: ColorFilter?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
) {
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = backgroundColor,
        shadowElevation = if (elevated) 4.dp else 0.dp,
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 56.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label says what the icon means, so the icon has no description of its own.
            Image(
                painter = leftDrawable,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = leftDrawableColorFilter,
            )
            Text(
                text = label,
                modifier = Modifier.padding(start = 16.dp),
                color = color,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
