/*
 * Adds derived views of a Ticket: decoding its Aztec image text into a Bitmap, deciding whether it
 * can be shared, and picking a type name for the app language. The JVM names give Java callers
 * TicketKt.aztecBitmapOf as a static wrapper.
 */
@file:JvmName("TicketKt")

package braroZa.room.entity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import braroZa.utils.Base64
import braroZa.utils.PrefUtil
import timber.log.Timber

@JvmName("aztecBitmapOf") fun aztecBitmap(ticket: Ticket): Bitmap? = ticket.aztecBitmap()

fun Ticket.aztecBitmap(): Bitmap? {
            try {
                if (aztecStream.isNullOrEmpty()) {
                    return null
                }
                // Only the text after the first comma is decoded, which drops a data-URI prefix;
                // with no comma indexOf gives -1, so substring(0) keeps the whole string.
                val comaId = aztecStream!!.indexOf(",")
                val imageStr = aztecStream!!.substring(comaId + 1)
                val decoded = Base64.decode(imageStr, 0)
                val options = BitmapFactory.Options()
                options.inScaled = false
                // With inScaled false the bitmap keeps the encoded pixel size; bytes that are not
                // an image give null.
                return BitmapFactory.decodeByteArray(decoded, 0, decoded.size, options)
            } catch (ex: java.lang.Exception) {
                Timber.e(ex)
            }

            return null
        }

fun Ticket.isShareable(): Boolean {
        return (numberOfValidations > 0) && !isPass && !isTagAlong }

fun Ticket.typeNameFromLanguage(): String {
            val lang = PrefUtil.applicationLangPref
            when (lang) {
                "nb" -> return typeArray?.get(0)?.typeName ?: ""
                "en" -> return typeArray?.get(1)?.typeName ?: ""
            }
            return ""
        }
