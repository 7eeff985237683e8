/*
 * A settings row that inflates a title, an optional description, a divider and a DefaultSwitchView
 * into this LinearLayout. Each constructor calls bindViews once. It uses values read from XML
 * attributes, or, without attributes, an empty title and description and a visible divider. Switch
 * state, clickability and change listeners go straight to the switch, which is looked up by id on
 * each call, while row clicks go to the inflated parent view.
 */
package braroZa.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.components.DefaultSwitchView

class MenuSwitchView : LinearLayout {

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null

    private inner class MenuItemData(
        val title: String,
        val description: String,
        val showDivider: Boolean,
        val type: String
    )

    /**
     * With an empty description the description view ends up hidden, and the divider is shown.
     */
    constructor(context: Context) : super(context) {
        bindViews(context, MenuItemData("", "", true, ""))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bindViews(context, readAttributes(context, attrs))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bindViews(context, readAttributes(context, attrs))
    }

    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(context: Context, attrs: AttributeSet): MenuItemData {
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.ViewInfoAttributes)
        // Indices into the ViewInfoAttributes styleable
        val title: String = attrArray.getString(5) ?: ""
        val description: String = attrArray.getString(1) ?: ""
        val showDivider = attrArray.getBoolean(4, true)
        val switchValueType = attrArray.getString(6) ?: ""

        val data = MenuItemData(title, description, showDivider, switchValueType)
        // The array is recycled only after every value has been copied out, since a recycled
        // TypedArray must not be read.
        attrArray.recycle()
        return data
    }

    private fun bindViews(context: Context, attr: MenuItemData) {
        inflate(context, R.layout.view_switch_item, this)

        titleView = findViewById(R.id.titleTextView)
        titleView?.text = attr.title
        titleView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        descriptionView = findViewById(R.id.descriptionTextView)
        // An empty description sets the view to GONE, so it takes no space in the row.
        if (attr.description.isNotEmpty()) {
            descriptionView?.text = attr.description
        } else {
            descriptionView?.visibility = View.GONE
        }

        findViewById<View>(R.id.menuItemSwitchDivider)
            .visibility = if (attr.showDivider) View.VISIBLE else View.GONE
    }

    fun isChecked() = findViewById<DefaultSwitchView>(R.id.menuItemSwitch).isChecked

    fun isDisabled() = findViewById<DefaultSwitchView>(R.id.menuItemSwitch).isDisabled

    /**
     * This sets the switch's clickable flag instead of the row's, because super is not called.
     */
    override fun setClickable(clickable: Boolean) {
        findViewById<DefaultSwitchView>(R.id.menuItemSwitch).isClickable = clickable
    }

    fun setChecked(checked: Boolean) {
        findViewById<DefaultSwitchView>(R.id.menuItemSwitch).isChecked = checked
    }

    fun setDescription(desc: String) {
        // Only the text changes here, so a description hidden in bindViews stays GONE.
        descriptionView?.text = desc
    }

    fun setDisabled(checked: Boolean) {
        findViewById<DefaultSwitchView>(R.id.menuItemSwitch).isDisabled = checked
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: (Boolean) -> Unit) {
        findViewById<DefaultSwitchView>(R.id.menuItemSwitch).setOnCheckedChangeListener(onCheckedChangeListener)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Clicks are handled by the inflated view with id parent, not by this layout itself.
        findViewById<View>(R.id.parent).setOnClickListener(listener)
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }
}
