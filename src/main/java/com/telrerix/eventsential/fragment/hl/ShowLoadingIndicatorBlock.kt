/*
 * Switches on exactly one of the fragment's two loading flags, chosen by useFeedLoadingIndicator.
 * It only ever sets a flag to true and leaves the other flag unchanged.
 */
package com.telrerix.eventsential.fragment.hl

internal class ShowLoadingIndicatorBlock(
    private val useFeedLoadingIndicator: Boolean,
    private val fragment: ThriveFeedFragment
){
    operator fun invoke(){
        if(useFeedLoadingIndicator) {
            fragment.showFeedLoading.value = true
        }
        else {
            fragment.showFullScreenLoading.value = true
        }
    }
}
