/*
 * Declares an open WebChromeClient subclass whose Context argument is not kept as a property.
 */
package app.web.client

import android.content.Context
import android.webkit.WebChromeClient

open class ProgressChromeClient(context: Context) : WebChromeClient()
