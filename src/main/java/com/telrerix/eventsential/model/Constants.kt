/*
 * Gathers the app's shared literal values in one stateless Kotlin object: fragment and dialog
 * names, request, result and permission codes, notification IDs and tag formats, intent filter
 * actions, intent extra keys, menu addresses, type strings, date patterns, item-kind and tab
 * numbers, and two small enums. Nothing here runs or holds state. Each const val is a compile-time
 * constant that Kotlin copies into every place that reads it, and Java sees it as a static final
 * field. Texts such as "None", "Events" or "URL" repeat across groups, so a string alone does not
 * reveal its group, and every comparison is exact and case-sensitive.
 */
package com.telrerix.eventsential.model

object Constants {

	/**
	 * Marker text wrapped in exclamation marks; an equality check matches only this exact text, so
	 * copies should come from this constant rather than a retyped literal.
	 */
	const val INVALIDATED = "!INVALIDATED!"
	/**
	 * Dialog names, each distinct from the others; renaming a Kotlin identifier here changes
	 * nothing at run time, while editing a string changes what every lookup by that name finds.
	 */
	const val DIALOG_LOADING = "LoadingDialogFragment"
	const val DIALOG_ALERT = "AlertDialogFragment"
	const val DIALOG_ERROR = "ErrorDialogFragment"
	const val DIALOG_YESNO = "YesNoDialogFragment"
	const val DIALOG_LOGINPROMPT = "LoginPromptDialogFragment"
	const val DIALOG_DATEPICKER = "DatePickerDialogFragment"
	const val DIALOG_TIMEPICKER = "TimePickerDialogFragment"

	/**
	 * Fragment names are split between this block and the one starting at FRAGMENT_WEBVIEW further
	 * down; all forty-eight values across both blocks are distinct, and several do not follow
	 * their constant's name, such as FRAGMENT_INFO holding "EventInfoDetailFragment".
	 */
	const val FRAGMENT_ACCESS_DENIED = "AccessDeniedFragment"

	const val FRAGMENT_ABOUT_THIS_APP = "AboutThisAppFragment"
	const val FRAGMENT_CUSTOM_LIST = "CustomListFragment"
	const val FRAGMENT_CUSTOM_LIST_DETAIL = "CustomListDetailFragment"
	const val FRAGMENT_MY_ACCOUNT = "MyAccountFragment"
	const val FRAGMENT_SETTINGS = "SettingsFragment"
	const val FRAGMENT_SOCIAL_LIKES = "SocialLikesFragment"
	const val FRAGMENT_SOCIAL_PROFILE = "SocialProfileFragment"
	const val FRAGMENT_HIGHER_LOGIC_PROFILE = "HLProfileFragment"
	const val FRAGMENT_MESSAGES_DETAIL = "MessagesDetailFragment"
	const val FRAGMENT_MESSAGES_LIST = "MessagesListFragment"
	const val FRAGMENT_EVENT_BAG = "EventBagFragment"

	/**
	 * Request codes run from 1001 to 1014 with no gaps or repeats, and all stay below 65536, the
	 * 16-bit limit androidx fragments place on request codes; the next unused code in the run is
	 * 1015.
	 */
	const val REQUEST_CODE_EDIT = 1001
	const val REQUEST_CODE_CAMERA = 1002
	const val REQUEST_CODE_GALLERY = 1003
	const val REQUEST_CODE_AVATAR = 1004
	const val REQUEST_CODE_BIO = 1005
	const val REQUEST_CODE_SESSION = 1006
	const val REQUEST_CODE_EMAIL = 1007
	const val REQUEST_CODE_COMPOSE_POST = 1008
	const val REQUEST_CODE_COMPOSE_COMMENT = 1009
	const val REQUEST_CODE_CHOOSE_RECIPIENT = 1010
	const val REQUEST_CODE_CHOOSE_ORG = 1011
	const val REQUEST_CODE_SHARE = 1012
	const val REQUEST_CODE_ATTACHMENT = 1013

	/**
	 * Part of the same 1001-based run as the codes above, so it must not reuse any of 1001 through
	 * 1013.
	 */
	const val REQUEST_CODE_FILE_CHOOSER = 1014

	/**
	 * Permission request codes start at 201, well apart from the 1001–1014 activity request codes,
	 * so a code's value alone shows which of the two groups it belongs to.
	 */
	const val REQUEST_CODE_PERMISSION_LOCATION = 201
	const val REQUEST_CODE_PERMISSION_EXTERNAL_STORAGE = 202
	const val REQUEST_CODE_PERMISSION_CAMERA = 203

	/**
	 * Both are negative and so differ from the platform's Activity.RESULT_OK (-1), RESULT_CANCELED
	 * (0) and RESULT_FIRST_USER (1) and the user codes above it.
	 */
	const val RESULT_CODE_DELETED = -555
	const val RESULT_CODE_CHANGED_TO_PRIMARY = -556

	/**
	 * Five negative codes counting down by one from -999 to -995; being negative they cannot equal
	 * any positive code, such as an HTTP status in the 100–599 range, and the next in the run
	 * would be -994.
	 */
	const val SC_OFFLINE = -999
	const val SC_NOT_LOGGED_IN = -998
	const val SC_FORBIDDEN = -997
	const val SC_OS_PERMISSION_BLOCKED = -996
	const val SC_IN_BACKOFF_STATE = -995

	const val SNACKBAR_ANIMATION_DURATION = 200L
	const val NEW_ACTIVITY_BUTTON_ANIMATION_DURATION = 500L

	/**
	 * A second reason string, INTENT_EXTRA_REASON_AUTHFAILED ("AuthFailed"), is declared far
	 * below; the two texts differ, so an equality check tells them apart.
	 */
	const val REASON_LOGINREQUIRED = "LoginRequired"

	/**
	 * Starts with a dot, so appending it to a base name such as an application ID forms a dotted
	 * name without adding a separator; an Android FileProvider authority built that way must match
	 * the manifest's android:authorities text exactly.
	 */
	const val FILE_PROVIDER_SUFFIX = ".fileprovider"

	//Notification Channel IDs
	const val NOTIFICATION_CHANNEL_THRIVE = "thrive"

	/**
	 * Counting this one, the notification IDs in this object are sixteen distinct Ints filling
	 * 999984 through 999999 with no gap, though not declared in numeric order (999997 comes before
	 * 999996); a new distinct ID has to lie outside that range, such as 999983.
	 */
	const val NOTIFICATION_ID_CONTACTLESS_STATUS = 999995

	//Thrive Notification IDs
	const val NOTIFICATION_ID_THRIVE_BLOG = 999984
	const val NOTIFICATION_ID_THRIVE_QUESTION = 999985
	const val NOTIFICATION_ID_THRIVE_ANNOUNCEMENT = 999986
	const val NOTIFICATION_ID_THRIVE_DISCUSSION = 999987

	//Hosted Appointment Notifications IDs
	const val NOTIFICATION_ID_HOSTED_APPOINTMENT_CANCELLATION = 999988
	const val NOTIFICATION_ID_HOSTED_APPOINTMENT_REMINDER = 999989
	const val NOTIFICATION_ID_HOSTED_APPOINTMENT_BOOKING = 999990
	const val NOTIFICATION_ID_HOSTED_APPOINTMENT_INVITATION = 999991

