/*
 * Exercises one getConfig entry point that reads a setting when given a bare name, and sets it
 * when given "name=value", returning an empty string. The tests trace the platform and internal
 * security flags as two views of one static switch, the FIPS flag, the crypto provider, the
 * charset settings, and the codes raised for read-only and unknown names. They then check that
 * only the first recorded error is kept and that it is rethrown once.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import java.security.Security;
import org.junit.jupiter.api.Test;

class SecurityConfigTest {
    @Test
    void getConfigAnswersAndSetsEachSetting() {
        SecurityConfig config = new SecurityConfig(new Object());
        try {
            assertEquals("true", config.getConfig("UsePlatformSecurityAPI"));
            assertEquals("", config.getConfig("UseInternalSecurityAPI=true"));
            assertEquals("false", config.getConfig("UsePlatformSecurityAPI"));
            assertEquals("true", config.getConfig("useinternalsecurityapi"));
        } finally {
            // The flags are static, shared by every instance, so the finally block restores the
            // platform setting for later tests even when an assertion fails.
            SecurityConfig.setPlatformSecurity(true);
        }
        assertEquals("", config.getConfig("UseFIPSCompliantAPI=false"));
        assertEquals("false", config.getConfig("UseFIPSCompliantAPI"));
        assertEquals(702, assertThrows(CodedException.class, () -> config.getConfig("UseFIPSCompliantAPI=true")).getCode());

        assertEquals(Security.getProviders()[0].getName(), config.getConfig("CryptoProvider"));
        config.getConfig("CryptoProvider=SunJCE");
        assertEquals("SunJCE", config.getConfig("CryptoProvider"));
        assertThrows(IllegalArgumentException.class, () -> config.getConfig("CryptoProvider=NoSuchProvider"));
        assertEquals("SunJCE", config.getConfig("CryptoProvider"));
        // The provider choice is static, so the first installed JCA provider is put back for other
        // tests.
        CryptoSettings.setProvider(Security.getProviders()[0]);

        config.getConfig("charset=UTF-8");
        config.getConfig("charsetmode=1");
        assertEquals("UTF-8", config.getConfig("charset"));
        assertEquals("1", config.getConfig("charsetmode"));
        assertEquals("10", config.getConfig("MajorVersion"));
        assertEquals(202, assertThrows(CodedException.class, () -> config.getConfig("MajorVersion=11")).getCode());
        assertEquals(202, assertThrows(CodedException.class, () -> config.getConfig("Unknown")).getCode());
    }

    @Test
    void firstRecordedErrorIsThrownOnceAndNullLockIsRefused() {
        SecurityConfig config = new SecurityConfig(new Object());
        IllegalStateException first = new IllegalStateException("first");
        // The second error is dropped; throwPending wraps the first as the cause of a
        // CodedException and clears it, so the next call returns quietly.
        config.recordError(first);
        config.recordError(new CodedException(1, "second"));
        assertSame(first, assertThrows(CodedException.class, config::throwPending).getCause());
        assertDoesNotThrow(config::throwPending);

        assertEquals(202, assertThrows(CodedException.class, () -> new SecurityConfig(null)).getCode());
    }
}
