/*
 * Shows a list of push messages in a RecyclerView, one item per message, with a localized title
 * and body, next/previous buttons and an optional image. onCreateViewHolder inflates the item
 * layout and onBindViewHolder calls the holder's bind, then wires both buttons to the
 * AdapterCallback with the bound index. Images are read from the database on an IO coroutine and
 * applied on the main thread. A per-holder generation counter drops image results from an earlier
 * bind. updateMessageList swaps the data without notifying, so setNextButtonVisibleOnFirstPage
 * must follow for the views to change.
 */
package braroZa.components.adapters

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.room.repository.PushMessageRepository
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel

import no.jalderex.jalderex.R
import no.jalderex.jalderex.databinding.InfoMessageViewBinding

import timber.log.Timber

class InfoMessageViewPagerAdapter : RecyclerView.Adapter<InfoMessageViewPagerAdapter.InfoMessageViewHolder> {

    private var callback: AdapterCallback? = null
    /**
     * Replaced as a whole by updateMessageList; the adapter reads it by index and never changes
     * it.
     */
    private var messages: List<PushMessage> = ArrayList()

    class InfoMessageViewHolder : RecyclerView.ViewHolder {

        constructor(itemView: View) : super(itemView)
        val binding: InfoMessageViewBinding = InfoMessageViewBinding.bind(itemView)
        // Each bind increments this and the image coroutine captures the new value, so a late
        // result from a previous bind of a recycled holder is ignored.
        private var bindGeneration = 0
        constructor(parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(
                R.layout.info_message_view,
                parent,
                false
            )
        )

        fun bind(pushMessage: PushMessage, listSize: Int, position: Int) {
            val generation = ++bindGeneration
            // set the font size
            if (StorageModel.getInstance().getFontBiggerThanDefault()) {
                binding.title.enableAutoSizeText(8, 18)
            }
            // Only the "nb" language uses the nb fields; every other locale falls back to the
            // English fields.
            if(Locale.getDefault().language == "nb"){
                binding.title.text = pushMessage.nbTitle
                binding.body.text = pushMessage.nbBody
            }
            else{
                binding.title.text = pushMessage.enTitle
                binding.body.text = pushMessage.enBody
            }
            // The next button is hidden only on the last item, e.g. listSize 3: positions 0 and 1
            // show it and position 2 hides it.
            if((position + 1) < listSize) {
                binding.nextButton.visibility = View.VISIBLE
            }else {
                binding.nextButton.visibility = View.GONE
            }
            // Since position is always below listSize, the first test always holds, so the
            // previous button is effectively hidden only at position 0.
            if((position - 1) < listSize && position != 0) {
                binding.prevButton.visibility = View.VISIBLE
            }else {
                binding.prevButton.visibility = View.GONE
            }
            //show/hide  image
            if(pushMessage.image != null && pushMessage.image!!.isNotEmpty()) {
                // Each bind with an image starts a new coroutine on the IO dispatcher, so the
                // database read and decoding stay off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    val pushMessageDao =
                        AppDatabase.getDatabase(itemView.context).pushMessageDao()
                    val pushMessageRepository = PushMessageRepository(pushMessageDao)
                    val imageByteArray: ByteArray? =
                        pushMessageRepository.getImageFormatById(pushMessage.id ?: 0)
                    // The try covers decoding, scaling and the UI updates; any exception there is
                    // reported and leaves the image view as it was.
                    try {
                        if (imageByteArray != null && imageByteArray.isNotEmpty()) {
                            val bitMap = BitmapFactory
                                .decodeByteArray(imageByteArray, 0, imageByteArray.size)
                            val reducedBitmap = GUIUtils
                                .downscaleBitmapToMaxSize(bitMap, itemView.width)

                            // Integer division rounds down, e.g. 5,000,000 bytes gives 4882 KB and
                            // then 4 MB, which is below 100 and is shown.
                            val sizeInMB = reducedBitmap.byteCount / 1024 / 1024
                            Timber.v("decodeByteArray, byteCount: ${reducedBitmap.byteCount}")
                            Timber.v("decodeByteArray, sizeInMB: $sizeInMB")
                            Timber.v("decodeByteArray, width/height: ${reducedBitmap.width} x ${reducedBitmap.height}")
                            withContext(Dispatchers.Main) {
                                // Skips the update when the holder was rebound while this image
                                // was loading.
                                if (generation != bindGeneration) return@withContext
                                binding.image.visibility = View.VISIBLE
                                if (sizeInMB < 100) {
                                    binding.image.setImageBitmap(reducedBitmap)
                                } else {
                                    binding.image.setImageResource(R.drawable.broken_image)
                                }
                            }
                        } else {
                            // A missing or empty stored image hides the view, even though the
                            // message said it had one.
                            withContext(Dispatchers.Main) {
                                if (generation != bindGeneration) return@withContext
                                binding.image.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        LogHandler.sendAlarmToServer(
                            null, null,
                            "infoMessageViewPagerAdapter: " + e.stackTrace.contentToString(), AlarmLevel.W,
                            false
                        )
                    }
                }
            }else {
                // Hidden right away, so a recycled holder does not keep the previous message's
                // image.
                binding.image.visibility = View.GONE
            }
        }
    }

    /**
     * Constructor: keep track of the callback
     */

    constructor(adapterCallback: AdapterCallback, pushMessage: List<PushMessage>){
        callback = adapterCallback
        messages = pushMessage
    }


    override fun onBindViewHolder(holder: InfoMessageViewHolder, position: Int) {
        holder.bind(messages[position], itemCount, position)
        // The listener captures the position of this bind, and the callback receives that index
        // rather than a re-queried one.
        holder.binding.nextButton.setOnClickListener { view ->
            handleNextClick(position, view)
        }
        holder.binding.prevButton.setOnClickListener { view ->
            handlePrevClick(position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoMessageViewHolder {
        return InfoMessageViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * [handleNextClick] is called on Next button click
     * @param position the position of the clicked button
     * @param view the clicked view
     */

    private fun handleNextClick(position: Int, view: View) {
        // With no callback set, the click does nothing.
        callback?.onMethodCallbackNextButton(position)
    }

    private fun handlePrevClick(position: Int, view: View) {
        callback?.onMethodCallbackPrevButton(position)
    }

    fun updateMessageList(list: List<PushMessage>) {
        // No notify call is made here, so the views show stale items until a notify method such as
        // setNextButtonVisibleOnFirstPage runs.
        messages= list
    }

    fun setNextButtonVisibleOnFirstPage() {
        // Rebinds every visible item, so the button visibility is recomputed from the current list
        // size.
        notifyDataSetChanged()
    }
}