	//Notification IDs
	const val NOTIFICATION_ID_CONVERSATIONS_ACTIVITY = 999992
	const val NOTIFICATION_ID_SESSION_REMINDERS = 999993
	const val NOTIFICATION_ID_REGISTRANT_BAG = 999994
	const val NOTIFICATION_ID_MESSAGES = 999997
	const val NOTIFICATION_ID_ORG_ALERTS = 999996
	const val NOTIFICATION_ID_UPCOMING = 999998
	const val NOTIFICATION_ID_EVENT_ALERTS = 999999

	/**
	 * "SessionCheckin" is the same text as CONTACTLESS_INTERACTION_TYPE_SESSION_CHECKIN, so
	 * strings from the two groups compare equal; "BusinessCard" differs from
	 * "BusinessCardExchange", so those two do not.
	 */
	const val EVENT_BAG_ITEM_TYPE_EXHIBITOR_CHECKIN = "ExhibitorCheckin"
	const val EVENT_BAG_ITEM_TYPE_SESSION_CHECKIN = "SessionCheckin"
	const val EVENT_BAG_ITEM_TYPE_BUSINESS_CARD = "BusinessCard"

	//QR code properties
	const val QR_PROPERTY_TYPE = "type"
	/**
	 * QR property keys are lower camelCase; keys match exactly, so "eventId" here and "EventID" in
	 * INTENT_EXTRA_EVENTID are different keys, while "eventId" equals
	 * CRASHLYTICS_CUSTOM_KEY_EVENTID and "id" equals INTENT_EXTRA_ID.
	 */
	const val QR_PROPERTY_LABEL = "label"
	const val QR_PROPERTY_ID = "id"
	const val QR_PROPERTY_EVENTID = "eventId"

	/**
	 * Lower-case type values; "session" and "exhibitor" differ in case from
	 * RELATED_ITEM_TYPE_SESSION ("Session") and RELATED_ITEM_TYPE_EXHIBITOR, so a case-sensitive
	 * check never matches across these groups.
	 */
	const val QR_CODE_TYPE_REGISTRANT = "registrant"
	const val QR_CODE_TYPE_SESSION = "session"
	const val QR_CODE_TYPE_EXHIBITOR = "exhibitor"
	const val QR_CODE_TYPE_PARTICIPANT = "participant"

	/**
	 * "None" here equals QR_SESSION_CHECKINS_NONE, CUSTOM_DATE_STYLE_NONE and
	 * IDENTITY_SOURCE_AUTHENTICATION_METHOD_NONE, but not LOGIN_MESSAGE_NONE, whose "none" differs
	 * in case.
	 */
	const val QR_LEAD_GENERATION_ALL = "All"
	const val QR_LEAD_GENERATION_NONE = "None"
	const val QR_LEAD_GENERATION_SELECTED = "Selected"

	/**
	 * A startsWith("Scanning") test is true for both SCANNING and SCANNING_OR_VIRTUAL, so telling
	 * those two apart needs an exact comparison.
	 */
	const val QR_SESSION_CHECKINS_NONE = "None"
	const val QR_SESSION_CHECKINS_SCANNING = "Scanning"
	const val QR_SESSION_CHECKINS_SCANNING_OR_VIRTUAL = "ScanningOrVirtual"

	//Intent filters
	const val INTENT_FILTER_EVENTS = "RD_Palermo_EventsUpdated"
	/**
	 * Android matches an intent filter action by exact string equality, so the sending and
	 * receiving sides must use the same constant; all but INTENT_FILTER_CUSTOM_LIST share one
	 * common prefix.
	 */
	const val INTENT_FILTER_TENANTS = "RD_Palermo_TenantsUpdated"
	const val INTENT_FILTER_EVENT_ALERTS = "RD_Palermo_AlertsUpdated"
	const val INTENT_FILTER_TENANT_ALERTS = "RD_Palermo_TenantAlertsUpdated"
	const val INTENT_FILTER_EVENT_DETAILS = "RD_Palermo_EventDetailsUpdated"
	const val INTENT_FILTER_SCHEDULE = "RD_Palermo_ScheduleUpdated"
	const val INTENT_FILTER_EXHIBITORS = "RD_Palermo_ExhibitorsUpdated"
	const val INTENT_FILTER_EXHIBITOR_LEADS_UPDATED = "RD_Palermo_ExhibitorLeadsUpdated"
	const val INTENT_FILTER_SPEAKERS = "RD_Palermo_SpeakersUpdated"
	const val INTENT_FILTER_DIRECTORY = "RD_Palermo_Directory"
	const val INTENT_FILTER_MESSAGES = "RD_Palermo_Messages"
	const val INTENT_FILTER_PROFILE = "RD_Palermo_Profile"
	/**
	 * Holds a literal bracketed [id] token and a shorter prefix than its neighbours; a per-list
	 * variant, for example replacing [id] with 42 to get RD_CustomListID_42, must be formed
	 * identically on the sending and filtering sides, or the exact action match fails.
	 */
	const val INTENT_FILTER_CUSTOM_LIST = "RD_CustomListID_[id]"
	const val INTENT_FILTER_UPDATE_STREAM = "RD_Palermo_UpdateStreamUpdated"
	const val INTENT_FILTER_EVENT_LOADED = "RD_Palermo_EventLoaded"
	const val INTENT_FILTER_PREVIEW_EVENT_LOADED = "RD_Palermo_PreviewEventLoaded"
	const val INTENT_FILTER_ORG_LOADED = "RD_Palermo_OrgLoaded"
	const val INTENT_FILTER_PREVIEW_ORG_LOADED = "RD_Palermo_PreviewOrgLoaded"
	const val INTENT_FILTER_PERIODIC_UPDATE_JOB_FINISHED = "RD_Palermo_PeriodicUpdateJobFinished"
	const val INTENT_FILTER_INSTALL_REFERRER_UPDATED = "RD_Palermo_InstallReferrerUpdated"
	const val INTENT_FILTER_EVENT_PRELOAD_PAGE_COMPLETED = "RD_Palermo_PreloadPageCompleted"
	const val INTENT_FILTER_GAME_LEADERBOARD = "RD_Palermo_GameLeaderboardUpdated"
	const val INTENT_FILTER_TIMELINE = "RD_Palermo_Timeline"
	const val INTENT_FILTER_FORCE_DESTINATION = "RD_Palermo_ForceDestination"

