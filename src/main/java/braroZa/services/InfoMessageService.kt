package braroZa.services

/**
 * Compare against this constant rather than repeating the literal, so all checks stay in step.
 */
const val newInsertNoCurrentImageSavedBefore = ""
