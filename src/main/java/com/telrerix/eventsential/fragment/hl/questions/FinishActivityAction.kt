package com.telrerix.eventsential.fragment.hl.questions

private class FinishActivityAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        // Does nothing if the fragment is no longer attached to an activity.
        fragment.activity?.finish()
    }
}