	/**
	 * Every value in this intent extra block is distinct, so no two keys overwrite each other in
	 * one Bundle; some values do not follow their names, such as INTENT_EXTRA_INTEREST_LEVEL
	 * holding "MapFilter" and INTENT_EXTRA_IS_AUTHENTICATING_FOR_RESTRICTED_EVENT holding
	 * "IsAuthenticatingForRestricted".
	 */
	const val INTENT_EXTRA_EVENTID = "EventID"
	const val INTENT_EXTRA_CONTEXT_EVENT_ID = "ContextEventID"
	const val INTENT_EXTRA_CONTEXT_TENANT_ID = "ContextTenantID"
	const val INTENT_EXTRA_SOURCE_ID = "SourceID"
	const val INTENT_EXTRA_TENANTID = "TenantID"
	const val INTENT_EXTRA_CONFIG_ID = "ConfigID"
	const val INTENT_EXTRA_EVENT_ITEM_ID = "EventItemID"
	const val INTENT_EXTRA_SESSIONID = "SessionID"
	const val INTENT_EXTRA_SESSION_NAME = "SessionName"
	const val INTENT_EXTRA_EXHIBITORID = "ExhibitorID"
	const val INTENT_EXTRA_SPEAKERID = "SpeakerID"
	const val INTENT_EXTRA_POSTID = "PostID"
	const val INTENT_EXTRA_USERID = "UserID"
	const val INTENT_EXTRA_HOST_ID = "HostID"
	const val INTENT_EXTRA_EMAIL_HASH = "EmailHash"
	const val INTENT_EXTRA_ALLOW_RESELECTION = "AllowReselection"
	const val INTENT_EXTRA_ALLOW_CLOSE = "AllowClose"
	const val INTENT_EXTRA_INTERCEPT_ITEM_LINKS = "InterceptItemLinks"
	const val INTENT_EXTRA_CODE_CHALLENGE = "CodeChallenge"
	const val INTENT_EXTRA_IAMKEY = "IAMKey"
	const val INTENT_EXTRA_MAIN_HEADING = "MainHeading"
	const val INTENT_EXTRA_SUB_HEADING = "SubHeading"
	const val INTENT_EXTRA_TOP_HEADING = "TopHeading"
	const val INTENT_EXTRA_DISABLE_NESTED_SCROLLING = "DisableNestedScrolling"
	const val INTENT_EXTRA_SHOW_HEADER = "ShowHeader"
	const val INTENT_EXTRA_TRANSITION = "OverrideTransition"
	const val INTENT_EXTRA_URL = "URL"
	const val INTENT_EXTRA_TITLE = "Title"
	const val INTENT_EXTRA_SUBTITLE = "Subtitle"
	const val INTENT_EXTRA_MARK_AS_UNAVAILBLE = "MarkAsUnavailable"
	const val INTENT_EXTRA_BODY = "Body"
	const val INTENT_EXTRA_START_TIME = "StartTime"
	const val INTENT_EXTRA_END_TIME = "EndTime"
	const val INTENT_EXTRA_BOOTHS = "Booths"
	const val INTENT_EXTRA_ACCOUNT_ACTION = "AccountAction"
	/**
	 * The three ACCOUNT_ACTION_ variants share the Account start of INTENT_EXTRA_ACCOUNT_ACTION's
	 * "AccountAction", so a startsWith("Account") test matches all four, while equality tells them
	 * apart.
	 */
	const val INTENT_EXTRA_ACCOUNT_ACTION_SIGNUP = "AccountSignup"
	const val INTENT_EXTRA_ACCOUNT_ACTION_LOGIN = "AccountLogin"
	const val INTENT_EXTRA_ACCOUNT_ACTION_RESET = "AccountReset"
	const val INTENT_EXTRA_GIVEN_NAME = "GivenName"
	const val INTENT_EXTRA_FAMILY_NAME = "FamilyName"
	const val INTENT_EXTRA_EMAIL_ADDRESS = "EmailAddress"
	const val INTENT_EXTRA_COMPANY = "Company"
	const val INTENT_EXTRA_BIO = "Bio"
	const val INTENT_EXTRA_PROVIDER = "Provider"
	const val INTENT_EXTRA_BRANDING_COLOR = "BrandingColor"
	const val INTENT_EXTRA_REASON = "Reason"
	const val INTENT_EXTRA_HELP = "Help"
	const val INTENT_EXTRA_TIMESTAMP = "Timestamp"
	const val INTENT_EXTRA_AUTOSCROLL = "Autoscroll"
	const val INTENT_EXTRA_AUTOSCROLL_EMAILS = "AutoscrollToEmails"
	/**
	 * The key is lower-case; Bundle keys are case-sensitive, so "id" and "ID" would be separate
	 * entries.
	 */
	const val INTENT_EXTRA_ID = "id"
	const val INTENT_EXTRA_CONTENT_IS_HTML = "ContentIsHtml"
	const val INTENT_EXTRA_SUMMARY_IS_HTML = "SummaryIsHtml"
	const val INTENT_EXTRA_SHOW_BACK_ARROW = "ShowBackArrow"
	const val INTENT_EXTRA_REFRESH = "Refresh"
	const val INTENT_EXTRA_SHOW_PAST_EVENTS = "ShowPastEvents"
	const val INTENT_EXTRA_ISPRIMARY = "IsPrimary"
	const val INTENT_EXTRA_ISVERIFIED = "IsVerified"
	const val INTENT_EXTRA_MESSAGE_TYPE = "MessageType"
	const val INTENT_EXTRA_RECIPIENTS = "Recipients"
	const val INTENT_EXTRA_CONTACT_KEY = "ContactKey"
	const val INTENT_EXTRA_DISABLE_REDIRECT = "DisableRedirect"
	const val INTENT_EXTRA_JUST_DOWNLOADED = "JustDownloaded"
	const val INTENT_EXTRA_ATTENDEEID = "AttendeeID"
	const val INTENT_EXTRA_APPOINTMENTID = "AppointmentID"
	const val INTENT_EXTRA_EDIT_PROFILE_URL = "EditProfileURL"
	const val INTENT_EXTRA_EVENT_DETAILS_LOADED = "EventDetailsLoaded"
	const val INTENT_EXTRA_COMMUNITY_GUIDELINES_URL = "CommunityGuidelinesUrl"
	const val INTENT_EXTRA_LOGIN_MESSAGE = "LoginMessage"
	const val INTENT_EXTRA_IS_RELOGIN_PROMPT = "IsReloginPrompt"
	const val INTENT_EXTRA_AUTH = "Auth"
	const val INTENT_EXTRA_CONTENT = "Content"
	const val INTENT_EXTRA_COMMENT_KEY = "CommentKey"
	const val INTENT_EXTRA_CONTENT_TYPE = "ContentType"
	const val INTENT_EXTRA_THREAD_KEY = "ThreadKey"
	const val INTENT_EXTRA_PARENT_KEY = "ParentKey"
	const val INTENT_EXTRA_PREVIEWCODE = "PreviewCode"
	const val INTENT_EXTRA_FIT = "Fit"
	const val INTENT_EXTRA_ERROR = "Error"
	const val INTENT_EXTRA_SUCCESS = "Success"
	const val INTENT_EXTRA_COMMUNITY_KEY = "CommunityKey"
	const val INTENT_EXTRA_LIBRARY_KEY = "LibraryKey"
	const val INTENT_EXTRA_COMMUNITY_NAME = "CommunityName"
	const val INTENT_EXTRA_DEBRANDED_CONTENT = "DebrandedContent"
	const val INTENT_EXTRA_NAME = "Name"
	const val INTENT_EXTRA_INFOID = "InfoID"
	const val INTENT_EXTRA_PARCEL = "Parcel"
	const val INTENT_EXTRA_QUERY = "Query"
	const val INTENT_EXTRA_SEARCH_PERFORMED = "SearchPerformed"
	const val INTENT_EXTRA_SUMMARY = "Summary"
	const val INTENT_EXTRA_LOADING = "Loading"
	const val INTENT_EXTRA_LOADING_FINISHED = "LoadingFinished"
	const val INTENT_EXTRA_REMAINING = "Remaining"
	const val INTENT_EXTRA_SELECTED_ITEM_HREF = "SelectedItemHref"
	const val INTENT_EXTRA_SELECTED_ITEM_ID = "SelectedItemId"
	const val INTENT_EXTRA_INTEREST_LEVEL = "MapFilter"
	const val INTENT_EXTRA_MAP_IDS = "MapIds"
	const val INTENT_EXTRA_FLOORPLANTYPE = "FloorplanType"
	/**
	 * The floorplan values are capitalised except "unknown", so comparing against "Unknown" fails;
	 * "Exhibitors" is also the text of BANNER_AD_AREA_EXHIBITORS.
	 */
	const val INTENT_EXTRA_FLOORPLANTYPE_EXHIBITORS = "Exhibitors"
	const val INTENT_EXTRA_FLOORPLANTYPE_SESSIONS = "Sessions"
	const val INTENT_EXTRA_FLOORPLANTYPE_OTHER = "Other"
	const val INTENT_EXTRA_FLOORPLANTYPE_UNKNOWN = "unknown"
	const val INTENT_EXTRA_ITEM_KEY = "ItemKey"
	const val INTENT_EXTRA_ITEM_TYPE = "ItemType"
	const val INTENT_EXTRA_ITEM_TITLE = "ItemTitle"
	const val INTENT_EXTRA_CONTRIBUTOR = "Contributor"
	const val INTENT_EXTRA_SOCIAL_PROFILE = "SocialProfile"
	const val INTENT_EXTRA_FORCE_UPDATE = "ForceUpdate"
	const val INTENT_EXTRA_IS_ONE_TIME_UPGRADE = "IsOneTimeUpgrade"
	const val INTENT_EXTRA_IS_PICKER_MODE = "IsPickerMode"
	const val INTENT_EXTRA_FROM_NOTIFICATION = "FromNotification"

