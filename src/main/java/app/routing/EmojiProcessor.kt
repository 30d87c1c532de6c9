package app.routing

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import emoji.EmojiEntry
import emoji.EmojiGlyphSpan
import emoji.EmojiNode
import emoji.GlyphChecker
import emoji.MatchCallback
import emoji.MatchStateMachine
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import paint.PaintGlyphs
import paint.PaintVersion
import repo.EmojiRepository
import androidx.room.SharedSQLiteStatement
import statements.DeleteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase

/**
 * Emoji processing
 */
class EmojiProcessor {
    var dao: Any? = null
    var database: Any? = null
    var statementPool: Any? = null

    constructor()
    constructor(onComplete: Runnable) {
        this.dao = onComplete
        this.database = CopyOnWriteArrayList<Any>()
        this.statementPool = HashMap<Any, Any>()
    }

    // Checks whether the paint can draw the given emoji, caching the result on the entry
    fun isGlyphAvailable(sequence: CharSequence, start: Int, end: Int, entry: EmojiEntry): Boolean {
        // Low two bits cache the glyph check: 0 unknown, 1 missing, 2 present; bit 4 is kept
        // across updates.
        if ((entry.cacheFlags and 3) == 0) {
            val checker = statementPool as GlyphChecker
            val table = entry.metadataItem()
            val offset = table.fieldOffset(8)
            if (offset != 0) {
                (table.buffer as ByteBuffer).getShort(offset + table.position)
            }
            // A thread-local builder avoids allocating a string buffer on every check.
            val cache = GlyphChecker.stringBuilderCache
            if (cache.get() == null) {
                cache.set(StringBuilder())
            }
            val builder = cache.get() as StringBuilder
            builder.setLength(0)
            var index = start
            while (index < end) {
                builder.append(sequence[index])
                index++
            }
            val paint = checker.textPaint
            val text = builder.toString()
            @Suppress("UNUSED_VARIABLE")
            val level = PaintVersion.level
            val hasGlyph = PaintGlyphs.hasGlyph(paint, text)
            val exclusion = entry.cacheFlags and 4
            // Example: flags 4 with a drawable glyph become 6; flags 0 without one become 1.
            entry.cacheFlags = if (hasGlyph) exclusion or 2 else exclusion or 1
        }
        // True only when the paint can already draw the emoji, letting callers skip replacing it.
        return (entry.cacheFlags and 3) == 2
    }

    /**
     * Walks code points from start to end, matching against the emoji trie; stops after
     * maxEmojiCount matches or once the callback returns false, then returns callback.result().
     */
    fun process(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        processAll: Boolean,
        callback: MatchCallback
    ): Any? {
        val machine = MatchStateMachine((database as EmojiRepository).rootNode as EmojiNode)
        var index = start
        // Read before the loop, so start must be a valid index even when start equals end.
        var codePoint = Character.codePointAt(sequence, index)
        var keepGoing = true
        var emojiCount = 0
        outer@ while (true) {
            val matchStart = index
            while (index < end && emojiCount < maxEmojiCount && keepGoing) {
                val children = machine.currentNode.children
                val child: EmojiNode? = if (children == null) {
                    null
                } else {
                    children.get(codePoint) as EmojiNode?
                }
                // 1 = no match, 2 = keep matching, 3 = emoji found
                val action: Int
                if (machine.state != 2) {
                    if (child == null) {
                        machine.reset()
                        action = 1
                    } else {
                        machine.state = 2
                        machine.currentNode = child
                        machine.depth = 1
                        action = 2
                    }
                } else if (child != null) {
                    machine.currentNode = child
                    machine.depth++
                    action = 2
                } else if (codePoint == 65038) {
                    // text variation selector
                    machine.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    val current = machine.currentNode
                    if (current.data != null) {
                        // A single code point counts as an emoji only in emoji style; longer
                        // sequences always count.
                        if (machine.depth == 1) {
                            if (!machine.isEmojiStyle()) {
                                machine.reset()
                                action = 1
                            } else {
                                machine.flushNode = machine.currentNode
                                machine.reset()
                                action = 3
                            }
                        } else {
                            machine.flushNode = current
                            machine.reset()
                            action = 3
                        }
                    } else {
                        machine.reset()
                        action = 1
                    }
                } else {
                    // emoji variation selector
                    action = 2
                }
                machine.lastCodePoint = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // When the paint can draw it and processAll is false, the match is dropped
                        // and scanning resumes at index.
                        if (!processAll && isGlyphAvailable(sequence, matchStart, index, machine.flushNode.data)) {
                            continue@outer
                        }
                        keepGoing = callback.handleEmoji(sequence, matchStart, index, machine.flushNode.data)
                        emojiCount++
                        continue@outer
                    }
                    index = Character.charCount(codePoint) + index
                    if (index < end) {
                        codePoint = Character.codePointAt(sequence, index)
                    }
                    continue
                }
                // On no match, resume one code point after matchStart so overlapping sequences are
                // retried.
                index = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart
                if (index < end) {
                    codePoint = Character.codePointAt(sequence, index)
                }
                continue@outer
            }
            // A match still open at end of range is flushed with the same rules as inside the
            // loop.
            if (machine.state == 2 && machine.currentNode.data != null
                && (machine.depth > 1 || machine.isEmojiStyle()) && emojiCount < maxEmojiCount && keepGoing
                && (processAll || !isGlyphAvailable(sequence, matchStart, index, machine.currentNode.data))
            ) {
                callback.handleEmoji(sequence, matchStart, index, machine.currentNode.data)
            }
            return callback.result()
        }
    }

    companion object {
        // Clears the table, then inserts the given rows in a separate transaction
        @JvmStatic
        fun replaceAll(processor: EmojiProcessor, list: ArrayList<*>) {
            val db: RoomDatabase = processor.dao as DBManager_Impl
            db.assertNotMainThread()
            val deleteStatement: SharedSQLiteStatement = processor.statementPool as DeleteStatement
            val statement = deleteStatement.acquire()
            try {
                db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            } finally {
                deleteStatement.release(statement)
            }
            if (!list.isEmpty()) {
                db.assertNotMainThread()
                db.beginTransaction()
                try {
                    (processor.database as EntityInsertionAdapter<Any?>).insert(list)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }

        @JvmStatic
        fun deleteSpanAtSelection(editable: Editable, keyEvent: KeyEvent, isBackspace: Boolean): Boolean {
            if (!KeyEvent.metaStateHasNoModifiers(keyEvent.metaState)) {
                return false
            }

            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)

            // Only a collapsed caret qualifies; a real selection is left to normal deletion.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            val spans = editable.getSpans(selectionStart, selectionEnd, EmojiGlyphSpan::class.java)

            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)

                    // Backspace deletes a span starting at the caret, forward delete one ending at
                    // it, and any span the caret sits inside; only the first such span is removed.
                    if (isBackspace && spanStart == selectionStart
                        || !isBackspace && spanEnd == selectionStart
                        || selectionStart > spanStart && selectionStart < spanEnd
                    ) {
                        editable.delete(spanStart, spanEnd)
                        return true
                    }
                }
            }

            return false
        }
    }
}
