/*
 * Renders a notification-preferences screen for a set of communities as a stateless composable.
 * Every flag, count, loading state and tab choice arrives as a parameter, and every tap leaves
 * through a callback, so nothing on screen changes until the caller updates its state and
 * recomposes. While loading, a spinner replaces all content. Otherwise a two-segment row switches
 * between two tabs: an aggregate tab, where MasterSetting sections summarise each preference
 * across all communities with enable-all and disable-all buttons, and a per-community tab built
 * from IndividualSetting switch rows. Private preview functions render the screen and both helpers
 * with sample data.
 */
package com.telrerix.eventsential.ui.compose.hl.system

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveCommunityNotificationSettings
import com.telrerix.eventsential.model.hl.ThriveNotificationPreferenceType
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

import java.util.UUID

/**
 * Builds the whole screen from its arguments in one pass. communities feeds both tabs, and the
 * three subscription counts only decide whether their sections appear and what number they show.
 * onTabSelected gets true for the all-communities segment and false for the individual one.
 * onCommunityPreferenceUpdated gets the community's key, the preference type and the value the
 * user asked for. onAllCommunitiesPreferenceUpdated gets the type and the value to apply
 * everywhere. brandingColor tints the spinner, the selected segment and checked switches.
 */
@Composable
fun ThriveNotificationSettingsScreen(
    communities: List<ThriveCommunityNotificationSettings>,
    subscribedDiscussionThreads: Int,
    subscribedQuestions: Int,
    subscribedBlogs: Int,
    showInitialLoading: Boolean,
    isAllCommunitiesTabSelected: Boolean,
    onTabSelected: (Boolean) -> Unit,
    onCommunityPreferenceUpdated: (String, ThriveNotificationPreferenceType, Boolean) -> Unit,
    onAllCommunitiesPreferenceUpdated: (ThriveNotificationPreferenceType, Boolean) -> Unit,
    onSubscribedDiscussionThreadsClicked: () -> Unit,
    onSubscribedQuestionsClicked: () -> Unit,
    onSubscribedBlogsClicked: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // The gray background fills the whole available area, so it shows behind the spinner and below
    // short content alike. TopStart keeps the spinner pinned to the top rather than centred.
    Box(
        modifier = modifier
            .background(color = ThriveColors.gray_100)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Loading hides everything, including the tab row, so no callback on this screen can fire
        // until showInitialLoading turns false.
        if (showInitialLoading) {
            // The 8dp top inset is the only spacing above the spinner; the 24dp gap used by the
            // loaded content does not apply in this state.
            FullWidthSpinner(
                brandingColor = brandingColor,
                modifier = Modifier.padding(top = 8.dp)
            )
        } else {
            // Only this column scrolls, so the tab row scrolls away with the content instead of
            // staying fixed. The scroll position is remembered only while this branch stays
            // composed, so a trip to the loading state and back starts again at the top.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A 24dp gap above the tab row, inside the scrolled content, so it scrolls away
                // too.
                Spacer(modifier = Modifier.height(24.dp))

                // One inset shared by the tab row, headers, descriptions and subscription rows,
                // used horizontally and, in some texts, vertically. Changing it moves all of them
                // together, while MasterSetting and IndividualSetting keep their own fixed 16dp.
                val sidePadding = 16.dp

                // Top Tab Segmented Buttons
                SingleChoiceSegmentedButtonRow(
                    modifier = Modifier
                        .padding(horizontal = sidePadding)
                        .fillMaxWidth()
                ) {
                    // Selected exactly when the flag is true. A tap always reports true, even on
                    // the segment already selected, so the caller sees repeat selections and has
                    // to treat them as no-ops if that matters. The shape index 0 of 2 gives this
                    // segment the leading rounded corners.
                    SegmentedButton(
                        selected = isAllCommunitiesTabSelected,
                        onClick = { onTabSelected(true) },
                        shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2),
                        colors = SegmentedButtonDefaults.colors(
                            activeContainerColor = brandingColor,
                            activeContentColor = ThriveColors.primary_inverse,
                            activeBorderColor = brandingColor,
                            inactiveContainerColor = ThriveColors.gray_200,
                            inactiveContentColor = ThriveColors.secondary,
                            inactiveBorderColor = ThriveColors.gray_200
                        ),
                        label = { Text(stringResource(R.string.ThriveNotificationSettingsTabAllCommunities)) }
                    )

                    // Selection is the negation of the first segment's, so exactly one segment is
                    // highlighted at any time. The colour set copies the first segment's; the two
                    // must be edited together or the segments will look different in the same
                    // state.
                    SegmentedButton(
                        selected = !isAllCommunitiesTabSelected,
                        onClick = { onTabSelected(false) },
                        shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2),
                        colors = SegmentedButtonDefaults.colors(
                            activeContainerColor = brandingColor,
                            activeContentColor = ThriveColors.primary_inverse,
                            activeBorderColor = brandingColor,
                            inactiveContainerColor = ThriveColors.gray_200,
                            inactiveContentColor = ThriveColors.secondary,
                            inactiveBorderColor = ThriveColors.gray_200
                        ),
                        label = { Text(stringResource(R.string.ThriveNotificationSettingsTabIndividualCommunities)) }
                    )
                }

                // ----------------------------------------------------------------------------------
                // TAB 1: ALL COMMUNITIES BY PREFERENCE
                // ----------------------------------------------------------------------------------
                if (isAllCommunitiesTabSelected) {
                    // Explanatory text for the aggregate tab, inset by sidePadding on all four
                    // sides.
                    Text(
                        text = stringResource(R.string.ThriveNotificationSettingsAllCommunitiesDescription),
                        modifier = Modifier.padding(
                            horizontal = sidePadding,
                            vertical = sidePadding
                        ),
                        color = ThriveColors.secondary,
                        fontSize = 15.sp,
                        lineHeight = 20.sp
                    )

                    // Holds five summary sections in a fixed order, then up to three subscription
                    // sections that appear only when their counts are positive.
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // These four strings are looked up once and shared by all five sections.
                        // The template is formatted with one argument, the status word. Its result
                        // is appended straight after the title with no separator, so any space or
                        // brackets around the status must come from the template itself.
                        // String.format uses the default locale.
                        val statusTemplate =
                            stringResource(R.string.ThriveNotificationSettingsStatusTemplate)
                        val enabledStr =
                            stringResource(R.string.ThriveNotificationSettingsStatusEnabled)
                        val disabledStr =
                            stringResource(R.string.ThriveNotificationSettingsStatusDisabled)
                        val customStr =
                            stringResource(R.string.ThriveNotificationSettingsStatusCustom)

                        // 1. New Posts
                        val newPostsTitle =
                            stringResource(R.string.ThriveNotificationSettingsNewPostsTitle)
                        // Summary status for one flag: enabled when every community has it on,
                        // disabled when none does, and custom for a mix. For three communities
                        // with true, false, true, neither all nor none holds, so the status is
                        // custom. An empty list makes all true, so the status reads enabled, while
                        // both buttons below are disabled because any is false on an empty list.
                        val newPostsStatus = when {
                            communities.all { it.notifyNewThreads } -> enabledStr
                            communities.none { it.notifyNewThreads } -> disabledStr
                            else -> customStr
                        }
                        // The new-posts section reads notifyNewThreads but reports DISCUSSIONS as
                        // the type. Enable-all is active when at least one community has the flag
                        // off, and disable-all when at least one has it on. With a mixed list both
                        // are active; with all on, only disable-all is. Tapping only calls the
                        // callback, so the button states change once the caller passes an updated
                        // list.
                        MasterSetting(
                            title = "$newPostsTitle${
                                String.format(
                                    statusTemplate,
                                    newPostsStatus
                                )
                            }",
                            message = stringResource(R.string.ThriveNotificationSettingsNewPostsMessage),
                            canEnable = communities.any { !it.notifyNewThreads },
                            canDisable = communities.any { it.notifyNewThreads },
                            onEnabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.DISCUSSIONS,
                                    true
                                )
                            },
                            onDisabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.DISCUSSIONS,
                                    false
                                )
                            }
                        )

                        // 2. Replies to My Content
                        val repliesTitle =
                            stringResource(R.string.ThriveNotificationSettingsRepliesToMyContentTitle)
                        // Same three-way rule as for new posts, applied to
                        // notifyRepliesToMyContent. The when checks all before none, which only
                        // matters for an empty list, where all wins and the status reads enabled.
                        val repliesStatus = when {
                            communities.all { it.notifyRepliesToMyContent } -> enabledStr
                            communities.none { it.notifyRepliesToMyContent } -> disabledStr
                            else -> customStr
                        }
                        // Maps to REPLIES_TO_MY_CONTENT. Each of the five sections scans the list
                        // up to four times per composition (all, none and two any calls), so the
                        // work grows linearly with the number of communities.
                        MasterSetting(
                            title = "$repliesTitle${
                                String.format(
                                    statusTemplate,
                                    repliesStatus
                                )
                            }",
                            message = stringResource(R.string.ThriveNotificationSettingsRepliesToMyContentMessage),
                            canEnable = communities.any { !it.notifyRepliesToMyContent },
                            canDisable = communities.any { it.notifyRepliesToMyContent },
                            onEnabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.REPLIES_TO_MY_CONTENT,
                                    true
                                )
                            },
                            onDisabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.REPLIES_TO_MY_CONTENT,
                                    false
                                )
                            }
                        )

                        // 3. Announcements
                        val announcementsTitle =
                            stringResource(R.string.ThriveNotificationSettingsAnnouncementsTitle)
                        // In the preview data both communities have notifyAnnouncements false, so
                        // all fails, none holds, and the status reads disabled.
                        val announcementsStatus = when {
                            communities.all { it.notifyAnnouncements } -> enabledStr
                            communities.none { it.notifyAnnouncements } -> disabledStr
                            else -> customStr
                        }
                        // Maps to ANNOUNCEMENTS. With the preview's all-off data, canEnable is
                        // true and canDisable false, so only the enable-all button is active
                        // there.
                        MasterSetting(
                            title = "$announcementsTitle${
                                String.format(
                                    statusTemplate,
                                    announcementsStatus
                                )
                            }",
                            message = stringResource(R.string.ThriveNotificationSettingsAnnouncementsMessage),
                            canEnable = communities.any { !it.notifyAnnouncements },
                            canDisable = communities.any { it.notifyAnnouncements },
                            onEnabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.ANNOUNCEMENTS,
                                    true
                                )
                            },
                            onDisabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.ANNOUNCEMENTS,
                                    false
                                )
                            }
                        )

                        // 4. Questions
                        val questionsTitle =
                            stringResource(R.string.ThriveNotificationSettingsQuestionsTitle)
                        // In the preview both communities have notifyQuestions true, so all holds
                        // and the status reads enabled.
                        val questionsStatus = when {
                            communities.all { it.notifyQuestions } -> enabledStr
                            communities.none { it.notifyQuestions } -> disabledStr
                            else -> customStr
                        }
                        // Maps to QUESTIONS. With the all-on preview data, canEnable is false, so
                        // only the disable-all button is active.
                        MasterSetting(
                            title = "$questionsTitle${
                                String.format(
                                    statusTemplate,
                                    questionsStatus
                                )
                            }",
                            message = stringResource(R.string.ThriveNotificationSettingsQuestionsMessage),
                            canEnable = communities.any { !it.notifyQuestions },
                            canDisable = communities.any { it.notifyQuestions },
                            onEnabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.QUESTIONS,
                                    true
                                )
                            },
                            onDisabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.QUESTIONS,
                                    false
                                )
                            }
                        )

                        // 5. Blogs
                        val blogsTitle =
                            stringResource(R.string.ThriveNotificationSettingsBlogsTitle)
                        // Same rule applied to notifyBlogs; the preview's two true values give
                        // enabled.
                        val blogsStatus = when {
                            communities.all { it.notifyBlogs } -> enabledStr
                            communities.none { it.notifyBlogs } -> disabledStr
                            else -> customStr
                        }
                        // Maps to BLOGS and is the last summary section; the subscription sections
                        // follow it in the same column.
                        MasterSetting(
                            title = "$blogsTitle${String.format(statusTemplate, blogsStatus)}",
                            message = stringResource(R.string.ThriveNotificationSettingsBlogsMessage),
                            canEnable = communities.any { !it.notifyBlogs },
                            canDisable = communities.any { it.notifyBlogs },
                            onEnabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.BLOGS,
                                    true
                                )
                            },
                            onDisabled = {
                                onAllCommunitiesPreferenceUpdated(
                                    ThriveNotificationPreferenceType.BLOGS,
                                    false
                                )
                            }
                        )

                        // Section 6: Subscribed Discussion Threads
                        if (subscribedDiscussionThreads > 0) {
                            // Sections 6 to 8 each appear only for a count above zero. A zero or
                            // negative count hides the header, row and instructions together, so
                            // their click callbacks cannot be reached. This header has sidePadding
                            // above and 8dp below.
                            Text(
                                text = stringResource(R.string.ThriveNotificationSettingsSubscribedDiscussionThreads),
                                modifier = Modifier
                                    .padding(horizontal = sidePadding)
                                    .padding(top = sidePadding, bottom = 8.dp),
                                color = ThriveColors.primary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium
                            )

                            // The whole white bar is the tap target, because clickable follows
                            // fillMaxWidth. The Edit text inside is only a label, not a separate
                            // button.
                            Surface(
                                modifier = Modifier.fillMaxWidth().clickable {
                                    onSubscribedDiscussionThreadsClicked()
                                },
                                color = Color.White,
                                shadowElevation = 2.dp
                            ) {
                                // minimumInteractiveComponentSize keeps the row at least the
                                // Material minimum touch size, 48dp. That gives the bar its height
                                // even though the row has no vertical padding of its own.
                                Row(
                                    modifier = Modifier
                                        .minimumInteractiveComponentSize()
                                        .padding(horizontal = sidePadding)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The count fills a plain string resource with a format
                                    // argument, not a plurals resource, so one wording serves
                                    // every count. In the preview it is 10.
                                    Text(
                                        text = stringResource(
                                            R.string.ThriveNotificationSettingsSubscribedDiscussionThreadsCount,
                                            subscribedDiscussionThreads
                                        ),
                                        color = ThriveColors.primary,
                                        fontSize = 18.sp
                                    )
                                    // The weighted spacer takes all leftover width, pushing the
                                    // Edit label to the trailing edge.
                                    Spacer(Modifier.weight(1f))
                                    // The same Edit string is reused by all three subscription
                                    // sections.
                                    Text(
                                        text = stringResource(R.string.ThriveNotificationSettingsSubscribedItemsEdit),
                                        color = ThriveColors.tertiary,
                                        fontSize = 18.sp
                                    )
                                }
                            }

                            // Guidance text under the bar, with 12dp above and below instead of
                            // sidePadding.
                            Text(
                                text = stringResource(R.string.ThriveNotificationSettingsSubscribedDiscussionThreadsInstructions),
                                modifier = Modifier.padding(
                                    horizontal = sidePadding,
                                    vertical = 12.dp
                                ),
                                color = ThriveColors.secondary,
                                fontSize = 13.sp,
                                lineHeight = 16.sp
                            )
                        }

                        // Section 7: Subscribed Questions
                        if (subscribedQuestions > 0) {
                            // Same layout as the discussion-threads section, driven by
                            // subscribedQuestions. The preview's count of 5 makes it appear.
                            Text(
                                text = stringResource(R.string.ThriveNotificationSettingsSubscribedQuestions),
                                modifier = Modifier
                                    .padding(horizontal = sidePadding)
                                    .padding(top = sidePadding, bottom = 8.dp),
                                color = ThriveColors.primary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium
                            )

                            // A tap anywhere on the bar calls onSubscribedQuestionsClicked and
                            // nothing else.
                            Surface(
                                modifier = Modifier.fillMaxWidth().clickable {
                                    onSubscribedQuestionsClicked()
                                },
                                color = Color.White,
                                shadowElevation = 2.dp
                            ) {
                                Row(
                                    modifier = Modifier
                                        .minimumInteractiveComponentSize()
                                        .padding(horizontal = sidePadding)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Shows the questions count, 5 in the preview, through the
                                    // same plain format-argument resource pattern.
                                    Text(
                                        text = stringResource(
                                            R.string.ThriveNotificationSettingsSubscribedQuestionsCount,
                                            subscribedQuestions
                                        ),
                                        color = ThriveColors.primary,
                                        fontSize = 18.sp
                                    )
                                    Spacer(Modifier.weight(1f))
                                    Text(
                                        text = stringResource(R.string.ThriveNotificationSettingsSubscribedItemsEdit),
                                        color = ThriveColors.tertiary,
                                        fontSize = 18.sp
                                    )
                                }
                            }

                            Text(
                                text = stringResource(R.string.ThriveNotificationSettingsSubscribedQuestionsInstructions),
                                modifier = Modifier.padding(
                                    horizontal = sidePadding,
                                    vertical = 12.dp
                                ),
                                color = ThriveColors.secondary,
                                fontSize = 13.sp,
                                lineHeight = 16.sp
                            )
                        }

                        // Section 8: Subscribed Blogs
                        if (subscribedBlogs > 0) {
                            // The blogs section is the last one in the column when shown; the
                            // preview's count of 7 makes it appear.
                            Text(
                                text = stringResource(R.string.ThriveNotificationSettingsSubscribedBlogs),
                                modifier = Modifier
                                    .padding(horizontal = sidePadding)
                                    .padding(top = sidePadding, bottom = 8.dp),
                                color = ThriveColors.primary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Medium
                            )

                            // A tap anywhere on the bar calls onSubscribedBlogsClicked.
                            Surface(
                                modifier = Modifier.fillMaxWidth().clickable {
                                    onSubscribedBlogsClicked()
                                },
                                color = Color.White,
                                shadowElevation = 2.dp
                            ) {
                                Row(
                                    modifier = Modifier
                                        .minimumInteractiveComponentSize()
                                        .padding(horizontal = sidePadding)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Text(
                                        text = stringResource(
                                            R.string.ThriveNotificationSettingsSubscribedBlogsCount,
                                            subscribedBlogs
                                        ),
                                        color = ThriveColors.primary,
                                        fontSize = 18.sp
                                    )
                                    Spacer(Modifier.weight(1f))
                                    Text(
                                        text = stringResource(R.string.ThriveNotificationSettingsSubscribedItemsEdit),
                                        color = ThriveColors.tertiary,
                                        fontSize = 18.sp
                                    )
                                }
                            }

                            Text(
                                text = stringResource(R.string.ThriveNotificationSettingsSubscribedBlogsInstructions),
                                modifier = Modifier.padding(
                                    horizontal = sidePadding,
                                    vertical = 12.dp
                                ),
                                color = ThriveColors.secondary,
                                fontSize = 13.sp,
                                lineHeight = 16.sp
                            )
                        }
                    }
                }
                // ----------------------------------------------------------------------------------
                // TAB 2: INDIVIDUAL COMMUNITY BY COMMUNITY
                // ----------------------------------------------------------------------------------
                else {
                    // Only the individual tab has an empty-list message. The aggregate tab still
                    // shows its five sections, each reading enabled with both buttons disabled.
                    if (communities.isEmpty()) {
                        Text(
                            text = stringResource(R.string.ThriveNotificationSettingsNoCommunities),
                            modifier = Modifier.padding(sidePadding),
                            color = ThriveColors.secondary,
                            fontSize = 16.sp
                        )
                    } else {
                        // Every community is composed at once inside the scrolling column, in list
                        // order, each as a name header above a white card, so the cost grows with
                        // the list length. Only communityName is displayed and communityKey is
                        // used just for callbacks, so two communities with the same name show
                        // identical headers.
                        communities.forEach { settings ->
                            // Community title header
                            Text(
                                text = settings.communityName,
                                modifier = Modifier.padding(
                                    start = sidePadding,
                                    top = 32.dp,
                                    end = sidePadding,
                                    bottom = sidePadding
                                ),
                                color = ThriveColors.primary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold
                            )

                            // The white colour and 2dp shadow match the MasterSetting cards on the
                            // other tab.
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                color = Color.White,
                                shadowElevation = 2.dp
                            ) {
                                // Five switch rows in the same order as the aggregate tab. Each
                                // click reports the negation of the flag captured at this
                                // composition, which is the requested new value. With notifyBlogs
                                // true, a tap sends (communityKey, BLOGS, false). The switch stays
                                // as drawn until the caller changes the list, so repeated taps
                                // before that all send the same value.
                                Column(
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    // New Threads
                                    IndividualSetting(
                                        label = stringResource(R.string.ThriveNotificationSettingsNewPostsTitle),
                                        enabled = settings.notifyNewThreads,
                                        onClicked = {
                                            onCommunityPreferenceUpdated(
                                                settings.communityKey,
                                                ThriveNotificationPreferenceType.DISCUSSIONS,
                                                !settings.notifyNewThreads
                                            )
                                        },
                                        brandingColor = brandingColor
                                    )

                                    // Dividers sit only between rows, four per card, with none
                                    // after the last row.
                                    HorizontalDivider(color = ThriveColors.divider)

                                    // Replies to My Content
                                    IndividualSetting(
                                        label = stringResource(R.string.ThriveNotificationSettingsRepliesToMyContentTitle),
                                        enabled = settings.notifyRepliesToMyContent,
                                        onClicked = {
                                            onCommunityPreferenceUpdated(
                                                settings.communityKey,
                                                ThriveNotificationPreferenceType.REPLIES_TO_MY_CONTENT,
                                                !settings.notifyRepliesToMyContent
                                            )
                                        },
                                        brandingColor = brandingColor
                                    )

                                    HorizontalDivider(color = ThriveColors.divider)

                                    // Announcements
                                    IndividualSetting(
                                        label = stringResource(R.string.ThriveNotificationSettingsAnnouncementsTitle),
                                        enabled = settings.notifyAnnouncements,
                                        onClicked = {
                                            onCommunityPreferenceUpdated(
                                                settings.communityKey,
                                                ThriveNotificationPreferenceType.ANNOUNCEMENTS,
                                                !settings.notifyAnnouncements
                                            )
                                        },
                                        brandingColor = brandingColor
                                    )

                                    HorizontalDivider(color = ThriveColors.divider)

                                    // Questions
                                    IndividualSetting(
                                        label = stringResource(R.string.ThriveNotificationSettingsQuestionsTitle),
                                        enabled = settings.notifyQuestions,
                                        onClicked = {
                                            onCommunityPreferenceUpdated(
                                                settings.communityKey,
                                                ThriveNotificationPreferenceType.QUESTIONS,
                                                !settings.notifyQuestions
                                            )
                                        },
                                        brandingColor = brandingColor
                                    )

                                    HorizontalDivider(color = ThriveColors.divider)

                                    // Blogs
                                    IndividualSetting(
                                        label = stringResource(R.string.ThriveNotificationSettingsBlogsTitle),
                                        enabled = settings.notifyBlogs,
                                        onClicked = {
                                            onCommunityPreferenceUpdated(
                                                settings.communityKey,
                                                ThriveNotificationPreferenceType.BLOGS,
                                                !settings.notifyBlogs
                                            )
                                        },
                                        brandingColor = brandingColor
                                    )
                                }
                            }
                        }
                    }
                }

                // A 48dp gap at the end of the scrolled content, added after whichever tab is
                // shown.
                Spacer(modifier = Modifier.height(48.dp))
            }
        }
    }
}

