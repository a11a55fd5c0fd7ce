/*
 * Shows a single web page in a WebView, using a DataBean that arrives as the serializable intent
 * extra "data" and loading its h5Url after configuring the view. A ProgressChromeClient subclass
 * drives the progress bar. A nested WebViewClient asks the user, through a dialog, whether to
 * continue past an SSL certificate error. Back presses walk the WebView history before leaving,
 * and onDestroy tears the WebView down before the activity ends.
 */
package com.mb.moviebank

import app.web.client.ProgressChromeClient

import android.content.Context
import android.content.DialogInterface
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.mb.moviebank.data.KingConfigInfo

class MainActivity : AppCompatActivity() {
    var progressBar: ProgressBar? = null
    var webView: WebView? = null
    var data: KingConfigInfo.DataBean? = null
    /**
     * Hides the bar once progress reaches 90, slightly before 100: 45 shows the bar at 45, and 92
     * hides it. progressBar must be set in onCreate before any page loads.
     */
    val progressClient: ProgressChromeClient = object : ProgressChromeClient(this) {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (newProgress >= 90) {
                progressBar!!.visibility = View.GONE
            } else {
                progressBar!!.visibility = View.VISIBLE
                progressBar!!.progress = newProgress
            }
        }
    }

    /**
     * If webView is null, the press is swallowed and the activity stays open.
     */
    override fun onBackPressed() {
        webView?.let {
            if (it.canGoBack()) {
                it.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The cast throws if the extra is missing or of another type, so callers must always
        // supply it.
        data = intent.getSerializableExtra("data") as KingConfigInfo.DataBean
        progressBar = findViewById(R.id.progressBar)
        webView = findViewById(R.id.webView)
        if (webView != null) {
            // History, cache and form data are cleared up front, and LOAD_NO_CACHE below makes
            // every load fetch from the network.
            webView!!.clearHistory()
            webView!!.clearCache(true)
            webView!!.clearFormData()
            webView!!.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            webView!!.setWebViewClient(SslWebViewClient(this))
            webView!!.setWebChromeClient(progressClient)
            val settings = webView!!.settings
            // R.string.user_agent is formatted with the default agent as its argument, so the
            // custom string can embed the stock one.
            settings.userAgentString = getString(R.string.user_agent, settings.userAgentString)
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.allowFileAccess = true
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.loadWithOverviewMode = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // Loading comes last so every setting above applies to the first request; data is
            // non-null here because the cast above succeeded.
            webView!!.loadUrl(data!!.h5Url)
        }
    }

    public override fun onDestroy() {
        // The parent's removeAllViews also drops any siblings of the WebView in that container.
        if (webView != null) {
            webView!!.stopLoading()
            webView!!.removeAllViews()
            if (webView!!.parent is ViewGroup) {
                (webView!!.parent as ViewGroup).removeAllViews()
            }
            webView!!.destroy()
        }
        super.onDestroy()
    }

    class SslWebViewClient(val context: Context) :
        WebViewClient() {
        /**
         * Each error shows a new dialog; the chosen button tells the handler whether to continue
         * loading or abort.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Error ssl cert invalid")
                .setPositiveButton(
                    "Confirm", SslDialogListener(
                        0, handler
                    )
                )
                .setNeutralButton(
                    "Cancel", SslDialogListener(1, handler)
                )
            builder.create().show()
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }


        /**
         * Proceeds (0) or cancels (1) the pending SSL error, then dismisses the dialog.
         */
        class SslDialogListener(private val which: Int, private val handler: SslErrorHandler) :
            DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                // which is fixed when the listener is built, 0 for Confirm and 1 for Cancel; the
                // clicked button index i is not read.
                when (which) {
                    0 -> {
                        handler.proceed()
                        dialogInterface.dismiss()
                    }
                    1 -> {
                        handler.cancel()
                        dialogInterface.dismiss()
                    }
                    else -> throw NullPointerException()
                }
            }

        }

    }
}
