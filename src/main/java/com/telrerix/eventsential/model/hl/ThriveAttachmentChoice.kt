/*
 * Sealed base for attachments, holding the content Uri, MIME type and file name.
 */
package com.telrerix.eventsential.model.hl

import android.net.Uri

sealed class ThriveAttachmentChoice(val contentUri: Uri, val mimeType: String, val fileName: String)
