/*
 * Describes one recent-activity row: fixed id and text plus mutable state, icons and visibility
 * flags that callers change in place.
 */
package com.miravo.datarepo.api.retrofit.model.foryou

data class AddRecentModel(
    val id: Int = 0, val title: String = "",
    var viewItemState:AddRecentState = AddRecentState.DEFAULT,
    val actionText:String = "",
    val recent :String="",
    var recentActivityType:String="",
    var recentActivityDesc:String="",
    val infoTitle:String="",
    val infoDesc:String="",
    var isInfoWindowVisible:Boolean=false,
    var infoTitleAddRemove:String="",
    var infoIconAddRemove:Int=0,
    var recentActivityImg:Int=0,
    var isEditShown:Boolean=true,
    var isThirdPartyIcon:Boolean=false,
    var healthProvider :String="",
) {
    /**
     * viewItemState starts at DEFAULT; nothing here limits moves between the four values.
     */
    enum class AddRecentState {
        ADD_ACTIVITY, REMOVE_ACTIVITY,DEFAULT,EDIT_ACTIVITY
    }
}
