package com.telrerix.eventsential.model

/**
 * Where one attachment is to be uploaded (the authorized upload URL) and the URL the file will
 * have once it is there.
 */
class FileAttachmentUploadUrl(val attachment: FileAttachment, val authorizedUploadUrl: String, val fileUrl: String)
