/*
 * Robolectric tests that pin exact outputs of app.util helpers: string building and joining, map
 * helpers that create and store lists, and view helpers that label a RecyclerView or restore
 * Canvas state.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class MiscHelpersTest {
    @Test
    fun textHelpers() {
        val fragment = Fragment()
        // All ten results are joined with spaces and compared to one string, so each expected
        // token matches a call by position; for example joinWithInt("a", 1, "b") must give a1b.
        assertEquals("a1 ab a1b a2 abc a1b xab B f=$fragment! f=$fragment", listOf(concatInt("a", 1),
            concatStrings("a", "b"), joinWithInt("a", 1, "b"), concatLong("a", 2), concatThreeStrings("a", "b", "c"),
            newStringBuilder("a", 1, "b"), appendTwo(newBuilderFrom("x"), "a", "b"), transformChar("b", 0) { it.uppercaseChar() },
            concatFragmentWith("f=", fragment, "!"), describeFragment("f=", fragment)).joinToString(" "))
    }

    @Test
    fun mapHelpersPutNewListUnderKey() {
        val map = HashMap<Any?, Any?>()
        // assertSame requires the returned list to be the very object stored under the key.
        assertSame(putNewListInMap(map, "k"), map["k"])
        val linked = LinkedHashMap<Any?, Any?>()
        assertSame(putNewListInLinkedMap(linked, "k"), linked["k"])
    }

    @Test
    fun viewHelpers() {
        val view = RecyclerView(getApplication()).apply { layoutManager = LinearLayoutManager(context) }
        // No adapter is set, so the label must read adapter:null.
        val label = "x $view, adapter:null, layout:${view.layoutManager}, context:${getApplication()}"
        assertEquals(label, appendExceptionLabel(view, StringBuilder("x")))
        val canvas = Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        canvas.save()
        canvas.save()
        // Two saves lift saveCount from 1 to 3; expecting 2 means this call undoes exactly one
        // level.
        restoreCanvas(0, canvas, 2, 0)
        assertEquals(2, canvas.saveCount)
    }
}
