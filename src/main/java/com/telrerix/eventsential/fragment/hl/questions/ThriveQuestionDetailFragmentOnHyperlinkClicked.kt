package com.telrerix.eventsential.fragment.hl.questions

import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.model.hl.HLOAuthToken

/**
 * Requests a one-time SSO token for the clicked hyperlink and hands the
 * result to the question detail fragment.
 *
 * @param orgId The organization ID passed to the SSO API.
 * @param token The OAuth token used to authorize the request.
 * @param url The URL sent with the SSO request.
 */
internal fun requestOneTimeToken(
  ctx: FragmentActivity,
  orgId: Long,
  token: HLOAuthToken,
  url: String,
  fragment: ThriveQuestionDetailFragment,
  thriveConfig: ThriveConfiguration
) {
  // The callback keeps the fragment, activity and possibly-null Thrive configuration, so the token
  // result reaches the fragment.
  val callback = ThriveHyperlinkClickHandler(fragment, thriveConfig, ctx)
  // The third argument is always null here; only orgId, token and url vary between calls.
  HLSSOApi.getOneTimeToken(
    ctx,
    orgId,
    null,
    token,
    url,
    callback
  )
}