/**
 * Draws one summary section: a title above a white card holding the explanation and a pair of
 * enable-all and disable-all buttons. It keeps no state. canEnable and canDisable only grey out
 * the buttons, and taps go straight to onEnabled and onDisabled.
 */
@Composable
private fun MasterSetting(
    title: String,
    message: String,
    canEnable: Boolean,
    canDisable: Boolean,
    onEnabled: () -> Unit,
    onDisabled: () -> Unit
) {
    // Each section has 16dp of vertical padding, so two consecutive sections leave 32dp between
    // one card's bottom and the next title.
    Column(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth()
    ) {
        // The title sits outside the card, inset 16dp at the sides with 8dp below it.
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 8.dp),
            color = ThriveColors.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )

        // The card carries a 2dp shadow on white, setting it apart from the gray screen
        // background.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            shadowElevation = 2.dp
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // A 16dp gap above the message inside the card.
                Spacer(Modifier.height(16.dp))

                Text(
                    text = message,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = ThriveColors.secondary,
                    fontSize = 13.sp,
                    lineHeight = 16.sp
                )

                Spacer(Modifier.height(16.dp))

                // The button row is inset 16dp on each side, matching the message above it.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons have weight 1 with a 16dp spacer between, so they split the
                    // rest evenly. In a 360dp-wide column the row is 328dp after its insets and
                    // 312dp after the spacer, so each button gets 156dp. textButtonColors is given
                    // explicit container colours, so the buttons are filled green and red rather
                    // than transparent, and gray when disabled.
                    Button(
                        onClick = onEnabled,
                        modifier = Modifier.weight(1f),
                        enabled = canEnable,
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = ThriveColors.green,
                            contentColor = ThriveColors.primary_inverse,
                            disabledContainerColor = ThriveColors.gray_250,
                            disabledContentColor = ThriveColors.secondary_inverse
                        )
                    ) {
                        Text(stringResource(R.string.ThriveNotificationSettingsButtonEnableAll))
                    }

                    Spacer(Modifier.width(16.dp))

                    // Disable-all is red and active only when canDisable is true.
                    Button(
                        onClick = onDisabled,
                        modifier = Modifier.weight(1f),
                        enabled = canDisable,
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = ThriveColors.red,
                            contentColor = ThriveColors.primary_inverse,
                            disabledContainerColor = ThriveColors.gray_250,
                            disabledContentColor = ThriveColors.secondary_inverse
                        )
                    ) {
                        Text(stringResource(R.string.ThriveNotificationSettingsButtonDisableAll))
                    }
                }
                // A 12dp gap under the buttons, smaller than the 16dp above the message.
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

