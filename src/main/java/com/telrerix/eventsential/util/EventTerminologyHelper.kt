/*
 * Resolves the display labels for sessions, sub-sessions, speakers, exhibitors and resources. Each
 * label comes from the selected event's terminology and falls back to a string resource. Every
 * getter reads the terminology through a property that is evaluated again on each access, so
 * nothing here is cached. The TerminologyStyle argument picks between the singular and collective
 * fields. The default string is fetched from the context on every call, even when a custom term is
 * used.
 */
package com.telrerix.eventsential.util

import android.content.Context

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.greendao.EventTerminology

object EventTerminologyHelper {

    /**
     * For example, if sessionNameSingular is "Talk", SINGULAR returns "Talk". If it is null, only
     * whitespace, or no terminology object exists, it returns DefaultSessionNameSingular.
     */
    fun getSessionName(ctx: Context, terminologyStyle: TerminologyStyle): String = when (terminologyStyle) {
        TerminologyStyle.SINGULAR -> getProperty(terminology?.sessionNameSingular, ctx.getString(R.string.DefaultSessionNameSingular))
        TerminologyStyle.COLLECTIVE -> getProperty(terminology?.sessionNameCollective, ctx.getString(R.string.DefaultSessionNameCollective))
    }

    /**
     * Sub-sessions have only a collective term, so no style argument is taken.
     */
    fun getSubSessionNameCollective(ctx: Context): String = getProperty(terminology?.subSessionNameCollective, ctx.getString(R.string.DefaultSubSessionNameCollective))

    fun getSpeakerName(ctx: Context, terminologyStyle: TerminologyStyle): String = when (terminologyStyle) {
        TerminologyStyle.SINGULAR -> getProperty(terminology?.speakerNameSingular, ctx.getString(R.string.DefaultSpeakerNameSingular))
        TerminologyStyle.COLLECTIVE -> getProperty(terminology?.speakerNameCollective, ctx.getString(R.string.DefaultSpeakerNameCollective))
    }

    fun getSpeakerPropertyOrganization(ctx: Context): String = getProperty(terminology?.speakerPropertyOrganization, ctx.getString(R.string.DefaultSpeakerPropertyOrganization))

    fun getExhibitorName(ctx: Context, terminologyStyle: TerminologyStyle): String = when (terminologyStyle) {
        TerminologyStyle.SINGULAR -> getProperty(terminology?.exhibitorNameSingular, ctx.getString(R.string.DefaultExhibitorNameSingular))
        TerminologyStyle.COLLECTIVE -> getProperty(terminology?.exhibitorNameCollective, ctx.getString(R.string.DefaultExhibitorNameCollective))
    }

    fun getExhibitorPropertyBooth(ctx: Context): String = getProperty(terminology?.exhibitorPropertyBooth, ctx.getString(R.string.DefaultExhibitorPropertyBooth))

    fun getExhibitorPropertyContactLabel(ctx: Context): String = getProperty(terminology?.exhibitorPropertyContact, ctx.getString(R.string.DefaultExhibitorPropertyContact))

    fun getResourceName(ctx: Context, terminologyStyle: TerminologyStyle): String = when (terminologyStyle) {
        TerminologyStyle.SINGULAR -> getProperty(terminology?.resourceNameSingular, ctx.getString(R.string.DefaultResourceNameSingular))
        TerminologyStyle.COLLECTIVE -> getProperty(terminology?.resourceNameCollective, ctx.getString(R.string.DefaultResourceNameCollective))
    }

    // Uses the event's custom term unless it is missing or blank
    private fun getProperty(property: String?, default: String): String = if (property != null && !property.isBlank()) property else default

    /**
     * This is fetched from the app instance on each access. When it is null, every getter returns
     * its default resource string.
     */
    private val terminology: EventTerminology?
        get() = EFApp.getInstance().selectedEventTerminology

    /**
     * Selects which of the paired singular or collective terminology fields a getter reads.
     */
    enum class TerminologyStyle {
        SINGULAR,
        COLLECTIVE
    }
}
