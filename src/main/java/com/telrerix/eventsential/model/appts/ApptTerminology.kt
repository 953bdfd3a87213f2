package com.telrerix.eventsential.model.appts

import android.content.Context

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration

/**
 * The words an event uses for its hosted appointments (e.g. "Meeting" / "Meetings", "Book" /
 * "Booked"), taken from the configuration with the app's defaults for any blank term.
 */
data class ApptTerminology(
    val nounTermSingular: String,
    val nounTermPlural: String,
    val verbTermPresent: String,
    val verbTermPast: String,
    val useArticleAn: Boolean
) {
    companion object {
        /**
         * The app's default terms. A null context falls back to the application context.
         */
        fun defaults(context: Context?): ApptTerminology {
            val ctx = context ?: EFApp.getInstance()
            return ApptTerminology(
                ctx.getString(R.string.ApptDefaultNounTermSingular),
                ctx.getString(R.string.ApptDefaultNounTermPlural),
                ctx.getString(R.string.ApptDefaultVerbTermPresent),
                ctx.getString(R.string.ApptDefaultVerbTermPast),
                false
            )
        }

        /**
         * The configuration's terms; each blank one is replaced by its default.
         */
        fun fromConfig(context: Context?, config: HostedAppointmentConfiguration): ApptTerminology {
            val defaults = defaults(context)
            return ApptTerminology(
                config.nounTermSingular.takeUnless { it.isNullOrBlank() } ?: defaults.nounTermSingular,
                config.nounTermPlural.takeUnless { it.isNullOrBlank() } ?: defaults.nounTermPlural,
                config.verbTermPresent.takeUnless { it.isNullOrBlank() } ?: defaults.verbTermPresent,
                config.verbTermPast.takeUnless { it.isNullOrBlank() } ?: defaults.verbTermPast,
                config.useArticleAn ?: defaults.useArticleAn
            )
        }
    }
}
