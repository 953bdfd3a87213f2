/*
 * Renders the detail view of one discussion post as a stateless composable: every value it shows
 * and every user flag arrives as a parameter, and every tap is sent back out through a callback,
 * so the caller owns all state and must recompose with new values after an action. The layout is
 * one vertically scrolling column: an optional subscription banner, a white card with the title,
 * tags, author, HTML body, inline images and attachments, then a row of share, like and reply
 * actions, then the reply tree. The reply tree, collapse state and like state go to
 * ThriveDiscussionReplies, with handlers such as onReplyLikeButtonClicked mapped to its own names.
 * While showModalLoading is true the action row is removed and a blocking spinner dialog covers
 * the screen.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUserPhoto
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import de.charlex.compose.material3.HtmlText
import io.github.dorratec.kotlintree.TreeNode
import io.github.dorratec.kotlintree.leafOf
import io.github.dorratec.kotlintree.nodeOf
import java.time.Instant
import java.util.UUID

/**
 * The parameter `now` is the reference time for every relative timestamp on the screen, both the
 * post's and those the reply list receives, so one recomposition shows consistent ages. Callbacks
 * only report intent; for example onLikeButtonClicked takes no arguments, so the caller must know
 * the current liked state and send back new userHasLikedPost and likesCount values.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThriveDiscussionDetailsScreen(
        title: String?,
        body: String?,
        inlineImageUrls: List<String>,
        author: ThrivePerson?,
        attachments: List<DocumentAttachmentDto>,
        communityName: String?,
        tags: List<ThriveItemTag>,
        timestamp: Instant?,
        now: Instant,
        replies: List<TreeNode<ThriveReply>>,
        replyCount: Int,
        likesCount: Int,
        userIsSubscribed: Boolean,
        userIsMemberOfCommunity: Boolean,
        userHasLikedPost: Boolean,
        userHasLikedReplyKeys: List<String>,
        userHasReportedItemKeys: List<String>,
        collapsedReplyKeys: List<String>,
        replyLikeCounts: Map<String, Int>,
        brandingColor: Color,
        showModalLoading: Boolean,
        showSignatures: Boolean,
        showShareButton: Boolean,
        onAuthorClicked: (userKey: String) -> Unit,
        onReplyButtonClicked: () -> Unit,
        onLikeButtonClicked: () -> Unit,
        onShareButtonClicked: () -> Unit,
        onAttachmentClicked: (DocumentAttachmentDto) -> Unit,
        onHyperlinkClicked: (url: String) -> Unit,
        onSignaturesVisibilityChanged: (showSignatures: Boolean) -> Unit,
        onReplyToReplyClicked: (replyKey: String) -> Unit,
        onReplyHideThreadClicked: (replyKey: String) -> Unit,
        onReplyExpandThreadClicked: (replyKey: String) -> Unit,
        onReplyExpandAllClicked: () -> Unit,
        onReplyReportClicked: (replyKey: String, replyAuthorUserKey: String, replyTimestamp: Instant, replyBody: String) -> Unit,
        onReplyLikeButtonClicked: (replyKey: String, userHasLiked: Boolean) -> Unit,
        modifier: Modifier = Modifier
) {
	// The outer Box fills the given modifier's bounds and holds both the scrolling content and the
	// conditional loading dialog, so the dialog can be added or removed without changing the
	// content's layout.
	Box(modifier = modifier.fillMaxSize()) {

		// One verticalScroll column holds the post and all replies, so every reply in the tree is
		// composed at once rather than lazily; a very long thread makes the whole screen compose
		// and measure every row.
		Column(
				modifier = Modifier
						.background(ThriveColors.gray_100)
						.fillMaxSize()
						.verticalScroll(rememberScrollState()),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
		) {

			// SUBSCRIBED
			if (userIsSubscribed) {

				// The banner appears only when userIsSubscribed is true. It spans the full width
				// and is filled with the branding color, so the branding color must contrast with
				// ThriveColors.primary_inverse for the text to stay readable.
				Text(
						text = stringResource(R.string.ThriveDiscussionSubscribedBanner),
						modifier = Modifier
								.background(brandingColor)
								.padding(horizontal = 16.dp, vertical = 8.dp)
								.fillMaxWidth(),
						color = ThriveColors.primary_inverse,
						fontSize = 16.sp
				)

			}

			// MAIN POST
			Surface(
					color = Color.White,
					shadowElevation = 2.dp
			) {
				// The top padding of 16dp here, plus the horizontal 16dp on each child, sets the
				// card's inner margins; the body and attachment sections add their own padding on
				// all sides.
				Column(
						modifier = Modifier
								.padding(top = 16.dp)
								.fillMaxSize()
				) {

					// TITLE
					Text(
							text = title ?: "",
							modifier = Modifier.padding(horizontal = 16.dp),
							color = ThriveColors.primary,
							fontSize = 17.sp,
							fontWeight = FontWeight.SemiBold,
							lineHeight = 22.sp
					)

					// TAGS
					FlowRow(
							horizontalArrangement = Arrangement.Start,
							verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
							modifier = Modifier
									.wrapContentHeight(Alignment.CenterVertically)
									.fillMaxWidth()
									.padding(horizontal = 16.dp)
									.padding(top = 8.dp, bottom = 16.dp)
					) {

						// ThriveDiscussionDetailsTags is called with the community name, or an
						// empty string when it is null, together with the tag list. The value it
						// returns is then invoked with this FlowRow's scope as receiver, so
						// whatever it emits is placed and wrapped by the FlowRow above.
						ThriveDiscussionDetailsTags(communityName = communityName ?: "", tags = tags)(this)

					}

					// AUTHOR
					if (author != null) {

						// The whole author block is skipped when author is null, and the timestamp
						// lives inside it, so a post without an author shows no time even when
						// timestamp is set.
						Row(
								modifier = Modifier
										.padding(horizontal = 16.dp)
										.fillMaxWidth(),
								horizontalArrangement = Arrangement.Start,
								verticalAlignment = Alignment.CenterVertically
						) {

							// AVATAR
							ThriveUserPhoto(
									person = author,
									size = 48.dp,
									fontSize = 22.sp
							)

							// NAME AND TITLE AND TIMESTAMP
							Column(
									modifier = Modifier.padding(start = 8.dp)
							) {

								// NAME
								Text(
										text = author.uiName,
										color = ThriveColors.secondary,
										fontSize = 16.sp,
										fontWeight = FontWeight.Medium,
										lineHeight = 21.sp
								)

								// TITLE AND COMPANY
								if (!author.uiTitleAndCompany.isNullOrBlankOrStrNull()) {
									// The second line is shown only when uiTitleAndCompany passes
									// the isNullOrBlankOrStrNull check, so a missing value leaves
									// no empty gap under the name.
									Text(
											text = author.uiTitleAndCompany,
											color = ThriveColors.tertiary,
											fontSize = 13.sp,
											lineHeight = 16.sp
									)
								}

								// TIMESTAMP
								if (timestamp != null) {
									// getRelativeTimeSpanString compares the post time with `now`
									// at a minimum resolution of one second. For example, the
									// preview's timestamp of 5000 seconds before now is 83
									// minutes, which is past one hour, so the result is counted in
									// whole hours and reads "1 hour ago".
									Text(
											text = DateUtils.getRelativeTimeSpanString(
													timestamp.toEpochMilli(), now.toEpochMilli(), DateUtils.SECOND_IN_MILLIS
											).toString(),
											color = ThriveColors.tertiary,
											fontSize = 13.sp,
											lineHeight = 16.sp
									)
								}

							} // NAME AND TITLE AND TIMESTAMP COLUMN

						} // AUTHOR ROW

					} // AUTHOR IF

					// BODY

					if (!body.isNullOrBlankOrStrNull()) {
						// The `!!` cannot fail here because the check above rejects a null body.
						// The body is trimmed so surrounding whitespace adds no blank lines when
						// rendered as HTML. Any link tap inside it goes to onHyperlinkClicked, and
						// links are underlined in the branding color.
						HtmlText(
								text = body!!.trim(),
								modifier = Modifier.padding(16.dp),
								color = ThriveColors.secondary,
								fontSize = 16.sp,
								lineHeight = 22.sp,
								onUriClick = onHyperlinkClicked,
								urlSpanStyle = SpanStyle(
										color = brandingColor,
										textDecoration = TextDecoration.Underline
								)
						)
					}

					// INLINE IMAGES
					run {

						// The heading, spacer and strip are emitted only when the list has at
						// least one URL, so an empty list leaves no label behind.
						if (inlineImageUrls.any()) {

							// Surface Label
							Text(
									text = stringResource(R.string.ThriveDiscussionImages),
									modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp),
									color = ThriveColors.secondary,
									fontSize = 13.sp,
									fontWeight = FontWeight.Medium
							)

							// This 8dp gap separates the "Images" heading from the strip, because
							// the heading itself has no vertical padding.
							Spacer(Modifier.height(8.dp))

							// Horizontally scrollable strip of images
							Row(
									modifier = Modifier
											.horizontalScroll(rememberScrollState())
											.fillMaxWidth()
											.padding(horizontal = 16.dp)
											.padding(bottom = 16.dp),
									horizontalArrangement = Arrangement.Center,
									verticalAlignment = Alignment.Top
							) {

								// Each URL becomes one image in list order; the row scrolls
								// sideways when the images are wider than the screen.
								for (imageUrl in inlineImageUrls) {

									// Height is fixed at 128dp and aspectRatio is applied with
									// height matched first, so each tile is about 128 × 1.77 ≈
									// 227dp wide before the 16dp end padding. Crop scaling fills
									// that box whatever the source size, and the post title
									// doubles as each image's content description.
									AsyncImage(
											model = ImageRequest.Builder(LocalContext.current)
													.data(imageUrl)
													.crossfade(true)
													.build(),
											contentDescription = title,
											modifier = Modifier
													.height(128.dp)
													.aspectRatio(1.77f, true)
													.padding(end = 16.dp)
													.clickable {
														// A tap on an image sends its URL through the same
														// handler as links in the body, so the caller
														// handles both kinds of tap in one place.
														onHyperlinkClicked(imageUrl)
													}
													.background(Color.White)
													.clip(RoundedCornerShape(8.dp)),
											contentScale = ContentScale.Crop
									)

								}

							}

						}

					}

					// ATTACHMENTS
					if (attachments.any()) {

						// Surface Label
						Text(
								text = stringResource(R.string.ThriveDiscussionAttachments),
								modifier = Modifier.padding(16.dp),
								color = ThriveColors.secondary,
								fontSize = 13.sp,
								fontWeight = FontWeight.Medium,
								lineHeight = 18.sp
						)

						// This divider separates the "Attachments" heading from the first file
						// entry.
						HorizontalDivider(
								modifier = Modifier.padding(horizontal = 16.dp),
								color = ThriveColors.gray_100
						)

						// Files
						for (attachment in attachments) {

							// The label falls back from the file name to the download URL and then
							// to the literal "(no name)", so an entry is never blank even when
							// both fields are null.
							Text(
									text = attachment.fileName ?: attachment.downloadUrl
									?: "(no name)",
									modifier = Modifier
											.minimumInteractiveComponentSize()
											.padding(16.dp)
											.clickable {
												// The whole attachment object is handed back, not
												// just a URL, so the caller decides how to open or
												// download it.
												onAttachmentClicked(attachment)
											}
											.fillMaxWidth(),
									color = brandingColor,
									fontSize = 15.sp,
									lineHeight = 20.sp
							)

							// Each entry is compared with attachments.last() by equality, which
							// draws a divider between consecutive entries but none after the final
							// one. With two attachments, one divider appears between them.
							if (attachment != attachments.last()) {
								// The divider is inset 16dp on both sides to line up with the text
								// above and below it.
								HorizontalDivider(
										modifier = Modifier.padding(horizontal = 16.dp),
										color = ThriveColors.gray_100
								)
							}

						}

					}

				}
			}

			// POST ACTIONS
			if (!showModalLoading) {

				// The action row is left out completely while the loading dialog is shown, so
				// share, like and reply cannot be tapped again during a pending operation.
				Row(
						modifier = Modifier.height(54.dp),
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.CenterVertically
				) {

					// SHARE
					if (showShareButton) {
						// The weight 1.0f / 1.0f equals 1.0f, the same as the like and reply
						// cells, so the visible cells share the width evenly. With share, like and
						// reply all shown, each takes a third of the width; with only like, it
						// takes the whole row.
						Box(
								modifier = Modifier
										.weight(1.0f / 1.0f)
										.fillMaxHeight()
										.clickable { onShareButtonClicked() },
								contentAlignment = Alignment.Center
						) {
							// Only the icon is drawn; the Box around it provides the full-height
							// tap target and centers the icon.
							Icon(
									painter = painterResource(id = R.drawable.thrive_share),
									contentDescription = stringResource(R.string.MenuItemShare),
									modifier = Modifier.size(24.dp),
									tint = ThriveColors.tertiary
							)
						}
					}

					// LIKE
					Row(
							modifier = Modifier
									.weight(1.0f)
									.fillMaxHeight()
									.clickable { onLikeButtonClicked() },
							horizontalArrangement = Arrangement.Center,
							verticalAlignment = Alignment.CenterVertically
					) {

						// One color is used for both the icon and the count, so the liked state
						// reads the same on each.
						val likeStyleColor =
								if (userHasLikedPost) brandingColor else ThriveColors.tertiary

						// The content description comes from a plural resource chosen by
						// likesCount, so a count of 1 uses the singular wording and other counts
						// use the plural forms.
						Icon(
								painter = if (userHasLikedPost) painterResource(id = R.drawable.thrive_like_on)
								else painterResource(id = R.drawable.thrive_like),
								contentDescription = pluralStringResource(
										R.plurals.ThriveRecommendations, likesCount
								),
								modifier = Modifier.size(24.dp),
								tint = likeStyleColor
						)

						// The count shows the raw likesCount, so any optimistic increment after a
						// tap has to come from the caller.
						Text(
								text = likesCount.toString(),
								modifier = Modifier.padding(start = 4.dp),
								color = likeStyleColor,
								fontSize = 17.sp,
								fontWeight = FontWeight.SemiBold,
						)

					}

					// REPLY
					if (userIsMemberOfCommunity) {

						// The reply cell is shown only to community members; non-members get no
						// reply entry point here, and the same flag is passed on to the reply
						// list.
						Row(
								modifier = Modifier
										.weight(1.0f)
										.fillMaxHeight()
										.clickable { onReplyButtonClicked() },
								horizontalArrangement = Arrangement.Center,
								verticalAlignment = Alignment.CenterVertically
						) {

							// This icon has no label, so its content description is the only text
							// screen readers get for the reply action.
							Icon(
									painter = painterResource(id = R.drawable.thrive_reply_solid),
									contentDescription = stringResource(R.string.ThriveDiscussionReplyTitle),
									modifier = Modifier.size(24.dp),
									tint = ThriveColors.tertiary
							)

						}

					}

				} // POST ACTIONS ROW

			} // POST ACTIONS IF

			// REPLIES
			if (replies.any()) {

				// The unnamed `false` is a positional argument. Kotlin accepts it only because it
				// falls exactly in the eleventh parameter slot of ThriveDiscussionReplies, after
				// brandingColor. Reordering the named arguments before it would change which
				// parameter receives it or stop the call compiling.
				ThriveDiscussionReplies(
						replies = replies,
						replyCount = replyCount,
						userHasLikedReplyKeys = userHasLikedReplyKeys,
						userHasReportedItemKeys = userHasReportedItemKeys,
						collapsedReplyKeys = collapsedReplyKeys,
						replyLikeCounts = replyLikeCounts,
						userIsMemberOfCommunity = userIsMemberOfCommunity,
						now = now,
						brandingColor = brandingColor,
						false,
						showSignatures = showSignatures,
						onAuthorClicked = onAuthorClicked,
						onReplyClicked = onReplyToReplyClicked,
						onHideThreadClicked = onReplyHideThreadClicked,
						onExpandThreadClicked = onReplyExpandThreadClicked,
						onExpandAllClicked = onReplyExpandAllClicked,
						onReportClicked = onReplyReportClicked,
						onLikeClicked = onReplyLikeButtonClicked,
						onHyperlinkClicked = onHyperlinkClicked,
						onAttachmentClicked = onAttachmentClicked
				)

			}

		}

		// MODAL LOADING SPINNER IF
		if (showModalLoading) {

			// The dismiss callback is empty and back-press and outside-tap dismissal are both
			// turned off, so the dialog stays until the caller sets showModalLoading back to
			// false.
			Dialog(
					onDismissRequest = { },
					properties = DialogProperties(
							dismissOnBackPress = false,
							dismissOnClickOutside = false
					)
			) {

				// The fixed 100dp rounded white box gives the spinner a visible card against the
				// dialog's dimmed background.
				Box(
						modifier = Modifier
								.size(100.dp)
								.background(Color.White, RoundedCornerShape(8.dp)),
						contentAlignment = Alignment.Center
				) {

					// The spinner uses the branding color to match the post's other accents.
					CircularProgressIndicator(color = brandingColor)

				}

			}

		}

	}

}

/***************
 * PREVIEW *
 ***************/