/**
 * One labelled switch row. The row click and the switch's onCheckedChange both call onClicked, and
 * the switch's proposed value is dropped, so the caller alone decides the new state. checked
 * mirrors enabled and changes only when the caller passes a new value.
 */
@Composable
private fun IndividualSetting(
    label: String,
    enabled: Boolean,
    onClicked: () -> Unit,
    brandingColor: Color
) {
    // Padding comes before clickable, so the 16dp side and 4dp vertical margins lie outside the
    // tap and ripple area. The switch remains its own tap target inside the row.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .minimumInteractiveComponentSize()
            .fillMaxWidth()
            .clickable { onClicked() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the label whatever width the switch leaves, so a long label wraps rather
        // than pushing the switch off the row.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = ThriveColors.primary,
            fontSize = 18.sp
        )

        // The thumb is white in both states. The track and border take brandingColor when checked
        // and grays when unchecked.
        Switch(
            checked = enabled,
            onCheckedChange = { onClicked() },
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = brandingColor,
                checkedBorderColor = brandingColor,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = ThriveColors.gray_200,
                uncheckedBorderColor = ThriveColors.gray_250
            )
        )
    }
}

/**
 * Renders the full screen on the aggregate tab with positive counts, in light and dark themes and
 * at several font scales. From these flags, new posts, replies, questions and blogs read enabled
 * and announcements reads disabled. All three subscription sections appear.
 */
