/*
 * Renders access-code entry as a row of outlined boxes drawn by the decoration of one text field.
 * That decoration never places the field's own text, so the field holds the whole code while only
 * the boxes are visible. The field does not keep its own text: it shows whatever accessCode the
 * caller passes, so the caller must store each value sent to onAccessCodeChanged and pass it back,
 * or the boxes will not change. Typed text is filtered to digits and trimmed before it is
 * reported, and a spinner appears under the boxes while loading.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Access-code entry: one box per entry of [inputBoxColors] (outlined in that color), each showing
 * one digit of [accessCode]. Only digits are accepted, at most one per box; every change is
 * reported with whether all boxes are now filled. Input is disabled and a spinner shown while
 * [showLoading] is true.
 */
@Composable
internal fun AccessCodeContent(
    showLoading: Boolean,
    inputBoxColors: Array<Color>,
    accessCode: String,
    onAccessCodeChanged: (String, Boolean) -> Unit,
    onDone: () -> Unit,
    brandingColorSecondary: Color,
) {
    // The box count and the code length are tied. With 6 colors, at most 6 digits are kept, and
    // the complete flag is true only at exactly 6.
    val codeLength = inputBoxColors.size

    // The 32 dp side padding is taken from the width first; the boxes split what remains equally,
    // with 8 dp gaps between them.
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 40.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The text field itself is invisible; its decoration draws the boxes, so tapping any box
        // focuses the field and opens the number keyboard.
        BasicTextField(
            value = accessCode,
            onValueChange = { newValue ->
                val digits = newValue.filter { it.isDigit() }.take(codeLength)
                if (digits != accessCode) {
                    // This runs only when the filtered text differs from the current code, so
                    // typing a letter, or a seventh digit into a full 6-box code, sends no event.
                    // Example: with 6 boxes and code "123", a paste that makes the field text
                    // "1234a5b6c7" filters to "1234567" and is cut to "123456", so the call
                    // reports ("123456", true).
                    onAccessCodeChanged(digits, digits.length == codeLength)
                }
            },
            enabled = !showLoading,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            modifier = Modifier.fillMaxWidth(),
            decorationBox = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each color yields one box with weight 1, so all boxes are the same width.
                    // Each entry sets only its own box's border color, so callers can color boxes
                    // one by one.
                    inputBoxColors.forEachIndexed { index, boxColor ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(56.dp)
                                .background(OnboardingColors.gray_100, RoundedCornerShape(4.dp))
                                .border(2.dp, boxColor, RoundedCornerShape(4.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // getOrNull leaves boxes past the end of the code blank. Code "123" in
                            // six boxes fills boxes 0–2 and leaves boxes 3–5 empty. Digits longer
                            // than the box count are never shown.
                            Text(
                                text = accessCode.getOrNull(index)?.toString() ?: "",
                                color = OnboardingColors.primary,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            },
        )

        // The field is disabled under the same flag, so no edits or Done actions arrive while the
        // spinner shows.
        if (showLoading) {
            // Drawn in the secondary branding color, 24 dp below the boxes, so the layout grows
            // only while loading.
            CircularProgressIndicator(
                color = brandingColorSecondary,
                modifier = Modifier.padding(top = 24.dp),
            )
        }

        // Tracks the keyboard inset, so the boxes can be scrolled clear of the keyboard.
        Spacer(Modifier.imePadding())
        // Adds a fixed 48 dp below the content, on top of whatever height the keyboard inset
        // spacer above takes.
        Spacer(Modifier.height(48.dp))
    }
}

/**
 * Shows six blue boxes with three digits entered, so both the filled and the empty box states
 * appear. The callbacks do nothing and the code is fixed, so typing in the preview changes
 * nothing.
 */
@Preview
@Composable
private fun Preview() {
    AccessCodeContent(
        showLoading = false,
        inputBoxColors = Array(6) { OnboardingColors.blue },
        accessCode = "123",
        onAccessCodeChanged = { _, _ -> },
        onDone = {},
        brandingColorSecondary = OnboardingColors.blue,
    )
}
