package com.telrerix.eventsential.ui.compose.placeholders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

import com.telrerix.eventsential.ui.compose.theme.ApptColors

/**
 * Plain light-grey fill shown where a remote image has not loaded (or failed to load).
 */
@Composable
fun placeholderPainter(): Painter = remember { ColorPainter(ApptColors.gray_150) }
