/*
 * Hosts SignInUpFragment in a bare AppCompatActivity and types into its sign-in form. After each
 * change it checks how the fragment flags the e-mail and password and what its error line shows.
 * The two static set-ups must come before the activity is built.
 */
package app.auth.forms

import alravio.free.vpn.proxy.R
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sign-in form refuses a malformed e-mail and a short password with the app's messages. */
@RunWith(RobolectricTestRunner::class)
class SignInUpFormTest {
    @Test
    fun malformedEmailAndShortPasswordAreRefused() {
        // what the application's start sets up (the manifest does not name ITop yet)
        com.syretor.android.framework.ContextProvider._context = org.robolectric.RuntimeEnvironment.getApplication()
        com.tencent.mmkv.MMKV.initialize(org.robolectric.RuntimeEnvironment.getApplication(), "mmkv", null)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SignInUpFragment()
        // commitNow attaches the fragment synchronously, so its binding already exists on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val form = fragment.binding.rlSignIn

        // A doubled @ fails the e-mail check, so signInEmailEmpty is true even though the field is
        // not empty.
        form.etEmail.setText("user@@mail.com")
        assertTrue(fragment.signInEmailEmpty)
        assertEquals(activity.getString(R.string.invalid_email), form.tvSignErrorDescription.text.toString())

        form.etEmail.setText("user@mail.example.com")
        assertFalse(fragment.signInEmailEmpty)
        // Three characters is below the password length rule, so the error line shows the length
        // message.
        form.etPassword.setText("abc")
        assertEquals(View.VISIBLE, form.tvSignErrorDescription.visibility)
        assertEquals(activity.getString(R.string.pwd_len_err), form.tvSignErrorDescription.text.toString())

        // Six characters passes, and the error line becomes INVISIBLE, keeping its layout space,
        // rather than GONE.
        form.etPassword.setText("abcdef")
        assertEquals(View.INVISIBLE, form.tvSignErrorDescription.visibility)
    }
}
