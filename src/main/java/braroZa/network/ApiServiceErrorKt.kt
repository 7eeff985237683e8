/*
 * Extension helpers read error fields from any Throwable, falling back to the message, to INVALID,
 * or to null when the type carries no such field.
 */
@file:JvmName("ApiServiceErrorKt")

package braroZa.network

import braroZa.network.response.RARSJsonDecoderError

fun Throwable.description(): String? =
    if (this is ServiceError) {
        description
    } else {
        message
    }

fun Throwable.responseCode(): Any =
    if (this is RARSJsonDecoderError) {
        rarsApiErrorResponse.responseCode
    } else if (this is ApiServiceError) {
        responseCode
    } else {
        ResponseCode.INVALID
    }

/**
 * Only ApiServiceError is checked here, so other ServiceErrors yield null even though they carry a
 * statusCode.
 */
fun Throwable.statusCode(): Int? =
    if (this is ApiServiceError) {
        statusCode
    } else {
        null
    }

fun Throwable.title(): String? =
    if (this is ServiceError) {
        title
    } else {
        null
    }