	const val INTENT_EXTRA_REQUEST_IDENTIFIER = "RequestIdentifier"

	const val INTENT_EXTRA_RANKING_METRIC = "RankingMetric"

	const val INTENT_EXTRA_ACCESS_CODE = "AccessCode"
	const val INTENT_EXTRA_LINK_CODE = "LinkCode"
	const val INTENT_EXTRA_EVENT_PRELOAD_PAGES_LEFT = "PreloadPagesLeft"

	const val INTENT_EXTRA_PRODUCT_FLAVOR = "ProductFlavor"

	const val INTENT_EXTRA_HIDE_SEND_MESSAGE_BUTTON = "HideSendMessageButton"
	const val INTENT_EXTRA_USER_COMMENTS = "UserComments"
	const val INTENT_EXTRA_TYPE_OF_VIOLATION = "TypeOfViolation"

	const val INTENT_EXTRA_IS_LINK = "IsLink"
	const val INTENT_EXTRA_IS_ADDING_SECONDARY_ORG = "IsAddingSecondaryOrg"
	const val INTENT_EXTRA_IS_AUTHENTICATING_FOR_RESTRICTED_EVENT = "IsAuthenticatingForRestricted"

	const val INTENT_EXTRA_PRODUCT_FLAVOR_EVENTSENTIAL = "Eventsential"
	const val INTENT_EXTRA_PRODUCT_FLAVOR_ENGAGEFULLY = "Engagefully"

	const val INTENT_EXTRA_ALERTID = "AlertID"

	const val INTENT_EXTRA_AUTO_LINK_PROFILE = "AutoLinkProfile"
	const val INTENT_EXTRA_IN_RESPONSE_TO_ALERT_ID = "InResponseToAlertId"

	/**
	 * Menu addresses are compared as whole strings, so a value with and without a trailing slash
	 * counts as two different addresses.
	 */
	const val MENU_ITEM_EVENTS = "screen://events"
	const val MENU_ITEM_MY_ORGANIZATIONS = "screen://my-organizations"
	const val MENU_ITEM_ORG_SHORTCUT = "screen://org-shortcut"
	const val MENU_ITEM_DASHBOARD = "screen://dashboard"
	const val MENU_ITEM_DASHBOARD_WIDGET = "screen://widget-dashboard"
	const val MENU_ITEM_ABOUT = "screen://about"
	const val MENU_ITEM_HELP = "screen://help"
	const val MENU_ITEM_CUSTOM_LIST = "screen://custom-list"
	const val MENU_ITEM_EXHIBITORS = "screen://exhibitors"
	const val MENU_ITEM_SPEAKERS = "screen://speakers"
	const val MENU_ITEM_SCHEDULE = "screen://schedule"
	/**
	 * This value, MENU_ITEM_HOSTED_APPOINTMENTS_HOST, MENU_ITEM_FEED_INFO_ITEM and
	 * MENU_ITEM_EVENT_INFO_ITEM end in a slash, unlike the rest; text appended to any of these
	 * four lands after that slash as a further path segment.
	 */
	const val MENU_ITEM_HOSTED_APPOINTMENTS_ATTENDEE = "screen://appointment-scheduler/"
	const val MENU_ITEM_HOSTED_APPOINTMENTS_HOST = "screen://my-appointments/"
	const val MENU_ITEM_EVENT_DETAILS = "screen://event-details"
	const val MENU_ITEM_EVENT_BAG = "screen://registrant-bag"
	const val MENU_ITEM_FEED_INFO_ITEM = "screen://feed.info/"
	const val MENU_ITEM_EVENT_INFO_ITEM = "screen://info/"
	const val MENU_ITEM_MAPS = "screen://maps"
	const val MENU_ITEM_DIRECTORY = "screen://directory"
	const val MENU_ITEM_TIMELINE = "screen://timeline"
	const val MENU_ITEM_LEADERBOARD = "screen://leaderboard"
	const val MENU_ITEM_TOP_CONTRIBUTOR = "screen://top-contributor"
	const val MENU_ITEM_ANNOUNCEMENTS = "screen://announcements"
	const val MENU_ITEM_CONVERSATIONS = "screen://conversations"
	const val MENU_ITEM_MEMBERCENTRIC = "screen://community"
	const val MENU_ITEM_TWITTER = "screen://twitter"
	const val MENU_ITEM_THRIVE = "screen://thrive"

	/**
	 * Negative Long that differs from every other negative Long here (-1, -2191 to -2196, -3864,
	 * -5112), so equality alone picks it out.
	 */
	const val MENU_ITEM_HERO = -4214L

	const val APPOINTMENT_TYPE_HOSTED = "HostedAppointment"
	const val APPOINTMENT_TYPE_PREARRANGED = "PrearrangedAppointment"
	const val APPOINTMENT_TYPE_PRIVATE = "PrivateAppointment"

	/**
	 * RESOURCE holds "Handout" and CUSTOM_LIST_ITEM holds "Custom", so the text does not follow
	 * the name; "Session" and "Exhibitor" equal LEADERBOARD_ITEM_TYPE_SESSION and
	 * LEADERBOARD_ITEM_TYPE_EXHIBITOR.
	 */
	const val RELATED_ITEM_TYPE_SESSION = "Session"
	const val RELATED_ITEM_TYPE_EXHIBITOR = "Exhibitor"
	const val RELATED_ITEM_TYPE_SPEAKER = "Speaker"
	const val RELATED_ITEM_TYPE_RESOURCE = "Handout"
	const val RELATED_ITEM_TYPE_CUSTOM_LIST_ITEM = "Custom"

