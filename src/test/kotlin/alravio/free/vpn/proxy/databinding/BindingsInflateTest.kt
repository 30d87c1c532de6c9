/*
 * Scans the compiled classes of two binding packages for names ending in "Binding". For each one
 * it reflectively calls the static inflate(LayoutInflater) with a themed inflater, then getRoot.
 * It checks that the root is an instance of the first constructor's first parameter type.
 * Inflation errors are collected and reported together, and at least 70 bindings must inflate.
 */
package alravio.free.vpn.proxy.databinding

import alravio.free.vpn.proxy.R
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException

/** Every screen, dialog and list item opens through its binding: each layout holds the views its binding looks up. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // The inflater runs under R.style.AppTheme, so layouts get that theme's attributes rather
        // than those of the bare application context.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val failures = ArrayList<String>()
        var count = 0
        for (pkg in listOf("alravio.free.vpn.proxy.databinding", "alravio.free.vpn.proxy.base.databinding")) {
            // File(it.toURI()) only accepts file URIs, so each package must be on the classpath as
            // a folder, not inside a jar.
            val dirs = javaClass.classLoader!!.getResources(pkg.replace('.', '/')).toList().map { File(it.toURI()) }
            for (name in dirs.flatMap { it.list()!!.filter { n -> n.endsWith("Binding.class") } }.sorted()) {
                val binding = Class.forName("$pkg.${name.removeSuffix(".class")}")
                try {
                    val root = binding.getMethod("getRoot").invoke(
                        binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)) as View
                    assertTrue(binding.simpleName, binding.constructors[0].parameterTypes[0].isInstance(root))
                    count++
                } catch (e: InvocationTargetException) {
                    // InvocationTargetException wraps what inflate or getRoot threw, and only such
                    // failures are collected. Any other reflection error fails the test at once.
                    failures += "${binding.simpleName}: ${e.targetException}"
                }
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        // count grows only for bindings that inflated, so the floor also catches a scan that finds
        // too few classes.
        assertTrue("bindings found: $count", count >= 70)
    }
}
