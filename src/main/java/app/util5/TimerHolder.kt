/*
 * Packs many roles into one class. The kind chosen by the constructor decides what storeRef and
 * defaultFactoryRef hold, and each method casts them to the types its role needs, so calling a
 * method meant for another kind can fail or act on the wrong objects. The kind-9 form keeps a lock
 * object and a LinkedHashMap of tokens that g, q, r and t share under that lock. Other roles
 * include inset handling for a ViewPager, child search by bounds, span building, preference reads
 * and writes through a WorkDatabase_Impl, load callbacks, stack trace trimming and an animated
 * sign-in/sign-up switch.
 */
@file:Suppress("UNCHECKED_CAST")

package app.util5

import A1.v_2
import D1.A_2
import P.G0
import P.Y_2
import P.t_2
import X0.h_2
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase_Impl
import f3.J_2
import f3.K
import app.init.u_2
import app.init.x_2
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FragmentSignUpInBinding
import java.io.IOException
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Timer
import w1.z_2
import x0.e0_2
import x0.f0_2

/**
 * Shared holder whose [kind] selects which role [storeRef] and [defaultFactoryRef] serve.
 */
open class TimerHolder : B2.b_2, D1.q_2, t_2, W3.a_2, i0.n_2, I5.b_2, com.bumptech.glide.load.data.d_2 {
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.storeRef = first
        this.defaultFactoryRef = second
    }

    /**
     * Sets only kind; both refs stay null and flag is not stored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Only defaultFactoryRef is set; storeRef stays null.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.defaultFactoryRef = value
    }

    /**
     * Note the order: first goes to defaultFactoryRef and second to storeRef, the reverse of the
     * three-argument form that takes kind first.
     */
    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.storeRef = second
        this.defaultFactoryRef = first
    }

    /**
     * Kind 9 sets up the lock object and token map used by g, q, r and t; every other kind gets a
     * Timer in storeRef and leaves defaultFactoryRef null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                storeRef = Any()
                defaultFactoryRef = LinkedHashMap<Any?, Any?>()
            }
            else -> storeRef = Timer()
        }
    }

    /**
     * Kind 11: j tries the strategies, and the J3.c_2 in defaultFactoryRef handles what is still
     * over the limit.
     */
    constructor(strategies: Array<W3.a_2>) {
        this.kind = 11
        this.storeRef = strategies
        this.defaultFactoryRef = J3.c_2()
    }

    /**
     * Kind 0: the database serves the query in i and the transaction in k, and the F4.d_2 built
     * over it performs the write in k.
     */
    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.storeRef = database
        this.defaultFactoryRef = F4.d_2(database, 12)
    }

    /**
     * Kind 20: the e0_2 starts with a set to 0; h and m overwrite its bounds and flags before
     * every check, so one instance is reused.
     */
    constructor(callback: f0_2) {
        this.kind = 20
        this.storeRef = callback
        val boundFlags = e0_2()
        boundFlags.a = 0
        this.defaultFactoryRef = boundFlags
    }

    constructor(product: T1.d_2, callback: m5.n_2) {
        this.kind = 10
        this.storeRef = product
        this.defaultFactoryRef = callback
    }

    /**
     * Kind 5: the Rect is scratch space that l refills on each call instead of allocating.
     */
    constructor(pager: ViewPager) {
        this.kind = 5
        this.defaultFactoryRef = pager
        this.storeRef = Rect()
    }

    /**
     * Returns the spannable built by c, or null before c has added any span.
     */
    override fun a(): Any? {
        return storeRef as x_2?
    }

    /**
     * Reports the failure only when the generator's current entry p is this same loadData by
     * identity; otherwise the exception is not passed on.
     */
    override fun b(exception: Exception) {
        val generator = defaultFactoryRef as z_2
        val loadData = storeRef as v_2
        val current = generator.p
        if (current != null && current === loadData) {
            val fetcher = loadData.c
            generator.l.a(generator.q, exception, fetcher, fetcher.e())
        }
    }

    /**
     * Adds an i0.v_2 span over start..end. On the first call it creates the x_2 wrapper, wrapping
     * a Spannable as is and copying anything else into a SpannableString. Later calls add to that
     * same wrapper even if a different sequence is passed. Every path returns true.
     */
    override fun c(sequence: CharSequence, start: Int, end: Int, metadata: u_2): Boolean {
        // Entries whose metadata.c has the 4 bit set get no span.
        if ((metadata.c and 4) > 0) {
            return true
        }

        if (storeRef as x_2? == null) {
            storeRef = x_2(if (sequence is Spannable) sequence else SpannableString(sequence))
        }

        (defaultFactoryRef as p3.f_2).javaClass
        val span = i0.v_2(metadata)
        (storeRef as x_2).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Like b, this acts only when generator.p is this loadData. Non-null data that the disk cache
     * strategy accepts for the fetcher's source is kept in generator.o and handed on with l.k(2).
     * Null data, or a source the strategy rejects, goes straight to l.b with loadData.a and
     * generator.q.
     */
    override fun d(data: Any?) {
        val generator = defaultFactoryRef as z_2
        val loadData = storeRef as v_2
        val current = generator.p
        if (current != null && current === loadData) {
            val diskCacheStrategy = generator.c.p
            if (data != null && diskCacheStrategy.a(loadData.c.e())) {
                generator.o = data
                generator.l.k(2)
            } else {
                val fetcher = loadData.c
                generator.l.b(loadData.a, data, fetcher, fetcher.e(), generator.q)
            }
        }
    }

    /**
     * When Q1.f_2.l holds an IOException, a non-null bitmap is handed to pool.e before the
     * exception is rethrown. When l is null, nothing happens.
     */
    override fun e(bitmap: Bitmap?, pool: x1.a_2) {
        val exception: IOException? = (defaultFactoryRef as Q1.f_2).l
        if (exception != null) {
            if (bitmap != null) {
                pool.e(bitmap)
            }

            throw exception
        }
    }

    /**
     * Copies the current size of stream.c into stream.m while holding the stream's monitor, so the
     * read and the write happen under one lock.
     */
    override fun f() {
        val stream = storeRef as A_2
        synchronized(stream) {
            stream.m = stream.c.size
        }
    }

    /**
     * Reports whether id has a token, under the lock from the kind-9 constructor; a null storeRef
     * makes !! throw.
     */
    fun g(id: h_2): Boolean {
        synchronized(storeRef!!) {
            return (defaultFactoryRef as LinkedHashMap<Any?, Any?>).containsKey(id)
        }
    }

    /**
     * Kind 1 combines the context held by the B2.c_2 with the provider's value into an A2.e_2. Any
     * other kind builds a G2.h_2 from fresh f4.e_2 and J3.c_2 objects, the shared G2.a_2.f, the
     * q4.c_2 provider value and defaultFactoryRef, so each call returns a new instance.
     */
    override fun get(): Any? {
        when (kind) {
            1 -> {
                val context = (storeRef as B2.c_2).c as Context?
                val value = (defaultFactoryRef as l1.c_2).get()
                return A2.e_2(context, value as A2.d_2?)
            }
            else -> {
                val first = f4.e_2()
                val second = J3.c_2()
                val third = G2.a_2.f
                val value = (storeRef as q4.c_2).get()
                return G2.h_2(first, second, third, value as G2.j_2?, defaultFactoryRef as L5.a_2?)
            }
        }
    }

    /**
     * Walks child indices from start toward end, with end excluded, stepping by one up or down:
     * start 0 and end 3 visit 0, 1, 2, while start 3 and end -1 visit 3, 2, 1, 0. A child passing
     * the exactFlags check is returned at once. Otherwise the last child passing the fallbackFlags
     * check is returned, or null. A zero flag set skips that check, and equal start and end return
     * null.
     */
    fun h(start: Int, end: Int, exactFlags: Int, fallbackFlags: Int): View? {
        val callback = storeRef as f0_2
        val parentStart = callback.i()
        val parentEnd = callback.d()
        val step = if (end > start) 1 else -1
        var fallback: View? = null
        var index = start

        while (index != end) {
            val child = callback.h(index)
            val childStart = callback.e(child)
            val childEnd = callback.j(child)
            val boundFlags = defaultFactoryRef as e0_2
            boundFlags.b = parentStart
            boundFlags.c = parentEnd
            boundFlags.d = childStart
            boundFlags.e = childEnd
            if (exactFlags != 0) {
                boundFlags.a = exactFlags
                if (boundFlags.a()) {
                    return child
                }
            }

            if (fallbackFlags != 0) {
                boundFlags.a = fallbackFlags
                if (boundFlags.a()) {
                    fallback = child
                }
            }

            index += step
        }

        return fallback
    }

    /**
     * Returns long_value for key from the first matching row. It returns null when no row matches
     * or the column is null. The finally block closes the cursor and releases the statement even
     * when reading throws.
     */
    fun i(key: String): Long? {
        val statement = y0.r_2.x(1, "SELECT long_value FROM Preference where `key`=?")
        statement.bindString(1, key)
        val database: y0.p_2 = storeRef as WorkDatabase_Impl
        database.b()
        val cursor: Cursor = F4.b_2.A(database, statement)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Arrays of 1024 or fewer entries come back unchanged. Longer ones go only to the first
     * strategy in storeRef. If that result is still over 1024, the J3.c_2 in defaultFactoryRef is
     * applied to it. Example: 3000 entries cut to 900 are returned as is, while 1500 left over go
     * on to J3.c_2.
     */
    override fun j(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }

        val strategies = storeRef as Array<W3.a_2>
        var trimmed = elements
        for (index in 0 until 1) {
            val strategy = strategies[index]
            if (trimmed.size <= 1024) {
                break
            }

            trimmed = strategy.j(elements)
        }

        return if (trimmed.size > 1024) (defaultFactoryRef as J3.c_2).j(trimmed) else trimmed
    }

    /**
     * Writes preference through the F4.d_2 from the kind-0 constructor. database.n() is reached
     * only if u returns normally, and database.j() in finally runs either way, so c() is always
     * paired with j() even when the write throws.
     */
    fun k(preference: Preference) {
        val database: y0.p_2 = storeRef as WorkDatabase_Impl
        database.b()
        database.c()

        try {
            (defaultFactoryRef as F4.d_2).u(preference)
            database.n()
        } finally {
            database.j()
        }

    }

    /**
     * Kind 5 first applies insets to view. Unless applied.a.m() is true, each side is cut to the
     * smallest value any pager child reports after receiving those insets, and the result is
     * rebuilt with these sides. Example: left 24 with children reporting 24 and 0 gives left 0.
     * Other kinds copy the stored K into a new one on each call, so J_2.g can change the copy
     * without touching the saved values.
     */
    override fun l(view: View, insets: G0): G0 {
        when (kind) {
            5 -> {
                var applied = Y_2.j(view, insets)
                if (!applied.a.m()) {
                    val rect = storeRef as Rect
                    rect.left = applied.b()
                    rect.top = applied.d()
                    rect.right = applied.c()
                    rect.bottom = applied.a()
                    val pager: ViewGroup = defaultFactoryRef as ViewPager
                    val childCount = pager.childCount

                    for (index in 0 until childCount) {
                        val childInsets = Y_2.b(pager.getChildAt(index), applied)
                        rect.left = Math.min(childInsets.b(), rect.left)
                        rect.top = Math.min(childInsets.d(), rect.top)
                        rect.right = Math.min(childInsets.c(), rect.right)
                        rect.bottom = Math.min(childInsets.a(), rect.bottom)
                    }

                    applied = applied.f(rect.left, rect.top, rect.right, rect.bottom)
                }

                return applied
            }
            else -> {
                val padding = K()
                val initial = defaultFactoryRef as K
                padding.a = initial.a
                padding.b = initial.b
                padding.c = initial.c
                padding.d = initial.d
                return (storeRef as J_2).g(view, insets, padding)
            }
        }
    }

    /**
     * Checks one view against its parent's bounds with the fixed flag set 24579, reusing the same
     * e0_2 as h.
     */
    fun m(view: View): Boolean {
        val callback = storeRef as f0_2
        val parentStart = callback.i()
        val parentEnd = callback.d()
        val childStart = callback.e(view)
        val childEnd = callback.j(view)
        val boundFlags = defaultFactoryRef as e0_2
        boundFlags.b = parentStart
        boundFlags.c = parentEnd
        boundFlags.d = childStart
        boundFlags.e = childEnd
        boundFlags.a = 24579
        return boundFlags.a()
    }

    /**
     * Does nothing without a name, and missing params become an empty Bundle. Params whose _o
     * value equals clx go to the R4.g in storeRef, and all others go to the l1.d_2 in
     * defaultFactoryRef. A null receiver means t is not called.
     */
    fun n(bundle: Bundle) {
        Locale.US
        bundle.toString()
        Log.isLoggable("FirebaseCrashlytics", 2)
        val name = bundle.getString("name")
        if (name != null) {
            var params = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }

            val receiver: L3.b_2? = if ("clx" == params.getString("_o")) {
                storeRef as R4.g?
            } else {
                defaultFactoryRef as l1.d_2?
            }

            if (receiver != null) {
                receiver.t(name, params)
            }
        }
    }

    /**
     * Moves and scales the two titles as progress runs from 0 to 1. At 0.5, tvSignIn is scaled to
     * 0.85 and shifted left by half of fragment.v, while tvSignUp is scaled to 1.3 and shifted by
     * half of fragment.w.
     */
    fun o(progress: Float) {
        val binding = defaultFactoryRef as FragmentSignUpInBinding
        val fragment = storeRef as j5.l_2
        binding.tvSignIn.setTranslationX(-fragment.v * progress)
        binding.tvSignIn.setScaleX(1.0F - progress * 0.3F)
        binding.tvSignIn.setScaleY(1.0F - progress * 0.3F)
        binding.tvSignUp.setTranslationX(-fragment.w * progress)
        binding.tvSignUp.setScaleX(1.0F + progress * 0.6F)
        binding.tvSignUp.setScaleY(1.0F + progress * 0.6F)
        val signUpShown: Boolean
        // Only values strictly above 0.5 count as sign-up, so exactly 0.5 keeps sign-in.
        if (progress > 0.5) {
            signUpShown = true
        } else {
            signUpShown = false
        }

        // Colors and visibility change only when the side differs from fragment.x, not on every
        // progress update; fragment.x then records the new side.
        if (signUpShown != fragment.x) {
            if (signUpShown) {
                u.c_2.j(binding.tvSignUp, "getContext(...)", R.color.color_white)
                binding.tvSignUp.setVisibility(View.VISIBLE)
                u.c_2.j(binding.tvSignIn, "getContext(...)", R.color.color_919fc0)
                binding.tvSignIn.setVisibility(View.GONE)
            } else {
                u.c_2.j(binding.tvSignUp, "getContext(...)", R.color.color_919fc0)
                binding.tvSignUp.setVisibility(View.GONE)
                u.c_2.j(binding.tvSignIn, "getContext(...)", R.color.color_white)
                binding.tvSignIn.setVisibility(View.VISIBLE)
            }

            fragment.x = signUpShown
        }
    }

    /**
     * A zero code posts a B3.b_2 carrying result.a, and any other code posts an M.a_2 carrying the
     * code. Both are posted to handler rather than run here.
     */
    fun p(result: M.f_2) {
        val code = result.b
        val handler = defaultFactoryRef as Handler
        val callback = storeRef as l1.c_2
        if (code == 0) {
            handler.post(B3.b_2(6, callback, result.a))
        } else {
            handler.post(M.a_2(callback, code, 0))
        }
    }

    /**
     * Removes and returns the token for id under the shared lock, or null when there is none.
     */
    fun q(id: h_2): P0.k_2? {
        synchronized(storeRef!!) {
            return (defaultFactoryRef as LinkedHashMap<Any?, Any?>).remove(id) as P0.k_2?
        }
    }

    /**
     * Removes and returns every token whose id.a equals workSpecId, in map order. Matches are
     * copied first and removed in a second pass, because removing from tokens while iterating it
     * would throw ConcurrentModificationException.
     */
    fun r(workSpecId: String): List<P0.k_2> {
        synchronized(storeRef!!) {
            val tokens = defaultFactoryRef as LinkedHashMap<h_2, P0.k_2>
            val matching = LinkedHashMap<h_2, P0.k_2>()
            for ((id, token) in tokens) {
                if (id.a == workSpecId) {
                    matching[id] = token
                }
            }

            for (id in matching.keys) {
                (defaultFactoryRef as LinkedHashMap<h_2, P0.k_2>).remove(id)
            }

            return matching.values.toList()
        }
    }

    /**
     * Stores the raw values in cardView.n, then passes each side plus the matching cardView.m
     * value to CardView.a; left 4 with m.left 8 gives 12.
     */
    fun s(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = defaultFactoryRef as CardView
        cardView.n.set(left, top, right, bottom)
        val contentPadding = cardView.m
        CardView.a(cardView, left + contentPadding.left, top + contentPadding.top,
            right + contentPadding.right, bottom + contentPadding.bottom)
    }

    /**
     * Returns the token for id, creating and storing one on the first request, so repeated calls
     * with equal ids share one token.
     */
    fun t(id: h_2): P0.k_2 {
        synchronized(storeRef!!) {
            val tokens = defaultFactoryRef as LinkedHashMap<Any?, Any?>
            var token = tokens[id]

            if (token == null) {
                token = P0.k_2(id)
                tokens.put(id, token)
            }

            return token as P0.k_2
        }
    }

    /**
     * Only kind 18 has custom text: nine entries of r between brackets, followed by the object
     * itself, or "[ ] null" when storeRef is null.
     */
    override fun toString(): String {
        if (kind != 18) {
            return super.toString()
        } else {
            val variable = storeRef as s.f_2?
            var text = "[ "
            if (variable != null) {
                for (index in 0 until 9) {
                    text = text + (storeRef as s.f_2).r[index] + " "
                }
            }

            return text + "] " + (storeRef as s.f_2?)
        }
    }

    /**
     * Fixed at construction; it picks the branch in the constructor, get, l and toString.
     */
    @JvmField
    val kind: Int

    /**
     * Second slot, whose type depends on kind; the kind-9 form keeps the token map here.
     */
    @JvmField
    var defaultFactoryRef: Any? = null

    /**
     * First slot; the kind-9 form keeps here the lock object that g, q, r and t synchronize on.
     */
    @JvmField
    var storeRef: Any? = null
}
