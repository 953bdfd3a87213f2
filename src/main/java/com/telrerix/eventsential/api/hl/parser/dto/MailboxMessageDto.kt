/*
 * Holds one mailbox message as plain read-only values: keys, send time, subject and body, read and
 * sent-box flags, and the sender's and recipient's names, profile and image links and company
 * flags. Every property is nullable and defaults to null, so a partly filled message is still
 * valid. Instances come either from the primary constructor with named arguments, or from the
 * nested Builder, whose chained setters store values and whose build call passes them to that
 * constructor.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * The class is not a data class, so two instances with equal fields are still unequal under == and
 * get no generated copy or field-by-field toString. All properties are val, so a message cannot
 * change after creation.
 */
class MailboxMessageDto(
        val messageKey: String? = null,
        val fromContactKey: String? = null,
        val sentOn: Instant? = null,
        val subject: String? = null,
        val message: String? = null,
        val isInSentBox: Boolean? = null,
        val isRead: Boolean? = null,
        val fromFirstName: String? = null,
        val fromLastName: String? = null,
        val fromDisplayName: String? = null,
        val linkToSenderProfile: String? = null,
        val toContactKey: String? = null,
        val toFirstName: String? = null,
        val toLastName: String? = null,
        val toDisplayName: String? = null,
        val linkToRecipientProfile: String? = null,
        val linkToRecipientSmallImage: String? = null,
        val linkToRecipientLargeImage: String? = null,
        val linkToSenderSmallImage: String? = null,
        val linkToSenderLargeImage: String? = null,
        val isSenderCompany: Boolean? = null,
        val isRecipientCompany: Boolean? = null
) {
    private constructor(builder: Builder) : this() {
    }

    /**
     * Each field starts null and is a private var, so values can be given as constructor arguments
     * or later through the setters. They can only be read back through the MailboxMessageDto that
     * build returns. The builder stays mutable after build, so further setters followed by another
     * build give a new instance while earlier ones keep their values.
     */
    class Builder(
            private var messageKey: String? = null,
            private var fromContactKey: String? = null,
            private var sentOn: Instant? = null,
            private var subject: String? = null,
            private var message: String? = null,
            private var isInSentBox: Boolean? = null,
            private var isRead: Boolean? = null,
            private var fromFirstName: String? = null,
            private var fromLastName: String? = null,
            private var fromDisplayName: String? = null,
            private var linkToSenderProfile: String? = null,
            private var toContactKey: String? = null,
            private var toFirstName: String? = null,
            private var toLastName: String? = null,
            private var toDisplayName: String? = null,
            private var linkToRecipientProfile: String? = null,
            private var linkToRecipientSmallImage: String? = null,
            private var linkToRecipientLargeImage: String? = null,
            private var linkToSenderSmallImage: String? = null,
            private var linkToSenderLargeImage: String? = null,
            private var isSenderCompany: Boolean? = null,
            private var isRecipientCompany: Boolean? = null
    ) {

        /**
         * Every setter stores its argument, null included, and returns this builder through apply.
         * For example, Builder().setSubject("Hi").setIsRead(true).build() gives a message with
         * subject "Hi", isRead true and every other field null.
         */
        fun setMessageKey(messageKey: String?) = apply { this.messageKey = messageKey }
        fun setFromContactKey(fromContactKey: String?) = apply { this.fromContactKey = fromContactKey }
        fun setSentOn(sentOn: Instant?) = apply { this.sentOn = sentOn }
        fun setSubject(subject: String?) = apply { this.subject = subject }
        fun setMessage(message: String?) = apply { this.message = message }
        fun setIsInSentBox(isInSentBox: Boolean?) = apply { this.isInSentBox = isInSentBox }
        fun setIsRead(isRead: Boolean?) = apply { this.isRead = isRead }
        fun setFromFirstName(fromFirstName: String?) = apply { this.fromFirstName = fromFirstName }
        fun setFromLastName(fromLastName: String?) = apply { this.fromLastName = fromLastName }
        fun setFromDisplayName(fromDisplayName: String?) = apply { this.fromDisplayName = fromDisplayName }
        fun setLinkToSenderProfile(linkToSenderProfile: String?) = apply { this.linkToSenderProfile = linkToSenderProfile }
        fun setToContactKey(toContactKey: String?) = apply { this.toContactKey = toContactKey }
        fun setToFirstName(toFirstName: String?) = apply { this.toFirstName = toFirstName }
        fun setToLastName(toLastName: String?) = apply { this.toLastName = toLastName }
        fun setToDisplayName(toDisplayName: String?) = apply { this.toDisplayName = toDisplayName }
        fun setLinkToRecipientProfile(linkToRecipientProfile: String?) = apply { this.linkToRecipientProfile = linkToRecipientProfile }
        fun setLinkToRecipientSmallImage(linkToRecipientSmallImage: String?) = apply { this.linkToRecipientSmallImage = linkToRecipientSmallImage }
        fun setLinkToRecipientLargeImage(linkToRecipientLargeImage: String?) = apply { this.linkToRecipientLargeImage = linkToRecipientLargeImage }
        fun setLinkToSenderSmallImage(linkToSenderSmallImage: String?) = apply { this.linkToSenderSmallImage = linkToSenderSmallImage }
        fun setLinkToSenderLargeImage(linkToSenderLargeImage: String?) = apply { this.linkToSenderLargeImage = linkToSenderLargeImage }
        fun setIsSenderCompany(isSenderCompany: Boolean?) = apply { this.isSenderCompany = isSenderCompany }
        fun setIsRecipientCompany(isRecipientCompany: Boolean?) = apply { this.isRecipientCompany = isRecipientCompany }
        /**
         * Arguments are passed by position in the primary constructor's order, so a new field must
         * go at the same place in both lists. Many neighbours share the type String? or Boolean?,
         * so swapping fromFirstName with fromLastName would compile and silently mix up the
         * values.
         */
        fun build() = MailboxMessageDto(
                messageKey, fromContactKey, sentOn, subject, message, isInSentBox, isRead,
                fromFirstName, fromLastName, fromDisplayName, linkToSenderProfile, toContactKey, toFirstName,
                toLastName, toDisplayName, linkToRecipientProfile, linkToRecipientSmallImage,
                linkToRecipientLargeImage, linkToSenderSmallImage, linkToSenderLargeImage, isSenderCompany,
                isRecipientCompany
        )
    }
}