	/**
	 * "URL" equals INTENT_EXTRA_URL and ADDITIONAL_INFORMATION_TYPE_URL, and "TimelinePost" equals
	 * LOGIN_MESSAGE_TIMELINE_COMPOSE; "GameParticipant" has no space, unlike
	 * LEADERBOARD_ITEM_TYPE_GAME_PARTICIPANT, so those two never compare equal.
	 */
	const val CONTENT_TYPE_URL = "URL"
	const val CONTENT_TYPE_HTML = "HTML"
	const val CONTENT_TYPE_FEED_ITEM = "FeedItem"
	const val CONTENT_TYPE_TIMELINE_POST = "TimelinePost"
	const val CONTENT_TYPE_TIMELINE_COMMENT = "TimelineComment"
	const val CONTENT_TYPE_CONTRIBUTOR = "Contributor"
	const val CONTENT_TYPE_GAME_PARTICIPANT = "GameParticipant"

	const val ORG_IDENTITY_LINK_METHOD_EMAIL = "EmailLookup"
	const val ORG_IDENTITY_LINK_METHOD_AUTH = "Authentication"

	const val ACCESS_CONTROL_VISIBLE = "Visible"
	const val ACCESS_CONTROL_LOCKED = "Locked"
	const val ACCESS_CONTROL_HIDDEN = "Hidden"

	const val CRASHLYTICS_CUSTOM_KEY_ORGID = "organizationId"
	const val CRASHLYTICS_CUSTOM_KEY_EVENTID = "eventId"
	const val CRASHLYTICS_CUSTOM_KEY_ENVIRONMENT = "environment"

	const val CUSTOM_FIELD_PHOTO_IMAGE = "PhotoImage"
	const val CUSTOM_FIELD_LOGO_IMAGE = "LogoImage"
	const val CUSTOM_FIELD_EMAIL = "Email"
	const val CUSTOM_FIELD_PHONE = "Phone"
	const val CUSTOM_FIELD_NAME = "Name"
	const val CUSTOM_FIELD_SORTING = "Sorting"
	const val CUSTOM_FIELD_ABOUT_CONTENT = "AboutContent"
	const val CUSTOM_FIELD_DATE = "Date"
	const val CUSTOM_FIELD_WEBSITE_URL = "WebsiteUrl"

	const val CUSTOM_FIELD_CUSTOM1 = "Custom1"
	const val CUSTOM_FIELD_CUSTOM2 = "Custom2"

	/**
	 * These strings line up with the DateStyle enum at the end of this object but are spelled
	 * differently: DateStyle.valueOf("DateTime") throws IllegalArgumentException, while
	 * DateStyle.valueOf("DateTime".uppercase()) returns DATETIME.
	 */
	const val CUSTOM_DATE_STYLE_NONE = "None"
	const val CUSTOM_DATE_STYLE_DATE = "Date"
	const val CUSTOM_DATE_STYLE_DATETIME = "DateTime"
	const val CUSTOM_DATE_STYLE_SPAN = "Span"

	/**
	 * Area names contain spaces and mixed case, such as "My Community" and "Registrant Bag", and
	 * an exact match needs every space; the EVENT_BAG constant holds "Registrant Bag".
	 */
	const val BANNER_AD_AREA_ANNOUNCEMENTS = "Announcements"
	const val BANNER_AD_AREA_COMMUNITY = "My Community"
	const val BANNER_AD_AREA_CONVERSATION = "Conversation"
	const val BANNER_AD_AREA_EVENTS = "Events"
	const val BANNER_AD_AREA_DASHBOARD = "Dashboard"
	const val BANNER_AD_AREA_ABOUTTHISAPP = "About This App"
	const val BANNER_AD_AREA_HTML_CONTENT = "HTML Content"
	const val BANNER_AD_AREA_CUSTOM_LIST = "Custom List"
	const val BANNER_AD_AREA_DIRECTORY = "Directory"
	const val BANNER_AD_AREA_EVENTDETAILS = "Event Details"
	const val BANNER_AD_AREA_EVENT_BAG = "Registrant Bag"
	const val BANNER_AD_AREA_EXHIBITORS = "Exhibitors"
	const val BANNER_AD_AREA_MAPS = "Maps"
	const val BANNER_AD_AREA_MESSAGING = "Messaging"
	const val BANNER_AD_AREA_RESOURCES = "Resources"
	const val BANNER_AD_AREA_SCHEDULE = "Schedule"
	const val BANNER_AD_AREA_SPEAKERS = "Speakers"
	const val BANNER_AD_AREA_FLOORPLAN = "Floorplan"
	const val BANNER_AD_AREA_FEED = "Feed"
	const val BANNER_AD_AREA_TIMELINE = "Timeline"

	/**
	 * Together with IDENTITY_SOURCE_AUTHENTICATION_METHOD_NONE, declared a few lines below, the
	 * method values are Form, Web and None.
	 */
	const val IDENTITY_SOURCE_AUTHENTICATION_METHOD_FORM = "Form"
	const val IDENTITY_SOURCE_AUTHENTICATION_METHOD_WEB = "Web"

	const val IDENTITY_SOURCE_LOGIN_OPTIONS_HIDE_EMAIL = "HideEmail"
	const val IDENTITY_SOURCE_LOGIN_OPTIONS_EXCLUSIVE = "Exclusive"
	const val IDENTITY_SOURCE_LOGIN_OPTIONS_SHOW_ALL = "ShowAllOptions"

	const val IDENTITY_SOURCE_AUTHENTICATION_METHOD_NONE = "None"

	const val ADDITIONAL_INFORMATION_TYPE_WYSIWYG = "WYSIWYG"
	const val ADDITIONAL_INFORMATION_TYPE_URL = "URL"
	const val ADDITIONAL_INFORMATION_TYPE_RSS = "RSS"

	/**
	 * "Events" and "Conversations" recur as DASHBOARD_WIDGET_ITEM_ values just below, and as
	 * BANNER_AD_AREA_EVENTS and DIRECTORY_TYPE_CONVERSATIONS, so these texts compare equal across
	 * groups.
	 */
	const val ENGAGEFULLY_NEXT_COMPONENT_ALERTS = "Alerts"
	const val ENGAGEFULLY_NEXT_COMPONENT_CONVERSATIONS = "Conversations"
	const val ENGAGEFULLY_NEXT_COMPONENT_PROMOTIONS = "Promotions"
	const val ENGAGEFULLY_NEXT_COMPONENT_SHORTCUTS = "Shortcuts"
	const val ENGAGEFULLY_NEXT_COMPONENT_EVENTS = "Events"

	/**
	 * Opens a run of negative Long IDs, -2191 through -2196, continued by the
	 * ENGAGEFULLY_NEXT_*_ID constants further down; each number in the run is used once.
	 */
	const val ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID = -2191L

	const val DASHBOARD_WIDGET_ITEM_ANNOUNCEMENTS = "Announcements"
	const val DASHBOARD_WIDGET_ITEM_CONVERSATIONS = "Conversations"
	const val DASHBOARD_WIDGET_ITEM_EVENTS = "Events"

