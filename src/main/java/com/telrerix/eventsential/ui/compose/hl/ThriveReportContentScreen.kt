/*
 * Builds a full-screen Compose form for reporting content, with a top bar, optional headings, a
 * single-choice list of violation types, a free-text notes field and an optional
 * community-guidelines link. Only the chosen violation text and the typed notes are kept as local
 * state. Everything else comes from the caller: heading texts, branding colour and the two dialog
 * flags. The send button passes that local state out through onSend. Cancelling, confirming or
 * dismissing the cancel dialog, and tapping the guidelines link, only invoke callbacks, so the
 * caller must flip showCancelDialog and showLoadingDialog for any dialog to appear or close.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.ui.compose.theme.quicksandFamily
import com.telrerix.eventsential.util.Extensions

/**
 * Stateless apart from the violation selection and the notes text, so the caller owns the flow. A
 * typical sequence is onCancelRequested, then the caller sets showCancelDialog, then
 * onCancelConfirmed or onCancelDialogDismissed, then the caller clears the flag. A send works the
 * same way: onSend, then the caller sets showLoadingDialog while it works and clears it
 * afterwards.
 */
@Composable
fun ThriveReportContentScreen(
    topHeading: String?,
    mainHeading: String?,
    subHeading: String?,
    communityGuidelinesUrl: String?,
    showCancelDialog: Boolean,
    showLoadingDialog: Boolean,
    onSend: (String, String) -> Unit,
    onCancelRequested: () -> Unit,
    onCancelConfirmed: () -> Unit,
    onCancelDialogDismissed: () -> Unit,
    onCommunityGuidelinesClicked: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // Rebuilt from string resources on every recomposition, so the options are localized display
    // texts rather than ids. Their order fixes both the default choice and the row order: spam,
    // harassment, other.
    var typeOfViolations = listOf(
        stringResource(R.string.ThriveReportTypeSpam),
        stringResource(R.string.ThriveReportTypeHarassment),
        stringResource(R.string.ThriveReportTypeOther)
    )
    // Destructures the MutableState into its current value and its setter. The selection is
    // therefore the option's text itself, and reading it here makes a row tap recompose the radio
    // rows. remember keeps only the first computed default, so later recompositions keep the
    // user's choice instead of resetting it to the first option.
    val (typeOfViolation, onOptionSelected) = remember { mutableStateOf(typeOfViolations[0]) }

    // Notes start empty, and nothing in this screen requires them, so onSend can receive an empty
    // string.
    var comments by remember { mutableStateOf("") }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize(),
            horizontalAlignment = Alignment.Start
        ) {
            Surface(
                color = Color.White,
                tonalElevation = 0.dp,
                shadowElevation = 2.dp
            ) {
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .height(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only reports the request; the confirmation dialog appears when the caller
                    // sets showCancelDialog to true.
                    TextButton(
                        onClick = onCancelRequested,
                        content = { BrandingCancelText(brandingColor)(this) }
                    )
                    // The weight(1f) makes this middle row take all width left between the two
                    // text buttons, which keeps the title centred between them. The title is cut
                    // to one line with an ellipsis instead of pushing the buttons off the bar.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.ActivityTitleReportContent),
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The lambda reads typeOfViolation and comments at click time, so it sends the
                    // values current when tapped. An example is the harassment option text
                    // together with whatever is in the notes field. No validation happens before
                    // the call.
                    TextButton(
                        onClick = { onSend(typeOfViolation, comments) },
                        content = { SendText(brandingColor)(this) }
                    )
                }
            }

            // The headings sit on the branding colour, and the whole area scrolls vertically. That
            // lets the form below stay reachable when the headings and notes grow taller than the
            // screen.
            Column(
                modifier = Modifier
                    .background(brandingColor)
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start
            ) {
                // Each heading is drawn only when Extensions.isNullOrBlankOrStrNull returns false
                // for it, so any of the three can be left out independently without leaving an
                // empty gap of padding.
                if (!Extensions.isNullOrBlankOrStrNull(topHeading)) {
                    Text(
                        text = topHeading,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = ThriveColors.tertiary_inverse,
                        fontSize = 13.sp,
                        lineHeight = 18.sp
                    )
                }
                if (!Extensions.isNullOrBlankOrStrNull(mainHeading)) {
                    Text(
                        text = mainHeading,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = ThriveColors.primary_inverse,
                        fontSize = 20.sp,
                        lineHeight = 25.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                if (!Extensions.isNullOrBlankOrStrNull(subHeading)) {
                    Text(
                        text = subHeading,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = ThriveColors.secondary_inverse,
                        fontSize = 13.sp,
                        lineHeight = 18.sp
                    )
                }
                // The white panel with rounded top corners and a shadow overlaps visually as a
                // sheet on top of the branding-coloured header. The 24.dp top padding sets how
                // much of the colour shows below the last heading.
                Surface(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxSize(),
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp
                    ),
                    color = Color.White,
                    tonalElevation = 0.dp,
                    shadowElevation = 4.dp
                ) {
                    Column(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxSize(),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.ThriveReportTypeOfViolationHeader),
                            modifier = Modifier.padding(16.dp),
                            color = ThriveColors.secondary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = quicksandFamily,
                            lineHeight = 22.sp
                        )
                        HorizontalDivider(color = ThriveColors.divider)
                        // selectableGroup marks the rows as one radio group for accessibility
                        // services, so they are announced as a set with a single choice.
                        Column(
                            modifier = Modifier.selectableGroup(),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Each row is the click target: selectable with Role.RadioButton
                            // compares the row text to the stored selection and stores that text
                            // when tapped. If two resources resolved to the same text, both rows
                            // would show as selected.
                            typeOfViolations.forEach { typeOfViolationsText ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(56.dp)
                                        .selectable(
                                            selected = (typeOfViolationsText == typeOfViolation),
                                            onClick = { onOptionSelected(typeOfViolationsText) },
                                            role = Role.RadioButton
                                        )
                                        .padding(horizontal = 16.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // onClick is null so the RadioButton itself takes no clicks
                                    // and is only a visual marker. Taps anywhere on the 56.dp row
                                    // go through the row's selectable modifier instead.
                                    RadioButton(
                                        selected = (typeOfViolationsText == typeOfViolation),
                                        onClick = null,
                                        colors = RadioButtonDefaults.colors(selectedColor = brandingColor)
                                    )
                                    Text(
                                        text = typeOfViolationsText,
                                        modifier = Modifier.padding(start = 16.dp),
                                        fontSize = 17.sp,
                                        lineHeight = 22.sp
                                    )
                                }
                                // Inset dividers go only between rows, and the last row is
                                // detected by text equality with typeOfViolations.last(). The
                                // full-width divider after the group then closes the list without
                                // a doubled line.
                                if (typeOfViolationsText != typeOfViolations.last()) {
                                    HorizontalDivider(
                                        modifier = Modifier.padding(start = 16.dp),
                                        color = ThriveColors.divider
                                    )
                                }
                            }
                        }

                        HorizontalDivider(color = ThriveColors.divider)
                        Spacer(modifier = Modifier.height(16.dp))

                        Text(
                            text = stringResource(R.string.ThriveReportNotesHeader),
                            modifier = Modifier.padding(
                                horizontal = 16.dp,
                                vertical = 16.dp
                            ),
                            color = ThriveColors.secondary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = quicksandFamily,
                            lineHeight = 22.sp
                        )
                        // Bound to comments, so every keystroke writes the state and the field
                        // shows it back. readOnly = false keeps it editable. The container colour
                        // stays white whether focused or not, and only the border shifts from
                        // gray_200 to gray_400 on focus.
                        OutlinedTextField(
                            value = comments,
                            onValueChange = { text -> comments = text },
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxSize(),
                            readOnly = false,
                            textStyle = TextStyle(
                                color = ThriveColors.primary,
                                fontSize = 17.sp,
                                lineHeight = 22.sp
                            ),
                            placeholder = {
                                Text(text = stringResource(R.string.ThriveReportNotesPlaceholder))
                            },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = Color.White,
                                unfocusedContainerColor = Color.White,
                                focusedBorderColor = ThriveColors.gray_400,
                                unfocusedBorderColor = ThriveColors.gray_200,
                                disabledBorderColor = Color.White
                            )
                        )

                        Spacer(modifier = Modifier.height(24.dp))

                        Text(
                            text = stringResource(R.string.ThriveReportFooter),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = ThriveColors.secondary,
                            fontSize = 17.sp,
                            lineHeight = 22.sp
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // The guidelines row appears only when the URL passes the same Extensions
                        // check as the headings. The URL is not passed to the click handler, so
                        // onCommunityGuidelinesClicked must already know where to go.
                        if (!Extensions.isNullOrBlankOrStrNull(communityGuidelinesUrl)) {
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .fillMaxWidth()
                                    .clickable { onCommunityGuidelinesClicked() },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // ColorFilter.tint with BlendMode.SrcAtop paints the branding
                                // colour only where the drawable already has pixels. The icon
                                // keeps its shape and transparency but takes on the brand colour.
                                Image(
                                    painter = painterResource(R.drawable.message_duo),
                                    contentDescription = stringResource(R.string.ThriveCommunityTabGuidelines),
                                    modifier = Modifier.size(24.dp),
                                    colorFilter = ColorFilter.tint(
                                        color = brandingColor,
                                        blendMode = BlendMode.SrcAtop
                                    )
                                )
                                // The 16.dp vertical padding on the label, not on the icon, sets
                                // the height of the whole clickable row.
                                Text(
                                    text = stringResource(R.string.ThriveCommunityTabGuidelines),
                                    modifier = Modifier
                                        .padding(
                                            start = 16.dp,
                                            top = 16.dp,
                                            bottom = 16.dp
                                        )
                                        .fillMaxWidth()
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }

        // The loading dialog is checked first, so when both flags are true only the spinner shows
        // and the cancel dialog stays hidden until loading ends. Back press and outside taps are
        // both disabled, and onDismissRequest does nothing, so only the caller clearing
        // showLoadingDialog removes it.
        if (showLoadingDialog) {
            Dialog(
                onDismissRequest = { },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                // A fixed 100.dp white rounded box centres the spinner, so the dialog window keeps
                // the same small size whatever the spinner's own size is.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            Color.White,
                            RoundedCornerShape(8.dp)
                        )
                ) {
                    CircularProgressIndicator(color = brandingColor)
                }
            }
        } else if (showCancelDialog) {
            // onDismissRequest is empty, so back press or an outside tap leaves the dialog open.
            // Only the two buttons react, and each only calls its callback, so the caller must set
            // showCancelDialog to false for the dialog to close.
            AlertDialog(
                confirmButton = {
                    TextButton(
                        onClick = onCancelConfirmed,
                        content = { CancelYesText(brandingColor)(this) }
                    )
                },
                modifier = Modifier.align(Alignment.Center),
                dismissButton = {
                    TextButton(
                        onClick = onCancelDialogDismissed,
                        content = { CancelNoText(brandingColor)(this) }
                    )
                },
                icon = {
                    Icon(
                        imageVector = Icons.Filled.Warning,
                        contentDescription = null
                    )
                },
                title = {
                    Text(text = stringResource(R.string.ThriveReportCancelDialogTitle))
                },
                text = {
                    Text(text = stringResource(R.string.ThriveReportCancelDialogMessage))
                },
                onDismissRequest = { },
                containerColor = Color.White
            )
        }
    }
}

/**
 * Renders the screen in the IDE preview with both dialogs off and a non-blank guidelines URL. All
 * three headings and the guidelines row are therefore visible, and every callback is a no-op.
 */
@Preview
@Composable
private fun Preview() {
    ThriveReportContentScreen(
        topHeading = "Reporting Discussion",
        mainHeading = "Post Name Lorem Ipsum Sit Dolor Amet",
        subHeading = "Posted yesterday by Firstname Lastname",
        communityGuidelinesUrl = "https://example.com",
        showCancelDialog = false,
        showLoadingDialog = false,
        onSend = { _, _ -> },
        onCancelRequested = { },
        onCancelConfirmed = { },
        onCancelDialogDismissed = { },
        onCommunityGuidelinesClicked = { },
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