@Suppress("ktlint:standard:function-naming")
@PreviewLightDark
@PreviewFontScale
@Composable
private fun Preview() {
    // The two entries differ only in their keys, which are random UUID strings regenerated on each
    // render. No mixed flag occurs, so the custom status does not show in this preview.
    val mockCommunities = listOf(
        ThriveCommunityNotificationSettings(
            discussionKey = UUID.randomUUID().toString(),
            communityName = "Community Name",
            communityKey = UUID.randomUUID().toString(),
            notifyBlogs = true,
            notifyAnnouncements = false,
            notifyQuestions = true,
            notifyNewThreads = true,
            notifyRepliesToMyContent = true,
            notifyAllReplies = true
        ),
        ThriveCommunityNotificationSettings(
            discussionKey = UUID.randomUUID().toString(),
            communityName = "Community Name",
            communityKey = UUID.randomUUID().toString(),
            notifyBlogs = true,
            notifyAnnouncements = false,
            notifyQuestions = true,
            notifyNewThreads = true,
            notifyRepliesToMyContent = true,
            notifyAllReplies = true
        )
    )

    // All callbacks are empty, so taps in the preview change nothing.
    ThriveNotificationSettingsScreen(
        communities = mockCommunities,
        subscribedDiscussionThreads = 10,
        subscribedQuestions = 5,
        subscribedBlogs = 7,
        showInitialLoading = false,
        isAllCommunitiesTabSelected = true,
        onTabSelected = {},
        onCommunityPreferenceUpdated = { _, _, _ -> },
        onAllCommunitiesPreferenceUpdated = { _, _ -> },
        onSubscribedDiscussionThreadsClicked = {},
        onSubscribedQuestionsClicked = {},
        onSubscribedBlogsClicked = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}

/**
 * Both flags are true, so both buttons are active, a combination the screen produces only for a
 * mixed, custom status.
 */
@Suppress("ktlint:standard:function-naming")
@PreviewLightDark
@PreviewFontScale
@Composable
private fun PreviewMaster() {
    MasterSetting(
        title = stringResource(R.string.ThriveNotificationSettingsNewPostsTitle),
        message = stringResource(R.string.ThriveNotificationSettingsNewPostsMessage),
        canEnable = true,
        canDisable = true,
        onEnabled = {},
        onDisabled = {}
    )
}

/**
 * A checked row, showing the branding-coloured track.
 */
@Suppress("ktlint:standard:function-naming")
@PreviewLightDark
@PreviewFontScale
@Composable
private fun PreviewIndividualChecked() {
    IndividualSetting(
        label = stringResource(R.string.ThriveNotificationSettingsNewPostsTitle),
        enabled = true,
        onClicked = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}

/**
 * An unchecked row, showing the gray track and border.
 */
@Suppress("ktlint:standard:function-naming")
@PreviewLightDark
@PreviewFontScale
@Composable
private fun PreviewIndividualUnchecked() {
    IndividualSetting(
        label = stringResource(R.string.ThriveNotificationSettingsNewPostsTitle),
        enabled = false,
        onClicked = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