@Composable
private fun Preview() {
	// The sample data builds two root replies, the first with two leaf children and the second
	// with one, which is five nodes to match replyCount = 5. Keys "2" and "3" are collapsed, "1"
	// and "5" are liked, and "5" is reported. The author of reply "5" has a null contactKey, so
	// the reply list also receives an author without a key.
	ThriveDiscussionDetailsScreen(
			title = "Post Name, Lorem Ipsum sit Dolor Amet, Consectetur Adipiscing Elit",
			body = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
					"Donec non ipsum mauris. Sed sed justo turpis. Vivamus lobortis " +
					"a nunc ac finibus. Fusce bibendum urna at tempus accumsan. " +
					"Vivamus consequat rhoncus est, eget ultrices enim luctus tempus. " +
					"Mauris placerat iaculis vehicula. Nullam a augue non odio commodo " +
					"finibus. Morbi tincidunt, lectus eget rutrum fringilla, massa " +
					"lacus laoreet libero, ut facilisis dui ligula vitae lorem.",
			inlineImageUrls = listOf(),
			author = ThrivePerson(
					contactKey = UUID.randomUUID().toString(),
					givenName = "Firstname",
					familyName = "Lastname",
					displayName = "Firstname Lastname",
					title = "Lead Designer",
					company = "ABC Corporation",
					photoUrl = null,
					profileUrl = null
			),
			attachments = listOf(
					com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto(
							key = UUID.randomUUID().toString(),
							fileName = "Test Attachment",
							downloadUrl = "https://example.com/1/"
					),
					com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto(
							key = UUID.randomUUID().toString(),
							fileName = "Another Attachment",
							downloadUrl = "https://example.com/2/"
					)
			),
			communityName = "Community Name",
			tags = listOf<ThriveItemTag>(
					ThriveItemTag("Optional Tag 1", null, null),
					ThriveItemTag("Optional Tag 2", null, null),
					ThriveItemTag("Optional Tag 3", null, null)
			),
			timestamp = Instant.now().minusSeconds(5000L),
			now = Instant.now(),
			replies = listOf<TreeNode<ThriveReply>>(
					nodeOf(
							ThriveReply(
									itemKey = "1",
									author = ThrivePerson(
											contactKey = UUID.randomUUID().toString(),
											givenName = "First",
											familyName = "Replier",
											displayName = "First Replier",
											title = "Lead Designer",
											company = "ABC Corporation",
											photoUrl = null,
											profileUrl = null
									),
									timestamp = Instant.now().minusSeconds(3000L),
									message = "This is the first test reply",
									signature = "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
									attachments = listOf(),
									inlineImages = listOf(),
									inlineLinks = listOf(),
									null,
									false
							),
							listOf<TreeNode<ThriveReply>>(
									leafOf(
											ThriveReply(
													itemKey = "2",
													author = ThrivePerson(
															contactKey = UUID.randomUUID().toString(),
															givenName = "Another",
															familyName = "Person",
															displayName = "Another Person",
															title = "Lead Designer",
															company = "ABC Corporation",
															photoUrl = null,
															profileUrl = null
													),
													timestamp = Instant.now().minusSeconds(2500L),
													message = "This is a test reply by another person",
													signature = "This is a test signature.",
													attachments = listOf(),
													inlineImages = listOf(),
													inlineLinks = listOf(),
													null,
													false
											)
									),
									leafOf(
											ThriveReply(
													itemKey = "3",
													author = ThrivePerson(
															contactKey = UUID.randomUUID().toString(),
															givenName = "Someone",
															familyName = "Else",
															displayName = "Someone Else",
															title = "Lead Designer",
															company = "ABC Corporation",
															photoUrl = null,
															profileUrl = null
													),
													timestamp = Instant.now().minusSeconds(2300L),
													message = "This is another test reply by someone else",
													signature = null,
													attachments = listOf(),
													inlineImages = listOf(),
													inlineLinks = listOf(),
													null,
													false
											)
									)
							)
					),
					nodeOf(
							ThriveReply(
									itemKey = "4",
									author = ThrivePerson(
											contactKey = UUID.randomUUID().toString(),
											givenName = "Second",
											familyName = "Replier",
											displayName = "Second Replier",
											title = "Lead Designer",
											company = "ABC Corporation",
											photoUrl = null,
											profileUrl = null
									),
									timestamp = Instant.now().minusSeconds(2900L),
									message = "Another root-level reply",
									signature = "~ \"Lorem ipsum dolor sit amet. - A wise person\"",
									attachments = listOf(),
									inlineImages = listOf(),
									inlineLinks = listOf(),
									null,
									false
							),
							listOf<TreeNode<ThriveReply>>(
									leafOf(
											ThriveReply(
													itemKey = "5",
													author = ThrivePerson(
															contactKey = null,
															givenName = "Idunno",
															familyName = "Someone",
															displayName = "Idunno Someone",
															title = "Lead Designer",
															company = "ABC Corporation",
															photoUrl = null,
															profileUrl = null
													),
													timestamp = Instant.now().minusSeconds(1800L),
													message = "This is a test reply to the second root-level reply",
													signature = "~ Signature",
													attachments = listOf(),
													inlineImages = listOf(),
													inlineLinks = listOf(),
													null,
													false
											)
									)
							)
					)
			),
			replyCount = 5,
			likesCount = 1,
			userIsSubscribed = true,
			userIsMemberOfCommunity = true,
			userHasLikedPost = false,
			userHasLikedReplyKeys = listOf(
					"1",
					"5"
			),
			userHasReportedItemKeys = listOf(
					"5"
			),
			collapsedReplyKeys = listOf(
					"2",
					"3"
			),
			replyLikeCounts = mapOf(),
			brandingColor = ThriveColors.fakeBrandingColor,
			showModalLoading = false,
			showSignatures = true,
			showShareButton = true,
			onAuthorClicked = { },
			onReplyButtonClicked = { },
			onLikeButtonClicked = { },
			onShareButtonClicked = { },
			onAttachmentClicked = { },
			onHyperlinkClicked = { },
			onSignaturesVisibilityChanged = { },
			onReplyToReplyClicked = { },
			onReplyHideThreadClicked = { },
			onReplyExpandThreadClicked = { },
			onReplyExpandAllClicked = { },
			onReplyReportClicked = { _, _, _, _ -> },
			onReplyLikeButtonClicked = { _, _ -> }
	)
}
