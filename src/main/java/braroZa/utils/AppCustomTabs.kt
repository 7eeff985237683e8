package braroZa.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService

object AppCustomTabs {
    fun getCustomTabsIntent(context: Context): CustomTabsIntent {
        return CustomTabsIntent.Builder().build()
    }

    /**
     * Which browsers can open a web page and which of them support custom tabs, for error
     * reports when no browser could be opened.
     */
    fun getCustomTabsSupportInfo(context: Context): String {
        val pm = context.packageManager
        val browsers = pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), 0)
            .map { it.activityInfo.packageName }
        val withCustomTabs = browsers.filter { packageName ->
            pm.resolveService(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName), 0) != null
        }
        val preferred = CustomTabsClient.getPackageName(context, null)
        return "browsers=$browsers, customTabs=$withCustomTabs, preferred=$preferred"
    }
}