	/**
	 * Statuses are lower-case, while the interaction types and mediums below are PascalCase;
	 * matching is case-sensitive.
	 */
	const val CONTACTLESS_ITEM_STATUS_UNSENT = "unsent"
	const val CONTACTLESS_ITEM_STATUS_SUCCESSFUL = "successful"
	const val CONTACTLESS_ITEM_STATUS_FAILED = "failed"

	const val CONTACTLESS_INTERACTION_TYPE_SESSION_CHECKIN = "SessionCheckin"
	const val CONTACTLESS_INTERACTION_TYPE_EXHIBITOR_LEAD = "ExhibitorLead"
	const val CONTACTLESS_INTERACTION_TYPE_BUSINESS_CARD_EXCHANGE = "BusinessCardExchange"

	const val CONTACTLESS_INTERACTION_MEDIUM_BARCODE_SCAN = "BarcodeScan"
	const val CONTACTLESS_INTERACTION_MEDIUM_CODE_ENTRY = "CodeEntry"
	const val CONTACTLESS_INTERACTION_MEDIUM_CHECKIN = "Checkin"

	const val FATAL_ERROR_UNSUPPORTED_TLS_VERSION = "FatalErrorTLSUnsupported"

	const val NOTIFICATION_TYPE_PRIVATE_MESSAGE = "privateMessage"
	const val NOTIFICATION_TYPE_INVALIDATE_SESSION = "invalidateSession"
	const val NOTIFICATION_TYPE_RELOAD_EXTERNAL_PROFILES = "reloadExternalProfiles"

	/**
	 * Holds a literal [interactionId] token after I=, a leading key no other tag format here uses.
	 */
	const val NOTIFICATION_TAG_CONTACTLESS_STATUS = "I=[interactionId]"

	const val NOTIFICATION_TYPE_HOSTED_APPOINTMENTS = "hosted-appointment"

	const val NOTIFICATION_TYPE_HOSTED_APPOINTMENT_BOOKING = "appointmentBooking"
	const val NOTIFICATION_TYPE_HOSTED_APPOINTMENT_CANCELLATION = "appointmentCancellation"
	const val NOTIFICATION_TYPE_HOSTED_APPOINTMENT_INVITATION = "appointmentInvitation"
	const val NOTIFICATION_TYPE_HOSTED_APPOINTMENT_REMINDER = "appointmentReminder"

	const val NOTIFICATION_TYPE_COMMUNITY_ACTIVITY = "community-activity"
	const val NOTIFICATION_TYPE_REGISTRANT_BAG = "registrant-bag"
	const val NOTIFICATION_TYPE_SESSION_REMINDER = "session-reminder"
	const val NOTIFICATION_TYPE_EVENT_ANNOUNCEMENT = "announcement"
	const val NOTIFICATION_TYPE_ORG_ANNOUNCEMENT = "org-announce"

	/**
	 * The private message formats begin with E=, O=, S= and C/O=; the global form S=[senderId]
	 * starts the same way as NOTIFICATION_TAG_SESSION_REMINDER, so a prefix test alone cannot tell
	 * those two apart.
	 */
	const val NOTIFICATION_TAG_PRIVATE_MESSAGE_EVENT = "E=[eventId]/S=[senderId]"
	const val NOTIFICATION_TAG_PRIVATE_MESSAGE_ORG = "O=[orgId]/S=[senderId]"

	const val NOTIFICATION_TAG_PRIVATE_MESSAGE_GLOBAL = "S=[senderId]"
	const val NOTIFICATION_TAG_PRIVATE_MESSAGE_COMMUNITY = "C/O=[orgId]"

	const val NOTIFICATION_TAG_SESSION_REMINDER = "S=[sessionId]"

	const val NOTIFICATION_TYPE_THRIVE_BLOG = "thrive-blog"
	const val NOTIFICATION_TYPE_THRIVE_QUESTION = "thrive-question"
	const val NOTIFICATION_TYPE_THRIVE_IDEA = "thrive-idea"
	const val NOTIFICATION_TYPE_THRIVE_ANNOUNCEMENT = "thrive-announcement"
	const val NOTIFICATION_TYPE_THRIVE_DISCUSSION = "thrive-discussion"
	const val NOTIFICATION_TYPE_THRIVE_LIBRARY = "thrive-library"

	const val NOTIFICATION_TYPE_STATUS = "status"

	/**
	 * EXTERNAL_IDENTITY_AUTH_TWITTER holds the single letter "X", so its text does not follow the
	 * constant name.
	 */
	const val EXTERNAL_IDENTITY_AUTH_LINKEDIN = "LinkedIn"
	const val EXTERNAL_IDENTITY_AUTH_TWITTER = "X"
	const val EXTERNAL_IDENTITY_AUTH_FACEBOOK = "Facebook"
	const val EXTERNAL_IDENTITY_AUTH_HIGHERLOGIC = "HigherLogic"

	/**
	 * "none" is lower-case while the other login messages are PascalCase; "Messaging" equals
	 * CONTACT_SEARCH_TYPE_MESSAGING and BANNER_AD_AREA_MESSAGING.
	 */
	const val LOGIN_MESSAGE_NONE = "none"
	const val LOGIN_MESSAGE_LIKE_OR_COMMENT = "LikeOrComment"
	const val LOGIN_MESSAGE_TIMELINE_COMPOSE = "TimelinePost"
	const val LOGIN_MESSAGE_RESTRICTED_EVENT = "RestrictedEvent"
	const val LOGIN_MESSAGE_MESSAGING = "Messaging"
	const val LOGIN_MESSAGE_REPORT = "ReportContent"

