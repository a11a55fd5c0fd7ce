/*
 * Small top-level helpers that build strings and collections. The concatenation wrappers join
 * their arguments in order, and the map helpers insert a fresh empty list under a key and return
 * it. A RecyclerView extension renders the view, its adapter, layout manager and context into one
 * label.
 */
package app.util

import android.graphics.Canvas

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.LinkedHashMap

fun transformChar(sequence: CharSequence, i: Int, function: (Char) -> Any?): Any? = function(sequence[i])

fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder) = builder.append(view.exceptionLabel()).toString()

fun newStringBuilder(s: String, i: Int, s1: String) = StringBuilder().append(s).append(i).append(s1)

/**
 * Any value already stored under the key is replaced, so the caller always gets the list that is
 * now in the map.
 */
fun putNewListInLinkedMap(map: LinkedHashMap<Any?, Any?>, o: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map[o] = list
    return list
}

fun putNewListInMap(map: MutableMap<Any?, Any?>, o: Any?): ArrayList<Any?> = ArrayList<Any?>().apply { map[o] = this }

fun restoreCanvas(startMarker: Int, canvas: Canvas, count: Int, endMarker: Int) = canvas.restoreToCount(count)

fun describeFragment(s: String, fragment: Fragment): String = s + fragment

fun concatInt(s: String, i: Int): String = s + i

fun joinWithInt(s: String, i: Int, s1: String): String = s + i + s1

fun concatLong(s: String, l: Long): String = s + l

fun concatFragmentWith(s: String, fragment: Fragment, s1: String): String = s + fragment + s1

fun concatStrings(s: String, s1: String): String = s + s1

fun concatThreeStrings(s: String, s1: String, s2: String) = s + s1 + s2

fun appendTwo(builder: StringBuilder, s: String, s1: String): String =
    builder.append(s).append(s1).toString()

fun newBuilderFrom(s: String): StringBuilder = StringBuilder().append(s)

/**
 * Starts with a space so it can follow a message directly; a null adapter or layout manager prints
 * as null.
 */
fun RecyclerView.exceptionLabel(): String = " $this, adapter:$adapter, layout:$layoutManager, context:$context"
