package com.telrerix.eventsential.model

import android.net.Uri

/**
 * A file the user picked to send with a help request: its extension, MIME type and content URI.
 */
class FileAttachment(val fileExtension: String?, val contentType: String?, val localContentUri: Uri)
