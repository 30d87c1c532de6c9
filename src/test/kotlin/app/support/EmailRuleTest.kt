package app.support

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The sign-in/up forms' e-mail rule: the strong pattern must match the whole address. */
class EmailRuleTest {
    @Test
    fun strongPatternAcceptsAddressesAndRefusesMalformedOnes() {
        assertTrue("user.name+tag@mail.example.com".matchesEmail(strongEmailPattern))
        assertFalse("".matchesEmail(strongEmailPattern))
        assertFalse("user@localhost".matchesEmail(strongEmailPattern))
        assertFalse("user@@mail.com".matchesEmail(strongEmailPattern))
        assertFalse(".user@mail.com".matchesEmail(strongEmailPattern))
        assertFalse("user@mail.c".matchesEmail(strongEmailPattern))
    }
}