	const val RELATED_ITEM_DISPLAY_MAX = 5
	const val SESSION_RELATIONSHIP_STANDALONE = "Standalone"
	const val SESSION_RELATIONSHIP_PARENT = "Parent"
	const val SESSION_RELATIONSHIP_CHILD = "Child"
	const val EXHIBITOR_LEAD_TYPE_PENDING = "Pending"
	const val EXHIBITOR_LEAD_TYPE_LEAD = "Lead"
	const val TIME_DISPLAY_PREF_EVENT_TIME_ZONE = "EventTimeZone"
	const val TIME_DISPLAY_PREF_USER_TIME_ZONE = "UserTimeZone"
	const val TIME_DISPLAY_EVENT_IN_PERSON = "InPerson"
	const val TIME_DISPLAY_EVENT_VIRTUAL = "Virtual"
	const val HOSTED_APPOINTMENT_LOCATION_CONFIG_ATTENDEE_DESIGNATED = "AttendeeDesignated"
	const val HOSTED_APPOINTMENT_LOCATION_CONFIG_ASSIGNED_TO_HOST = "AssignedToHost"
	const val DIRECTORY_ITEM_TYPE_PROFILE = "Profile"
	const val DIRECTORY_ITEM_TYPE_ROSTER = "Roster"
	/**
	 * Within each ENGAGEFULLY_NEXT_ group (grid menu 1–3, home 1–8, alerts 1–2), numbers start at
	 * 1 and run consecutively, but the groups overlap, so 1 alone could be a grid menu item, a
	 * home shortcut item or an alert item.
	 */
	const val ENGAGEFULLY_NEXT_GRID_MENU_ITEM = 1
	const val ENGAGEFULLY_NEXT_GRID_MENU_HEADER = 2
	const val ENGAGEFULLY_NEXT_GRID_MENU_FOOTER = 3
	const val ENGAGEFULLY_NEXT_HOME_SHORTCUT_ITEM = 1
	const val ENGAGEFULLY_NEXT_HOME_SHORTCUT_ADD = 2
	const val ENGAGEFULLY_NEXT_HOME_EVENT_ITEM = 3
	const val ENGAGEFULLY_NEXT_HOME_EVENT_ALL = 4
	const val ENGAGEFULLY_NEXT_HOME_ALERT_ITEM = 5
	const val ENGAGEFULLY_NEXT_HOME_ALERT_ALL = 6
	const val ENGAGEFULLY_NEXT_HOME_PROMO_ITEM = 7
	const val ENGAGEFULLY_NEXT_HOME_PROMO_ALL = 8
	/**
	 * Dashboard kinds run consecutively from 0 to 6; an Int field left uninitialised on the JVM
	 * holds 0, the same value as DASHBOARD_ITEM_UNDEFINED.
	 */
	const val DASHBOARD_ITEM_UNDEFINED = 0
	const val DASHBOARD_ITEM_PROMOTED_POST = 1
	const val DASHBOARD_ITEM_AGENDA = 2
	const val DASHBOARD_ITEM_CONVERSATIONS = 3
	const val DASHBOARD_ITEM_LATEST_TWEET = 4
	const val DASHBOARD_ITEM_TIMELINE_POST = 5
	const val DASHBOARD_ITEM_HIGHLIGHTS = 6
	/**
	 * Continues the run begun by ENGAGEFULLY_NEXT_MENU_SYSTEM_ACTIONS_ID with -2192 through -2196,
	 * one per constant.
	 */
	const val ENGAGEFULLY_NEXT_GRID_MENU_FOOTER_ID = -2192L
	const val ENGAGEFULLY_NEXT_HOME_SHORTCUT_ADD_ID = -2193L
	const val ENGAGEFULLY_NEXT_HOME_EVENT_ALL_ID = -2194L
	const val ENGAGEFULLY_NEXT_HOME_ALERT_ALL_ID = -2195L
	const val ENGAGEFULLY_NEXT_HOME_PROMO_ALL_ID = -2196L
	const val ENGAGEFULLY_NEXT_ALERTS_ITEM = 1
	const val ENGAGEFULLY_NEXT_ALERTS_LOAD_MORE = 2
	const val MAP_TYPE_IMAGE = "Image"
	const val MAP_TYPE_PDF = "PDF"
	const val MAP_TYPE_DYNAMIC = "Dynamic"
	/**
	 * Every group uses 0 for default and 1 for selected; only the exhibitor group names a third
	 * level, 2 for visited.
	 */
	const val INTEREST_LEVEL_SCHEDULE_DEFAULT = 0
	const val INTEREST_LEVEL_SCHEDULE_SELECTED = 1
	const val INTEREST_LEVEL_EXHIBITOR_DEFAULT = 0
	const val INTEREST_LEVEL_EXHIBITOR_SELECTED = 1
	const val INTEREST_LEVEL_EXHIBITOR_VISITED = 2
	const val INTEREST_LEVEL_CUSTOM_DEFAULT = 0
	const val INTEREST_LEVEL_CUSTOM_SELECTED = 1
	const val INTENT_EXTRA_REASON_AUTHFAILED = "AuthFailed"
	/**
	 * Second block of fragment names; FRAGMENT_HELP_APP_TIPS holds "AppTipsFragment" and
	 * FRAGMENT_TENANT_ALERTS holds "OrgAlertsFragment".
	 */
	const val FRAGMENT_WEBVIEW = "WebViewFragment"
	const val FRAGMENT_TIMELINE = "TimelineFragment"
	const val FRAGMENT_TIMELINE_POST_DETAIL = "TimelinePostDetailFragment"
	const val FRAGMENT_HELP_APP_TIPS = "AppTipsFragment"
	const val FRAGMENT_DASHBOARD = "DashboardFragment"
	const val FRAGMENT_COMMUNITY = "CommunityFragment"
	const val FRAGMENT_MY_ORGANIZATIONS = "MyOrgsFragment"
	const val FRAGMENT_APPOINTMENT_DETAIL = "AppointmentDetailFragment"
	const val FRAGMENT_HOSTED_APPOINTMENTS_HOST_DASHBOARD = "HostedAppointmentsHostDashboardFragment"
	const val FRAGMENT_HOSTED_APPOINTMENTS_ATTENDEE_DASHBOARD = "HostedAppointmentsAttendeeDashboardFragment"
	const val FRAGMENT_ORG_SHORTCUT_INFO = "OrgShortcutInfoFragment"
	const val FRAGMENT_INFO = "EventInfoDetailFragment"
	const val FRAGMENT_WIDGET_INFO = "WidgetInfoFragment"
	const val FRAGMENT_SPEAKERS = "SpeakersFragment"
	const val FRAGMENT_SPEAKER_DETAIL = "SpeakerDetailFragment"
	const val FRAGMENT_SESSION_DETAIL = "SessionDetailFragment"
	const val FRAGMENT_EXHIBITORS = "ExhibitorsFragment"
	const val FRAGMENT_EXHIBITOR_DETAIL = "ExhibitorDetailFragment"
	const val FRAGMENT_RELATED_ITEMS = "RelatedContentListFragment"
	const val FRAGMENT_SESSION_PICKER = "SessionPickerFragment"
	const val FRAGMENT_ALERTS = "AlertsFragment"
	const val FRAGMENT_ALERT_DETAIL = "AlertDetailFragment"
	const val FRAGMENT_TENANT_ALERTS = "OrgAlertsFragment"
	const val FRAGMENT_TENANT_ALERT_DETAIL = "OrgAlertDetailFragment"
	const val FRAGMENT_EVENTS = "EventsFragment"
	const val FRAGMENT_EVENT_DETAIL = "EventDetailFragment"
	const val FRAGMENT_SCHEDULE = "ScheduleFragment"
	const val FRAGMENT_DIRECTORY = "DirectoryFragment"
	const val FRAGMENT_LEADERBOARD = "LeaderboardFragment"
	const val FRAGMENT_MAPS = "MapsFragment"
	const val FRAGMENT_CUSTOM = "CustomFragment"
	const val FRAGMENT_HELP = "HelpFragment"
	const val FRAGMENT_RESOURCES = "SessionResourcesFragment"
	const val FRAGMENT_FEED = "FeedFragment"
	const val FRAGMENT_FEED_ITEM_DETAIL = "FeedItemDetailFragment"
	const val FRAGMENT_TIMELINE_POST_COMPOSE = "TimelinePostComposeFragment"
	/**
	 * This, DIRECTORY_CONVERSATIONS, LOAD_MORE_STR and the THRIVE_COMMUNITY_ID_ values begin with
	 * two underscores; each is one fixed string, and any other ID with the same text compares
	 * equal to it.
	 */
	const val TIMELINE_OLD_CONTENT = "__ID_OLD_CONTENT"
	const val THRIVE_EMPTY_GUID = "00000000-0000-0000-0000-000000000000"
	const val THRIVE_COMMUNITY_ID_ALL = "__COMMUNITY_ALL__"
	const val THRIVE_COMMUNITY_ID_MINE = "__COMMUNITY_MINE__"
	/**
	 * Lower-case theme names, matched exactly.
	 */
	const val THEME_STYLE_RIBBONS = "ribbons"
	const val THEME_STYLE_GEOMETRIC = "geometric"
	const val THEME_STYLE_SCALLOPED = "scalloped"
	const val THEME_STYLE_CLASSIC = "classic"
	const val DIRECTORY_CONVERSATIONS = "__ID_CONVERSATIONS"
	/**
	 * Uses a package-qualified dotted form rather than the prefix shared by the INTENT_FILTER_
	 * actions.
	 */
	const val ALARM_SESSION_REMINDER = "com.telrerix.eventsential.SessionReminder"
	/**
	 * ALERTS_, EVENTS_, CUSTOM_ and DIRECTORY_ tab numbers each count 0 and 1, so a tab number
	 * means something only together with its group.
	 */
	const val ALERTS_TAB_ALL = 0
	const val ALERTS_TAB_UNREAD = 1

