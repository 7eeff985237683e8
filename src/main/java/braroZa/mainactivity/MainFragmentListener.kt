/*
 * Declares callbacks for switching tabs by resource id, dimming and enabling the bottom
 * navigation, showing and hiding badges, and bell and banner clicks, plus a settable
 * previousNavigationFragment.
 */
package braroZa.mainactivity

interface MainFragmentListener {
    fun onChangeTabTo(resId: Int)
    fun onDimBottomNavigation(dim: Boolean)
    fun enableBottomNavBarButton(enable: Boolean)
    fun onShowTicketsBadge()
    fun onHideBadge(resId: Int)
    fun setEditProfileListener(listener: EditProfileFragmentInterface)
    fun bellOnClickAction()
    fun bannerOnClickAction(msgId: Int = 0)
    var previousNavigationFragment: String
}
