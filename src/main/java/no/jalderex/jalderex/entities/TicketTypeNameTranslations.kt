/*
 * Gson-mapped, Serializable pair of nullable language and typeName strings, keyed "language" and
 * "typeName" in JSON.
 */
package no.jalderex.jalderex.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TicketTypeNameTranslations(
    @SerializedName("language")
    var language: String?,

    @SerializedName("typeName")
    var typeName: String?
) : Serializable
