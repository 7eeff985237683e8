/*
 * Shows push messages as archive rows in a RecyclerView, with an optional split index where a
 * read-status label starts a second section. The adapter holds the message list, the split index
 * and the callback, and passes all three into InfoMessageViewHolder.bind for each position. Bind
 * styles each row from the message's display count, picks the en or nb title and body from the
 * device language, and sends row taps to the callback. A split index of -1 means there is no
 * second section.
 */
package braroZa.components.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import braroZa.components.views.CustomFontTextView
import braroZa.room.entity.PushMessage
import braroZa.utils.GUIUtils
import braroZa.utils.extensions.setAccessibilityClickAction
import no.jalderex.jalderex.R

class NotificationCenterAdapter(pushMessage: List<PushMessage>, secondSection: Int, adapterCallback: ArchiveAdapterCallback) : RecyclerView.Adapter<NotificationCenterAdapter.InfoMessageViewHolder>() {
        private var pushMessageList: List<PushMessage> = mutableListOf()
        /**
         * Index of the first row of the second section, or -1 for none; the row just above it gets
         * a larger bottom margin.
         */
        private var secondSectionPos = -1
        private var adapterCallback: ArchiveAdapterCallback

        /**
         * Swaps in the list reference only; nothing here notifies RecyclerView, so rows change
         * when it next rebinds.
         */
        fun setPushMessageList(pushMessageList: List<PushMessage>) {
            this.pushMessageList = pushMessageList
        }

        fun setSecondSectionPos(secondSectionShown: Int) {
            secondSectionPos = secondSectionShown
        }

        // Called when RecyclerView needs a new ViewHolder of the given type to represent
        // an item
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoMessageViewHolder {
            return InfoMessageViewHolder(parent)
        }

        // Called by RecyclerView to display the data at the specified position.
        override fun onBindViewHolder(holder: InfoMessageViewHolder, position: Int) {
            holder.bind(pushMessageList[position], position, secondSectionPos, adapterCallback)
        }

        override fun getItemCount(): Int {
            return pushMessageList.size
        }

        class InfoMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            constructor(parent: ViewGroup) : this(LayoutInflater.from(parent.context)
                    .inflate(R.layout.info_message_archive_view, parent, false))

            /**
             * Every check below sets its view state in both branches, so a recycled row never
             * keeps the margin, label, colors or text of the message it showed before.
             */
            fun bind(pushMessage: PushMessage, position: Int, secondSectionShown: Int, adapterCallback: ArchiveAdapterCallback) {

                // With secondSectionShown = 3, row 2, the last of the first section, gets 20 dp
                // below it and every other row gets 12 dp; with -1 all rows get 12 dp.
                if(position == secondSectionShown - 1 && secondSectionShown != -1) {
                    setBottomMarginDp(itemView, 20.0f)
                }
                else {
                    setBottomMarginDp(itemView, 12.0f)
                }

                // The label shows only on the first row of the second section and never on row 0,
                // so a split at 0, where every message is in the second section, shows no label.
                if(position == secondSectionShown && secondSectionShown != -1 && position != 0) {
                   itemView.findViewById<CustomFontTextView>(R.id.infoMessageArchiveReadStatus)!!.apply {
                       visibility = View.VISIBLE
                       text = itemView.context.getString(R.string.message_read)
                   }
                }
                else {
                    itemView.findViewById<CustomFontTextView>(R.id.infoMessageArchiveReadStatus)!!.apply {
                        visibility = View.GONE
                    }
                }

                // A message displayed at least once gets the read background and #dad7de text; a
                // count of 0 or less gets the unread background and #ffffff text.
                if(pushMessage.hasBeenDisplayedNumTimes > 0) {
                    itemView.findViewById<LinearLayout>(R.id.infoMessageArchiveView)!!.background = ContextCompat.getDrawable(itemView.context, R.drawable.info_message_archive_read_rounded)

                    itemView.findViewById<CustomFontTextView>(R.id.infoMessageArchiveHeader)!!.apply {
                        setTextColor(Color.parseColor("#dad7de"))
                    }

                    itemView.findViewById<CustomFontTextView>(R.id.infoMessageArchiveBody)!!.apply {
                        setTextColor(Color.parseColor("#dad7de"))
                    }
                }
                else {
                    itemView.findViewById<LinearLayout>(R.id.infoMessageArchiveView)!!.background = ContextCompat.getDrawable(itemView.context, R.drawable.info_message_archive_unread_rounded)

                    itemView.findViewById<CustomFontTextView>(R.id.infoMessageArchiveHeader)!!.apply {
                        setTextColor(Color.parseColor("#ffffff"))
                    }

                    itemView.findViewById<CustomFontTextView>(R.id.infoMessageArchiveBody)!!.apply {
                        setTextColor(Color.parseColor("#ffffff"))
                    }
                }

                // Any device language other than en falls back to the nb fields.
                val languageExt = if(Locale.getDefault().language == "en") { "en" } else { "nb" }

                itemView.findViewById<CustomFontTextView>(R.id.infoMessageArchiveHeader)!!.apply {
                    text = if(languageExt == "en") pushMessage.enTitle.toString() else pushMessage.nbTitle.toString()
                }

                itemView.findViewById<CustomFontTextView>(R.id.infoMessageArchiveBody)!!.apply {
                    text = if(languageExt == "en") pushMessage.enBody.toString() else pushMessage.nbBody.toString()
                }

                // The listener captures this message object, so a tap opens the message bound last
                // to this row.
                itemView.setOnClickListener { view ->
                    onItemClick(adapterCallback, pushMessage, view)
                }

                itemView.setAccessibilityClickAction(itemView.context.getString(R.string.accessibility_open_message_hint))
            }

            /**
             * Converts dp to pixels with GUIUtils and writes the bottom margin into the existing
             * params of infoMessageArchiveView; the cast needs those params to be
             * LinearLayout.LayoutParams.
             */
            fun setBottomMarginDp(itemView: View, dp: Float) {
                val parms = itemView.findViewById<LinearLayout>(R.id.infoMessageArchiveView)!!.layoutParams as LinearLayout.LayoutParams

                parms.bottomMargin = GUIUtils.convertDpToPixel(dp, itemView.context).toInt()
            }

            companion object {

                /**
                 * Forwards the tapped message to the callback's openInfoMessageActivity.
                 */
                private fun onItemClick(adapterCallback: ArchiveAdapterCallback, pushMessage: PushMessage, view: View) {
                    adapterCallback.openInfoMessageActivity(pushMessage)
                }
            }
        }

        /**
         * Runs after the property initializers, so the constructor values replace the empty
         * default list and the -1 split index.
         */
        init {
            pushMessageList = pushMessage
            secondSectionPos = secondSection
            this.adapterCallback = adapterCallback
        }
    }
