/*
 * Builds one row of a contact screen from a title, a description and an optional icon. Each
 * constructor calls bind, passing either empty values or the values parseAttributes read from XML.
 * bind picks one of two layouts depending on whether the description is empty and inflates it into
 * this LinearLayout. It then fills the text views and chooses the front icon by comparing the
 * title with fixed string resources, using the XML icon only when none of them match.
 */
package braroZa.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import braroZa.utils.extensions.visible
import no.jalderex.jalderex.R

/**
 * Customer service information view displayed in contact screen
 *
 * The [ServiceInfo] class defines dynamic properties to the view such as title, description and icon
 *
 */
class CustomerServiceInfoView : LinearLayout {
    /**
     * These are the values bind needs. icon is null when the XML gave no drawable.
     */
    data class ServiceInfo(
        val title: String,
        val description: String,
        val icon: Drawable?
    )

    /**
     * When the view is created in code, it gets an empty description, which selects the
     * terms-and-conditions layout, and a null icon.
     */
    constructor(context: Context) : super(context) {
        bind(context, ServiceInfo("", "", null))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bind(context, parseAttributes(context, attrs))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        bind(context, parseAttributes(context, attrs))
    }

    /**
     * Parses view attributes from the XML entry
     *
     * @param context
     * @param attrs XML attributes from entry
     *
     * @return parsed view properties
     */
    @SuppressLint("CustomViewStyleable")
    private fun parseAttributes(context: Context, attrs: AttributeSet): ServiceInfo {
        // The typed array comes from a shared pool, so it is recycled once the values have been
        // copied into ServiceInfo.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ViewInfoAttributes)
        val title: String = typedArray.getString(5) ?: ""
        val description: String = typedArray.getString(1) ?: ""
        // getResourceId returns the default 0 when the attribute is missing, and 0 is treated as
        // no icon.
        val iconResourceId =
            typedArray.getResourceId(2, 0)
        val serviceInfo =
            ServiceInfo(title, description,
                if (iconResourceId != 0) ContextCompat.getDrawable(
                    this.context,
                    iconResourceId
                ) else null
            )
        typedArray.recycle()
        return serviceInfo
    }

    /**
     * Applies parsed view properties to the view
     *
     * @param context
     * @param attr parsed attributes from XML for the view
     *
     * @see [parseAttributes]
     */
    private fun bind(context: Context, attr: ServiceInfo) {
        var layoutId = R.layout.view_customer_service_info_item
        // An empty description switches to the terms-and-conditions layout, so only the
        // customer-service layout is expected to contain descriptionTextView.
        if(attr.description.isEmpty()) {
            layoutId = R.layout.view_terms_and_conditions_item
        }
        inflate(context, layoutId, this)

        // Both layouts need titleTextView and iconImageFront; if either is missing, the
        // assignments below throw a NullPointerException.
        findViewById<TextView>(R.id.titleTextView).text = attr.title
        if (attr.description.isNotEmpty()) {
            findViewById<TextView>(R.id.descriptionTextView).text = attr.description
        }
        // For these four titles the icon is fixed in code and any XML icon is ignored. The call
        // and mail-developer rows also hide iconImageView; the safe call skips this if the layout
        // has no such view.
        if (attr.title == context.getString(R.string.customer_service_call_label)) {
            findViewById<ImageView>(R.id.iconImageFront).setImageResource(
                R.drawable.fai_phone
            )
            findViewById<ImageView>(R.id.iconImageView)?.visible(false)
        } else if (attr.title == context.getString(R.string.customer_service_chat_label)) {
            findViewById<ImageView>(R.id.iconImageFront).setImageResource(
                R.drawable.fai_message
            )
        } else if (attr.title == context.getString(R.string.customer_service_order_assistance_label)) {
            findViewById<ImageView>(R.id.iconImageFront).setImageResource(
                R.drawable.fai_wheelchair
            )
        } else if (attr.title == context.getString(R.string.customer_service_mail_developer_label)) {
            findViewById<ImageView>(R.id.iconImageFront).setImageResource(
                R.drawable.fai_user_cowboy
            )
            findViewById<ImageView>(R.id.iconImageView)?.visible(false)
        } else if (attr.icon != null) {
            findViewById<ImageView>(R.id.iconImageFront).setImageDrawable(attr.icon)
        }
    }
}
