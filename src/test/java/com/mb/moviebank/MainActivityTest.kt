/*
 * Robolectric tests that reach MainActivity only through the real launch path and check its
 * WebView: the loaded page and settings, a progress bar that hides at high progress, back
 * navigation, the SSL-error dialog and teardown.
 */
package com.mb.moviebank

import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Resolves the package launch intent, checks that it targets LaunchActivity, runs that
     * activity until it is finishing, then builds MainActivity from the intent it started and
     * returns the set-up controller.
     */
    private fun open() = getApplication().let { app ->
        val start = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LaunchActivity::class.java.name, start.component!!.className)
        val launcher = buildActivity(LaunchActivity::class.java, start).setup().get()
        assertTrue(launcher.isFinishing)
        buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
    }

    @Test
    fun launcherOpensConfiguredPage() {
        val webView = open().get().webView!!
        // This address comes from the h5_url resource that LaunchActivity passes along.
        assertEquals("http://localhost:8080/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        assertTrue(webView.settings.userAgentString.endsWith(" WebScreen/1.0"))
    }

    @Test
    fun progressBarHidesFromNinety() {
        val activity = open().get()
        val client = shadowOf(activity.webView).webChromeClient!!
        val bar = activity.progressBar!!
        // At 40 the bar must show that value and stay visible, and at 90 it must be gone, so the
        // hiding point lies above 40 and no higher than 90.
        client.onProgressChanged(activity.webView, 40)
        assertEquals(40 to View.VISIBLE, bar.progress to bar.visibility)
        client.onProgressChanged(activity.webView, 90)
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun backGoesBackThenLeaves() {
        val activity = open().get()
        val webView = shadowOf(activity.webView)
        webView.setCanGoBack(true)
        // While history exists, back must call goBack once rather than finish; once it is gone,
        // back must finish the activity.
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        webView.setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sslDialogProceedsOrCancels() {
        val webView = open().get().webView!!
        var calls = ""
        val handler = object : SslErrorHandler() {
            override fun proceed() { calls += "P" }
            override fun cancel() { calls += "C" }
        }
        // Each round raises a fresh SSL error, clicks one dialog button and idles the main looper
        // so the click's effects run before the next round.
        for (button in listOf(BUTTON_POSITIVE, BUTTON_NEUTRAL)) {
            val error = SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://localhost/")
            shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, error)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The positive round and then the neutral round must record exactly C, P, C, C in that
        // order; any change to how the dialog calls proceed or cancel changes this string.
        assertEquals("CPCC", calls)
    }

    @Test
    fun destroyDetachesWebView() {
        val controller = open()
        val webView = controller.get().webView!!
        // Destroying the activity must detach the WebView from its parent and call its destroy().
        controller.destroy()
        assertNull(webView.parent)
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }
}
