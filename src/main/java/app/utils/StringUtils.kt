/*
 * Groups small helpers that turn codes into other codes, combine ints, longs and strings into
 * hash-style numbers, build strings by appending, write joined text to a log sink, and map SVG
 * keyword strings to numbers. Each helper is independent: it shares no state and needs no call
 * order. The log helpers join their parts first, then write the result to the given sink.
 */
package app.utils

import logging.Logger

import android.content.res.Configuration

import androidx.datastore.preferences.protobuf.CodedOutputStream

import app.logger.LogSink
import app.logger.XLogger

import org.json.JSONArray

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/** Shared string, hash and log-line helpers (called as StringUtils.x). */
object StringUtils {

/**
 * Returns 1 through 4 unchanged; any other value, such as 0 or 5, throws NullPointerException.
 */
fun toCode(code: Int): Int = when (code) {
    1 -> 1
    2 -> 2
    3 -> 3
    4 -> 4
    else -> throw NullPointerException()
}

/**
 * True only for 4 and 5, false for 1 to 3; any other value throws NullPointerException.
 */
fun isTerminalCode(code: Int): Boolean = when (code) {
    1 -> false
    2 -> false
    3 -> false
    4 -> true
    5 -> true
    else -> throw NullPointerException()
}

/**
 * Int.hashCode is the value itself, so a=2, b=3, c=31 gives (2+3)*31 = 155; overflow wraps
 * silently.
 */
@JvmStatic
fun hashInts(a: Int, b: Int, c: Int): Int = (a.hashCode() + b) * c

/**
 * Adds b, c and d to the varint byte count of a as an unsigned 32-bit value, e.g. a=300 needs 2
 * bytes, so (300,1,1,1) gives 5; negative a always counts 5 bytes.
 */
fun hashFields(a: Int, b: Int, c: Int, d: Int): Int = CodedOutputStream.computeUInt32SizeNoTag(a) + b + c + d

/**
 * Long.hashCode folds the high 32 bits into the low ones (l xor l>>>32) before a is added and the
 * sum is multiplied by b.
 */
@JvmStatic
fun hashLongWith(a: Int, b: Int, l: Long): Int = (l.hashCode() + a) * b

fun hashStringWith(a: Int, b: Int, s: String): Int = (s.hashCode() + a) * b

/**
 * Appends the locale at index from the configuration's locale list, then returns i1 + i2
 * regardless of the list.
 */
fun addLocale(configuration: Configuration, index: Int, s: String, list: ArrayList<Locale>, i1: Int, i2: Int): Int = list.add(configuration.locales[index]).let { i1 + i2 }

fun joinIntWith(i: Int, s: String, s1: String): String = StringBuilder(s).append(i).append(s1).toString()

fun concatLong(l: Long, s: String): String = StringBuilder(s).append(l).toString()

fun concatIntsWith(s: String, i: Int, i1: Int, s1: String): String = StringBuilder(s).append(i).append(s1).append(i1).toString()

fun concatObjects(s: String, f: Any, s1: String, f1: Any): String = StringBuilder(s).append(f).append(s1).append(f1).toString()

fun concat3(s: String, s1: String, s2: String): String = StringBuilder(s).append(s1).append(s2).toString()

fun concat4(s: String, s1: String, s2: String, s3: String): String = StringBuilder(s).append(s1).append(s2).append(s3).toString()

fun concatBuilder(s: String, builder: StringBuilder): String = StringBuilder(s).append(builder).toString()

fun startBuilder(i: Int, s: String, s1: String): StringBuilder = StringBuilder(s).append(i).append(s1)

fun appendAndGet(builder: StringBuilder, s: String, c: Char): String = builder.append(s).append(c).toString()

fun <T> newJsonList(array: JSONArray, s: String): ArrayList<T> = ArrayList()

/**
 * Stores b under s, overwriting any earlier value, and returns a new empty set created with
 * initial capacity i.
 */
fun putAndCreateSet(map: HashMap<String, Any>, s: String, b: Any, i: Int): HashSet<Any> {
    return s.let { map[s] = b; HashSet(i) }
}

/**
 * When s and s1 are equal, the second put overwrites, so the key ends up holding i1.
 */
fun putTwoEntries(i: Int, map: HashMap<String, Any>, s: String, i1: Int, s1: String) {
    s.let { map[s] = i; map[s1] = i1 }
}

/**
 * Throws ClassCastException for any non-null argument and returns normally only for null.
 */
fun checkIsNull(o: Any?) {
    if (o != null) throw ClassCastException()
}

fun logFourParts(s: String, s1: String, s2: String, s3: String, l: LogSink) {
    Logger.write(l, StringBuilder(s).append(s1).append(s2).append(s3).toString())
}

/**
 * The caller position i is logged after the joined text has been written.
 */
fun logTwoParts(s: String, s1: String, l: LogSink, i: Int) {
    Logger.write(l, StringBuilder(s).append(s1).toString())
    XLogger.logCallerAt(i)
}

fun appendFixedLog(s: String, s1: String, l: LogSink, i: Int) = logTwoParts(s, s1, l, i)

fun writeLog(s: String, s1: String, l: LogSink, i: Int) = logTwoParts(s, s1, l, i)

fun log(s: String, s1: String, l: LogSink, i: Int) = logTwoParts(s, s1, l, i)

fun parseGradientSpread(value: String): Int = when (value) {
    "pad" -> 1
    "reflect" -> 2
    "repeat" -> 3
    else -> throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.$value")
}

/**
 * The keyword "percent", not a percent sign, gives 9; any other string, including one that differs
 * only in case, throws IllegalArgumentException naming it.
 */
fun parseUnit(value: String): Int = when (value) {
    "px" -> 1
    "em" -> 2
    "ex" -> 3
    "in" -> 4
    "cm" -> 5
    "mm" -> 6
    "pt" -> 7
    "pc" -> 8
    "percent" -> 9
    else -> throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.$value")
}
}