	//Animations
	const val TRANSITION_REVEAL = "Reveal"
	const val TRANSITION_SLIDE = "Slide"

	const val EVENTDETAILS_DESCRIPTION = -1L

	const val JOB_ID_PERIODIC_UPDATE = 876748

	/**Event results*/
	const val EVENTS_TAB_UPCOMING = 0
	const val EVENTS_TAB_PAST = 1

	//region Custom List
	const val CUSTOM_TAB_ALL = 0
	const val CUSTOM_TAB_SELECTED = 1
	//endregion

	//region Directory
	const val DIRECTORY_TAB_PEOPLE = 0
	const val DIRECTORY_TAB_ORGANIZATIONS = 1
	const val DIRECTORY_TYPE_CONVERSATIONS = "Conversations"
	//endregion

	//region Loading and Load More
	const val LOAD_MORE_LONG = -3864L
	/**
	 * The load-more marker exists both as this Long and as the String below, one value for each ID
	 * type.
	 */
	const val LOAD_MORE_STR = "__ID_LOAD_MORE"
	/**
	 * -5112 is distinct from every other negative Long in this object.
	 */
	const val PAST_EVENTS = -5112L
	//endregion

	//region Contacts
	const val CONTACT_SEARCH_TYPE_DIRECTORY = "Directory"
	const val CONTACT_SEARCH_TYPE_MESSAGING = "Messaging"
	//endregion

	const val INTENT_EXTRA_SCHEMA_CHANGE_FORCE_UPDATE = "SchemaChangeForceUpdate"

	const val ORIGIN_X = "OriginX"
	const val ORIGIN_Y = "OriginY"

	const val AD_SIZE_BANNER = "banner"
	const val AD_SIZE_LEADERBOARD = "leaderboard"

	const val WIDGET_TYPE_DASHBOARD = "Dashboard"

	/**
	 * Lower-case type values; "custom" here differs in case from
	 * RELATED_ITEM_TYPE_CUSTOM_LIST_ITEM ("Custom").
	 */
	const val BOLOGNA_MENU_ITEM_TYPE_STOCK = "stock"
	const val BOLOGNA_MENU_ITEM_TYPE_URL = "url"
	const val BOLOGNA_MENU_ITEM_TYPE_FEED = "feed"
	const val BOLOGNA_MENU_ITEM_TYPE_HTML = "html"
	const val BOLOGNA_MENU_ITEM_TYPE_LIST = "list"
	const val BOLOGNA_MENU_ITEM_TYPE_SYSTEM = "system"

	const val BOLOGNA_CONTENT_TYPE_PROMOTION = "promotion"
	const val BOLOGNA_CONTENT_TYPE_RESOURCE = "resource"
	const val BOLOGNA_CONTENT_TYPE_CUSTOM = "custom"

	/**
	 * Stat IDs are Longs 1 through 6; in Kotlin, 1L == 1 does not compile, so comparisons need a
	 * Long on both sides.
	 */
	const val GAME_LEADERBOARD_STAT_SESSION_CHECKINS = 1L
	const val GAME_LEADERBOARD_STAT_SESSION_EVALUATIONS = 2L
	const val GAME_LEADERBOARD_STAT_EXHIBITOR_CHECKINS = 3L
	const val GAME_LEADERBOARD_STAT_EXHIBITOR_SCANS = 4L
	const val GAME_LEADERBOARD_STAT_BUSINESS_CARDS = 5L
	const val GAME_LEADERBOARD_STAT_TIMELINE_LIKES = 6L
	/**
	 * Metric and item type values contain spaces, such as "Top Contributor" and "Game
	 * Participant", and must be matched including the space.
	 */
	const val LEADERBOARD_RANKING_METRIC_TOP_CONTRIBUTOR = "Top Contributor"
	const val LEADERBOARD_RANKING_METRIC_MOST_LIKED = "Most Liked"
	const val LEADERBOARD_RANKING_METRIC_MOST_DISCUSSED = "Most Discussed"
	const val LEADERBOARD_ITEM_TYPE_SESSION = "Session"
	const val LEADERBOARD_ITEM_TYPE_EXHIBITOR = "Exhibitor"
	const val LEADERBOARD_ITEM_TYPE_CONTRIBUTOR = "Contributor"
	const val LEADERBOARD_ITEM_TYPE_GAME_PARTICIPANT = "Game Participant"
	const val LEADERBOARD_RANKING_METRIC_GAME_SCORE = "Game Score"
	const val LEADERBOARD_RANKING_METRIC_MOST_SELECTED = "Most Selected"

	/**
	 * Quoted 'T' is literal text, yyyy the year and HH the 0–23 hour; with no zone or offset
	 * field, the clock time read or written depends on the zone the formatter itself is set to.
	 */
	const val TIMEZONE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

	/**
	 * The quoted 'Z' is a literal letter, not an offset field: formatting writes Z whatever zone
	 * the formatter uses, so output is UTC only if the formatter's zone is set to UTC.
	 */
	const val UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
	/**
	 * Here Z is an unquoted pattern letter, so the offset is read from or written into the text
	 * instead of being a fixed character.
	 */
	const val UTC_DATE_FORMAT_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"

	const val NOTIFICATION_FREQUENCY_NEVER = "Never"
	const val NOTIFICATION_FREQUENCY_DAILY = "Daily"
	const val NOTIFICATION_FREQUENCY_WEEKLY = "Weekly"

	/**
	 * Both prefixes are three characters ending in a hyphen and differ in their first letter, so
	 * startsWith separates pinned from dynamic IDs, and
	 * "ps-12".removePrefix(ORG_PINNED_SHORTCUT_PREFIX) gives "12".
	 */
	const val ORG_PINNED_SHORTCUT_PREFIX = "ps-"
	const val ORG_DYNAMIC_SHORTCUT_PREFIX = "ds-"

	/**
	 * ordinal() follows declaration order (EVENT 0, ORGANIZATION 1), so reordering entries changes
	 * any stored ordinal, while name() stays the same.
	 */
	enum class ESContext {
		EVENT,
		ORGANIZATION,
	}

	/**
	 * Ordinals follow declaration order: NONE 0, DATE 1, DATETIME 2, SPAN 3, the same order as the
	 * CUSTOM_DATE_STYLE_ strings.
	 */
	enum class DateStyle {
		NONE,
		DATE,
		DATETIME,
		SPAN,
	}
}
