/*
 * Binds a list of CreditCard entries to rows inflated from list_item_card_bottom, caching each
 * row's child views in a ViewHolder kept in the row's tag so recycled rows skip the lookups. One
 * editMode flag is shared by every row: it decides whether the delete icon shows and which
 * accessibility click hint is announced. toggleEdit flips that flag and asks the list to rebind.
 * Expired cards get the expired label in the disruption color, and their masked number is hidden.
 */
package braroZa.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.core.content.ContextCompat
import braroZa.components.views.CustomFontTextView
import braroZa.room.entity.CreditCard
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.setAccessibilityClickAction
import braroZa.utils.providers.CardResourceProvider
import no.jalderex.jalderex.R

/**
 * The layout resource passed to ArrayAdapter is 0 because getView below inflates its own row
 * layout.
 */
class PaymentCardAdapter(context: Context, cards: ArrayList<CreditCard>, editMode: Boolean) : ArrayAdapter<CreditCard>(context, 0, cards) {

    @JvmField
    var editMode = editMode

    class ViewHolder{
        lateinit var deleteIcon: ImageView
        lateinit var cardImage: ImageView
        lateinit var maskedNumber: CustomFontTextView
        lateinit var validDateView: CustomFontTextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val view: View
        val holder: ViewHolder

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // ViewHolder is filled once.
        if(convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.list_item_card_bottom, parent, false)
            holder = ViewHolder()
            holder.deleteIcon = view.findViewById(R.id.delete_icon)!!
            holder.cardImage = view.findViewById(R.id.cardImage)!!
            holder.maskedNumber = view.findViewById(R.id.maskedNumber)!!
            holder.validDateView = view.findViewById(R.id.validDate)!!
            // The holder stored here is what the else branch casts back when the row is recycled.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.deleteIcon.visibility = if(editMode) View.VISIBLE else View.GONE
        holder.cardImage.setImageResource(CardResourceProvider.getNewIconResId(item?.type))
        holder.maskedNumber.text = item?.toString()
        // A null item counts as not expired, so it gets the expires label in white.
        val isExpired = item?.isCardExpired() ?: false
        // Both strings take validDate as their format argument, so only the prefix text changes.
        holder.validDateView.text = context.getString(if(isExpired) R.string.ticket_expired_label else R.string.credit_card_expires_label, item?.validDate)
        holder.validDateView.setTextColor(ContextCompat.getColor(context,  if (isExpired) R.color.color_jalderex_disruption else R.color.color_white))
        // The masked number is shown only for cards that have not expired.
        holder.maskedNumber.visibility = GUIUtils.viewVisibleOrGone(!isExpired)

        // Card type, last four digits of the masked number and the validity text
        view.contentDescription = view.context.getString(
                R.string.accessibility_select_paymentmethod_credit_card_label,
                item?.type,
                item?.maskedNumber?.let { number -> number.substring(number.length - 4) },
                context.getString(if (isExpired) R.string.ticket_expired_label else R.string.credit_card_expires_label, item?.validDate)
        )

        // In edit mode a click removes the card, otherwise it selects it, so the announced hint
        // follows the same flag.
        if (editMode) {
            view.setAccessibilityClickAction(view.context.getString(R.string.accessibility_remove_paymentmethod_credit_card_hint))
        } else {
            view.setAccessibilityClickAction(view.context.getString(R.string.accessibility_select_paymentmethod_credit_card_hint))

        }


        return view
    }

    /**
     * notifyDataSetChanged makes every visible row run getView again, which reapplies the delete
     * icon visibility and the click hint for the new mode.
     */
    fun toggleEdit() {
        this.editMode = !editMode
        notifyDataSetChanged()
    }

}
