/*
 * Turns one document-attachment JSON object into a DocumentAttachmentDto by matching each key
 * case-insensitively and passing its value to a DocumentAttachmentDto.Builder. Nulls are consumed
 * before matching, so no setter sees them. The uploader is read by ContactConciseParser from the
 * same reader. Unknown keys are logged and skipped, so the reader ends just past the object's
 * closing brace.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import java.time.Instant
import timber.log.Timber

class DocumentAttachmentParser: HLApiParser<DocumentAttachmentDto> {

	override val description: String get() {
		return "Higher Logic document attachment"
	}

	override fun readJsonStream(reader: JsonReader): DocumentAttachmentDto {
		reader.beginObject()

		val builder = DocumentAttachmentDto.Builder()

		var key: String
		while (reader.hasNext()) {
			key = reader.nextName()
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull()

//DocumentAttachmentKey
			} else if (key.equals("DocumentAttachmentKey", true))
				builder.setDocumentAttachmentKey(reader.nextString())

//DocumentKey
			else if (key.equals("DocumentKey", true))
				builder.setDocumentKey(reader.nextString())

//FileName
			else if (key.equals("FileName", true))
				builder.setFileName(reader.nextString())

//UploadedByContact
			else if (key.equals("UploadedByContact", true))
				builder.setUploadedByContact(
					ContactConciseParser().readJsonStream(reader))

//CreatedOn
			else if (key.equals("CreatedOn", true))
				// The text is consumed before Instant.parse runs, so a malformed CreatedOn is
				// logged and left unset without misaligning the stream for the keys that follow.
				try {
					builder.setCreatedOn(
						Instant.parse(reader.nextString()))
				} catch (e: Exception) {
					Timber.e(e, "Error attempting to parse CreatedOn")
				}

//FileExtension
			else if (key.equals("FileExtension", true))
				builder.setFileExtension(reader.nextString())

//FileSizeInBytes
			else if (key.equals("FileSizeInBytes", true))
				// FileSizeInBytes is read as a Long, so sizes above Int.MAX_VALUE (2147483647
				// bytes) still fit, while Width, Height and DurationSeconds below are read as
				// Ints.
				builder.setFileSizeInBytes(reader.nextLong())

//Width
			else if (key.equals("Width", true))
				builder.setWidth(reader.nextInt())

//Height
			else if (key.equals("Height", true))
				builder.setHeight(reader.nextInt())

//DurationSeconds
			else if (key.equals("DurationSeconds", true))
				builder.setDurationSeconds(reader.nextInt())

//DownloadUrl
			else if (key.equals("DownloadUrl", true))
				builder.setDownloadUrl(reader.nextString())

//IconUrl
			else if (key.equals("IconUrl", true))
				builder.setIconUrl(reader.nextString())

//Status
			else if (key.equals("Status", true))
				builder.setStatus(reader.nextString())

			else {
				Timber.w("Unrecognized key '$key' in document attachment; skipping")
				reader.skipValue()
			}
		}

		reader.endObject()

		return builder.build()
	}
}
