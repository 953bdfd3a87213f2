package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.HostedAppointmentHours
import com.telrerix.eventsential.greendao.HostedAppointmentInvitationConfig

/**
 * An event's hosted appointment configurations, with the hours and invitation configurations of
 * all of them in two flat lists (each item names its configuration by id).
 */
class HostedAppointmentConfigurationsDto(
    val configurations: List<HostedAppointmentConfiguration>,
    val hours: List<HostedAppointmentHours>,
    val invitationConfigs: List<HostedAppointmentInvitationConfig>
)
