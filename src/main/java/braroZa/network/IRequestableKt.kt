/*
 * Derives an integer id from the object's identity, not its contents.
 */
@file:JvmName("IRequestableKt")

package braroZa.network

fun IRequestable.objId(): Int = System.identityHashCode(this)
