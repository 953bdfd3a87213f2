/*
 * Describes one attachment as an immutable object of nullable fields, filled either through the
 * constructor with named arguments or through Builder. A parser calls the Builder setters for the
 * fields it finds and then build(), which copies the thirteen collected values into a new DTO.
 * Fields never set stay null, so a value missing in the source reaches the DTO as null, not as an
 * error.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * A file attached to a Higher Logic document, discussion post, question or answer. The first
 * thirteen fields follow the API object (see DocumentAttachmentParser); sortOrder and key are not
 * sent by the API and only serve lists built in the app. Every field defaults to null.
 */
class DocumentAttachmentDto(
    val documentAttachmentKey: String? = null,
    val documentKey: String? = null,
    val fileName: String? = null,
    val uploadedByContact: ContactConciseDto? = null,
    val createdOn: Instant? = null,
    val fileExtension: String? = null,
    val fileSizeInBytes: Long? = null,
    val width: Int? = null,
    val height: Int? = null,
    val durationSeconds: Int? = null,
    val downloadUrl: String? = null,
    val iconUrl: String? = null,
    val status: String? = null,
    val sortOrder: Int? = null,
    val key: String? = null
) {

    /**
     * Collects the API fields until build() is called. Setters take non-null values and return
     * the builder.
     */
    class Builder {
        /**
         * Each field starts null and changes only through its setter, and the setters accept only
         * non-null values, so once a field is set it cannot be cleared back to null on the same
         * builder.
         */
        private var documentAttachmentKey: String? = null
        private var documentKey: String? = null
        private var fileName: String? = null
        private var uploadedByContact: ContactConciseDto? = null
        private var createdOn: Instant? = null
        private var fileExtension: String? = null
        private var fileSizeInBytes: Long? = null
        private var width: Int? = null
        private var height: Int? = null
        private var durationSeconds: Int? = null
        private var downloadUrl: String? = null
        private var iconUrl: String? = null
        private var status: String? = null

        /**
         * Each setter returns this builder through apply, so calls can be chained, and calling a
         * setter twice keeps the last value.
         */
        fun setDocumentAttachmentKey(documentAttachmentKey: String) = apply { this.documentAttachmentKey = documentAttachmentKey }
        fun setDocumentKey(documentKey: String) = apply { this.documentKey = documentKey }
        fun setFileName(fileName: String) = apply { this.fileName = fileName }
        fun setUploadedByContact(uploadedByContact: ContactConciseDto) = apply { this.uploadedByContact = uploadedByContact }
        fun setCreatedOn(createdOn: Instant) = apply { this.createdOn = createdOn }
        fun setFileExtension(fileExtension: String) = apply { this.fileExtension = fileExtension }
        fun setFileSizeInBytes(fileSizeInBytes: Long) = apply { this.fileSizeInBytes = fileSizeInBytes }
        fun setWidth(width: Int) = apply { this.width = width }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setDurationSeconds(durationSeconds: Int) = apply { this.durationSeconds = durationSeconds }
        fun setDownloadUrl(downloadUrl: String) = apply { this.downloadUrl = downloadUrl }
        fun setIconUrl(iconUrl: String) = apply { this.iconUrl = iconUrl }
        fun setStatus(status: String) = apply { this.status = status }

        /**
         * Builder has no sortOrder or key, so every DTO it builds has both null, and those two can
         * only be given through the constructor. The builder is not reset, so calling build again
         * returns another object with the builder's current values.
         */
        fun build() = DocumentAttachmentDto(
            documentAttachmentKey = documentAttachmentKey,
            documentKey = documentKey,
            fileName = fileName,
            uploadedByContact = uploadedByContact,
            createdOn = createdOn,
            fileExtension = fileExtension,
            fileSizeInBytes = fileSizeInBytes,
            width = width,
            height = height,
            durationSeconds = durationSeconds,
            downloadUrl = downloadUrl,
            iconUrl = iconUrl,
            status = status
        )
    }
}
