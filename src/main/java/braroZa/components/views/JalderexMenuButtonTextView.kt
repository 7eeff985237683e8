/*
 * Builds a two-part menu button from the view_menu_button_text layout. A header label shows a
 * title and a text view shows the content, both read from XML attributes or left empty. Each
 * layout change of the header rebuilds a JalderexTextViewShape from the header and sets it as the
 * text view's background, so the border follows the header's size. Clicks go to both the container
 * and the inner text view. Hover, text and auto-size settings go only to the inner text view.
 */
package braroZa.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import no.jalderex.jalderex.R

class JalderexMenuButtonTextView: RelativeLayout {

    /**
     * Without attributes, both the title and the content start empty.
     */
    constructor(context: Context): super(context)  {
        setupViews(context, ButtonTextData("", ""))
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)  {
        val attr = parseAttributes(context, attrs)
        setupViews(context, attr)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)  {
        val attr = parseAttributes(context, attrs)
        setupViews(context, attr)
    }

    private lateinit var inputTextView: TextView

    @SuppressLint("CustomViewStyleable")
    private fun parseAttributes(context: Context, attributeSet: AttributeSet): ButtonTextData {
        // Title and content come from two entries of ViewInfoAttributes. A missing value becomes
        // an empty string, and the array is recycled before returning.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.ViewInfoAttributes)
        val title = a.getString(5)?.toString() ?: ""
        val text = a.getString(0)?.toString() ?: ""
        a.recycle()
        return ButtonTextData(title, text)
    }

    private fun setupViews(context: Context, attr: ButtonTextData) {
        inflate(context, R.layout.view_menu_button_text, this)

        findViewById<TextView>(R.id.textViewHeader).let { tv ->
            tv.text = attr.title
            // The listener runs during a layout pass, which comes after setupViews has assigned
            // inputTextView below.
            tv.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                val shape = JalderexTextViewShape(view)
                val backgroundDrawable = ShapeDrawable(shape)
                inputTextView.background = backgroundDrawable
            }
        }

        inputTextView = findViewById(R.id.buttonTextView)
        inputTextView.setTextColor(ContextCompat.getColor(this.context, R.color.color_white))
        inputTextView.text = attr.content
    }

    inner class ButtonTextData(val title: String, val content: String)

    /**
     * Lets the inner text shrink or grow uniformly between 10sp and 18sp, in 1sp steps, to fit its
     * bounds.
     */
    fun enableAutoSizeText() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                inputTextView,
                10,
                18, 1, TypedValue.COMPLEX_UNIT_SP)
    }

    fun setText(text: String?) {
        inputTextView.text = text
    }

    /**
     * Falls back to an empty string when the inner text view holds no text.
     */
    val text: CharSequence
        get() = inputTextView.text ?: ""

    /**
     * Registering on the inner text view as well makes it clickable, so taps on the text reach the
     * same listener as taps on the container.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener(onClickListener)
        inputTextView.setOnClickListener(onClickListener)
    }

    /**
     * Only the inner text view handles hover events. The container itself gets no listener.
     */
    override fun setOnHoverListener(listener: OnHoverListener) {
        inputTextView.setOnHoverListener(listener)
    }
}
