/*
 * Holds the server's update policy, which setForcedUpdatedFlags turns into two flags:
 * outDatedVersion when the build is below the minimum, and shouldShowDialog for whether to prompt.
 * Both version strings lose their dots and are compared as integers with BuildConfig.VERSION_CODE.
 * In the recommended range, a display counter kept in PrefUtil, reset through
 * hasUpdatedAppVersion, limits how many calls show the prompt.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.utils.PrefUtil
import no.jalderex.jalderex.BuildConfig

class ForceUpdateResponse(
    @SerializedName("minimumVersion")
    val minimumVersion: String,
    @SerializedName("recommendedVersion")
    val recommendedVersion: String,
    @SerializedName("messageTitle")
    val messageTitle: String,
    @SerializedName("messageBody")
    val messageBody: String,
    @SerializedName("messageNumDisplays")
    val messageNumDisplays: Int,
    @SerializedName("androidVendorList")
    val androidVendorList: List<String>,
    @SerializedName("brandsWithoutGooglePlay")
    val brandsWithoutGooglePlay: List<String>
) {

    var shouldShowDialog = false
    var outDatedVersion = false

    fun setForcedUpdatedFlags() {
        // If either version string is empty, all checks are skipped, the dialog is suppressed and
        // outDatedVersion keeps its old value.
        if (!(minimumVersion.isNotEmpty() && recommendedVersion.isNotEmpty())) {
            shouldShowDialog = false
            return
        }

        // remove dots from version, for ex: 1.15.1 -> 1151
        val minimumVersionNumber =
            minimumVersion.replace(".", "").toInt() // current minimum version
        val recommendedVersionNumber =
            recommendedVersion.replace(".", "").toInt() // current recommended version
        val currentAppVersionCode = BuildConfig.VERSION_CODE // current version


        // Example: minimum 1.15.0 gives 1150 and recommended 1.16.0 gives 1160, so version code
        // 1155 falls in this recommended range.
        if (minimumVersionNumber <= currentAppVersionCode && currentAppVersionCode < recommendedVersionNumber) { // recommended case
            var showDialog = true
            if (this.messageNumDisplays > 0) { // need to check number of displays
                // The counter is seeded on first use or after an up-to-date run; with
                // messageNumDisplays 3 it stores 2, so this call and the next two show the dialog.
                if (PrefUtil.getNumDisplays().isEmpty() || PrefUtil.hasUpdatedAppVersion) { // first time it will come here
                    PrefUtil.setNumDisplays((this.messageNumDisplays - 1))  // important if the server returns one, it will just show once
                    PrefUtil.hasUpdatedAppVersion = false
                } else {
                    if (PrefUtil.getNumDisplays() != "0") {
                        PrefUtil.setNumDisplays(
                            Integer.parseInt(PrefUtil.getNumDisplays()) - 1
                        )
                    } else {
                        showDialog = false
                    }
                }
            } else { // no need to handle
                showDialog = false
            }
            shouldShowDialog = showDialog
            outDatedVersion = false
        } else if (currentAppVersionCode < minimumVersionNumber) { // out dated case
            outDatedVersion = true
            shouldShowDialog = true
        } else { // up to date
            // Marking the app as updated makes the next call in the recommended range reseed the
            // counter from the server value.
            PrefUtil.hasUpdatedAppVersion = true
            PrefUtil.setNumDisplays(0)
        }
    }


}
