/*
 * Builds a labelled input field from the view_menu_edit_text layout: a header label, an error
 * label and a CustomFontEditText whose input type and maximum length come from standard android
 * attributes. A header layout listener redraws the field's normal border while the error label is
 * hidden. setInvalidBackground shows the error label with a message and swaps in an invalid
 * border. setValidBackground hides the label again, so a later header layout restores the normal
 * border. The other methods pass text, focus, selection, drawables and listeners to the inner edit
 * text, and do nothing if it was not found.
 */
package braroZa.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import braroZa.components.TextDrawable
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import no.jalderex.jalderex.R

class JalderexMenuEditTextView: RelativeLayout {

    /**
     * Without attributes, the field takes plain text up to 500 characters and has an empty title.
     */
    constructor(context: Context): super(context)  {
        setupViews(context, EditTextData("", InputType.TYPE_CLASS_TEXT, 500))
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)  {
        val attr: EditTextData = parseAttributes(context, attrs)
        setupViews(context, attr)
    }

    private lateinit var headerText: TextView
    /**
     * Nullable because findViewById returns null when the layout lacks the id, so every use goes
     * through a safe call.
     */
    private var invalidText: TextView? = null
    private var inputEditText: CustomFontEditText? = null
    private var textWatcher: TextWatcher? = null

    /**
     * The field keeps only the latest watcher, but the edit text keeps every watcher added, so two
     * calls leave both active.
     */
    fun addTextChangedListener(textWatcher: TextWatcher?) {
        this.textWatcher = textWatcher
        inputEditText?.addTextChangedListener(textWatcher)
    }

    private inner class EditTextData(val title: String, val inputType: Int, val maxLength: Int)

    @SuppressLint("CustomViewStyleable", "ResourceType")
    private fun parseAttributes(context: Context, attributeSet: AttributeSet): EditTextData {
        /**
         * Only the title is taken from ViewInfoAttributes here. The array is recycled before the
         * second lookup.
         */
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.ViewInfoAttributes)
        val title = a.getString(5)?.toString() ?: ""
        a.getBoolean(3, false)
        a.recycle()

        // Index 0 is maxLength and index 1 is inputType, as ordered in the requested attributes
        val typedArray: TypedArray = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.maxLength, android.R.attr.inputType))
        /**
         * Attributes that are absent fall back to 500 characters and plain text.
         */
        val maxLength = typedArray.getInt(0, 500)
        val inputType: Int = typedArray.getInt(1, InputType.TYPE_CLASS_TEXT)
        typedArray.recycle()

        return EditTextData(title, inputType, maxLength)
    }

    private fun setupViews(context: Context, attr: EditTextData) {
        inflate(context, R.layout.view_menu_edit_text, this)

        headerText = findViewById<TextView>(R.id.textViewHeader)
        invalidText = findViewById<TextView>(R.id.invalidTextView)
        inputEditText = findViewById<CustomFontEditText>(R.id.inputTextEditTextView)

        // TYPE_NULL makes the field display-only: no cursor, focus, selection or long-press, and a
        // null key listener so key presses do not edit it.
        if(attr.inputType == InputType.TYPE_NULL) {
            inputEditText?.isCursorVisible = false
            inputEditText?.isLongClickable = false
            inputEditText?.isClickable = false
            inputEditText?.isFocusable = false
            inputEditText?.isSelected = false
            inputEditText?.keyListener = null
        }

        headerText.let { headerText ->
            headerText.text = attr.title
            headerText.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                if (invalidText?.visibility == View.GONE) {
                    inputEditText?.let {
                        val shape = JalderexTextViewShape(view)
                        val backgroundBorder = ShapeDrawable(shape)
                        it.background = backgroundBorder
                    }
                }
            }
        }

        inputEditText?.let { editText ->
            editText.inputType = attr.inputType
            editText.setTextColor(ContextCompat.getColor(context, R.color.color_white))
            // Assigning the array replaces any filters set earlier. With the default, typing stops
            // at 500 characters.
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(attr.maxLength))
        }
    }

    /**
     * Also clears the inner edit text, which holds the focus while the user types.
     */
    override fun clearFocus() {
        super.clearFocus()
        inputEditText?.clearFocus()
    }

    /**
     * Returns an empty string when the edit text is missing, just as length returns 0.
     */
    fun getText(): CharSequence {
        return inputEditText?.text ?: ""
    }

    fun length(): Int {
        return inputEditText?.length() ?: 0
    }

    fun requestEditFocus() {
        inputEditText?.requestFocus()
    }

    fun setCompoundDrawablePadding(compoundDrawablePadding: Int) {
        inputEditText?.compoundDrawablePadding = compoundDrawablePadding
    }

    fun setCompoundDrawables(left: Drawable?,
                             top: Drawable?,
                             right: Drawable?,
                             bottom: Drawable?) {
        inputEditText?.setCompoundDrawables(left, top, right, bottom)
    }

    fun setInvalidBackground(errorText: String?) {
        invalidText?.visibility = View.VISIBLE
        invalidText?.text = errorText
        inputEditText?.let {
            // The invalid shape is sized from the header view, the same view the normal shape is
            // built from.
            val shapeInvalid = JalderexTextViewInvalidShape(headerText)
            val background = ShapeDrawable(shapeInvalid)
            it.background = background
        }
    }

    fun setOnEditorActionListener(onEditorActionListener: TextView.OnEditorActionListener?) {
        inputEditText?.setOnEditorActionListener(onEditorActionListener)
    }

    /**
     * Only the edit text receives hover events. The container is not registered.
     */
    override fun setOnHoverListener(listener: OnHoverListener) {
        inputEditText?.setOnHoverListener(listener)
    }

    /**
     * Shows the country code as a text drawable at the start of the field and pads the typed
     * digits past it. A null code is drawn as empty.
     */
    fun setPhoneNumberCountryCode(countryCode: String?) {
        val context: Context = context
        val textDrawable = TextDrawable(context, countryCode ?: "")
        inputEditText?.setCompoundDrawables(textDrawable, null, null, null)
        if (StorageModel.getInstance().getFontBiggerThanDefault()) {
            // With larger fonts the padding scales with the drawable: an intrinsic width of 110
            // gives 110 / 2.2 = 50, which is converted from dp to pixels.
            val padding = GUIUtils.convertDpToPixel((textDrawable.getIntrinsicWidth() / 2.2).toFloat(), context).toInt()
            inputEditText?.compoundDrawablePadding = padding
        } else {
            // Otherwise the padding is fixed. A code of up to three characters, such as +47, gets
            // 40dp, and a longer one, such as +358, gets 50dp. A null code counts as length 0.
            inputEditText?.compoundDrawablePadding = GUIUtils.convertDpToPixel(if ((countryCode?.length ?: 0) > 3) 50f else 40f, context).toInt()
        }
    }

    fun setSelection(index: Int) {
        inputEditText?.setSelection(index)
    }

    fun setText(text: String?) {
        inputEditText?.setText(text)
    }

    /**
     * Only hides the error label. The normal border comes back when the header's layout listener
     * next runs.
     */
    fun setValidBackground() {
        invalidText?.visibility = View.GONE
    }

    companion object
}
