package com.telrerix.eventsential.fragment.shared

import android.content.Context
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.ef.PrivateMessagingApi
import com.telrerix.eventsential.api.ef.parser.dto.ConversationSetDto
import com.telrerix.eventsential.greendao.Message
import com.telrerix.eventsential.model.ConversationMessage
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.util.Date

/*
 * The network side of a conversation screen (ConversationDetailFragment and its older variant
 * MessagesDetailFragment): pages of older messages, polled newer messages, and sending. Fetched
 * messages are stored before the screen shows them, since it rebuilds itself from the database
 * (on a discontinuity, for example); they count as read because the conversation is open.
 */

/** Stores a page of older messages, shows it and allows the next page to be loaded. */
internal fun ConversationDetailFragment.handleOlderMessagesResponse(response: NetworkResponse<ConversationSetDto>) {
    val page = storedPage(response, "older")
    isLoadingMore = false
    if (page != null && view != null) insertOlderMessages(page.messages, page.nextPageUrl)
}

/** Stores and appends the messages that arrived since the newest one shown. */
internal fun ConversationDetailFragment.handleNewerMessagesResponse(response: NetworkResponse<ConversationSetDto>) {
    val page = storedPage(response, "newer") ?: return
    if (view != null) insertNewerMessages(page.messages, page.discontinuity)
}

/** Sends a pending message and then marks its row as sent or failed. */
internal suspend fun sendMessageRequest(ctx: Context, message: Message, fragment: ConversationDetailFragment) {
    val sent = send(ctx, message)
    withContext(Dispatchers.Main) {
        setStatus(fragment.messages, message, sent)
        if (fragment.view != null) fragment.updateAdapter()
    }
}

/** As [ConversationDetailFragment.handleOlderMessagesResponse], for the older screen. */
internal fun handleOlderMessagesResponse(fragment: MessagesDetailFragment, response: NetworkResponse<ConversationSetDto>) {
    val page = storedPage(response, "older")
    fragment.isLoadingMore = false
    if (page != null && fragment.view != null) fragment.insertOlderMessages(page.messages, page.nextPageUrl)
}

/** As [ConversationDetailFragment.handleNewerMessagesResponse], for the older screen. */
internal fun handleNewerMessagesResponse(response: NetworkResponse<ConversationSetDto>, fragment: MessagesDetailFragment) {
    val page = storedPage(response, "newer") ?: return
    if (fragment.view != null) fragment.insertNewerMessages(page.messages, page.discontinuity)
}

/** As [sendMessageRequest], for the older screen. */
internal suspend fun sendMessageInBackground(ctx: Context, message: Message, fragment: MessagesDetailFragment) {
    val sent = send(ctx, message)
    withContext(Dispatchers.Main) {
        setStatus(fragment.messages, message, sent)
        if (fragment.view != null) fragment.updateAdapter()
    }
}

/** The page's messages, stored as read; null when the request failed. */
private fun storedPage(response: NetworkResponse<ConversationSetDto>, which: String): ConversationSetDto? {
    val page = response.data
    if (!response.success || page == null) {
        Timber.e("Failed to fetch $which messages (${response.statusCode})")
        return null
    }
    page.messages.forEach { it.isRead = true }
    if (page.messages.isNotEmpty()) {
        EFApp.getInstance().daoSession.messageDao.insertOrReplaceInTx(page.messages)
    }
    return page
}

/**
 * Posts the message under its own id. Once accepted it takes the server's time and timestamp (so
 * polling continues from it), is stored, and becomes the conversation's last outgoing message.
 */
private fun send(ctx: Context, message: Message): Boolean {
    val token = EFAccountManager.getToken(ctx, false)?.authToken
    val recipient = message.otherPartyId
    if (token == null || recipient.isNullOrBlank() || message.tenantId == null && message.eventId == null) {
        Timber.e("Can't send message: no session, recipient or scope")
        return false
    }
    val response = try {
        PrivateMessagingApi.sendMessage(ctx, token, message.id, message.tenantId, message.eventId, recipient, message.content ?: "")
    } catch (e: Exception) {
        Timber.e(e, "Failed to send message")
        return false
    }
    if (!response.success) {
        Timber.e("Failed to send message (${response.statusCode})")
        return false
    }
    try {
        val json = JSONObject(response.data ?: "{}")
        Tools.parseDateString(Tools.optString(json, "sentOn"))?.let { message.sentOn = it }
        if (json.optLong("timestamp") > 0) message.timestamp = json.optLong("timestamp")
    } catch (e: Exception) {
        Timber.w(e, "Sent message's details were unreadable")
    }
    if (message.timestamp == null) message.timestamp = message.sentOn?.time ?: Date().time
    message.isRead = true
    EFApp.getInstance().daoSession.messageDao.insertOrReplace(message)
    SettingsManager.setLastOutgoingMessageTimestamp(ctx, message.eventId, recipient, message.sentOn?.time ?: Date().time)
    return true
}

private fun setStatus(messages: List<ConversationMessage>, message: Message, sent: Boolean) {
    messages.firstOrNull { it.message.id == message.id }?.status =
        if (sent) ConversationMessage.Status.SUCCESSFUL else ConversationMessage.Status.FAILED
}
