/*
 * Removes every copy of the given item key from the fragment's userHasReportedItemKeys; an absent
 * key leaves the collection unchanged.
 */
package com.telrerix.eventsential.fragment.hl.questions

class ThriveQuestionDetailFragmentRemoveReport(
    private val fragment: ThriveQuestionDetailFragment,
) : (String) -> Unit {
    override fun invoke(itemKeyToRemove: String) {
        fragment.userHasReportedItemKeys.removeAll { userHasReportedItemKey ->
            userHasReportedItemKey == itemKeyToRemove
        }
    }
}
