/*
 * Generic file attachment; the MIME type is application/octet-stream when the caller gives none.
 */
package com.telrerix.eventsential.model.hl

import android.net.Uri

class ThriveFileAttachmentChoice(
    contentUri: Uri,
    mimeType: String = "application/octet-stream",
    fileName: String
) : ThriveAttachmentChoice(contentUri, mimeType, fileName)
