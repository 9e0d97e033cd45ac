/*
 * Checks ServiceShell against the phone service: listing services, calls by transaction code and
 * by method name with their error codes, parsing of hex parcel replies, exit-code extraction and
 * the error toast. Each test calls the static methods directly and asserts on the returned Pair or
 * ByteBuffer, which reads words big-endian, in the order they are written.
 */
package com.rallebex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/** ServiceShell against the phone's commands as stand-ins in stubs/bin. */
@RunWith(RobolectricTestRunner.class)
public class ServiceShellTest {

    @Test
    public void listsThePhoneService() {
        List services = ServiceShell.listServices();
        assertTrue(services.contains(new Pair("phone", "com.android.internal.telephony.ITelephony")));
    }

    @Test
    public void callsByCodeAndParsesTheReply() {
        // Pair.second is the call's status and Pair.first its output lines; after code 2 is sent
        // with argument 9, a call with code 1 must return that 9 in the int at offset 4, just
        // after the leading word.
        Pair set = ServiceShell.callServiceByCode("phone", 2, true, 0, 9);
        assertEquals(0, set.second);
        assertEquals(1, ServiceShell.parseHexOutput((List) set.first).getInt(4));
        Pair get = ServiceShell.callServiceByCode("phone", 1, true, 0);
        assertEquals(9, ServiceShell.parseHexOutput((List) get.first).getInt(4));
    }

    @Test
    public void callByNameNeedsAKnownServiceAndMethod() {
        // SDK 35's ITelephony has no TRANSACTION_getPreferredNetworkType
        assertEquals(-3, ServiceShell.callService("phone", "getPreferredNetworkType", true, 0).second);
        // -3 means the service exists but the method name is not found; -4 means the service
        // itself is unknown.
        assertEquals(-4, ServiceShell.callService("nosuch", "getPreferredNetworkType", true, 0).second);
    }

    @Test
    public void parsesMultiLineRepliesAndRejectsOthers() {
        ByteBuffer b = ServiceShell.parseHexOutput(Arrays.asList("Result: Parcel(",
                "  0x00000000: 00000000 0000002a '........'", "  0x00000008: 00000007          '....')"));
        // Two data lines give three 4-byte words, so the limit is 12; 0000002a at offset 4 reads
        // as 42.
        assertEquals(12, b.limit());
        assertEquals(42, b.getInt(4));
        assertEquals(7, b.getInt(8));
        assertNull(ServiceShell.parseHexOutput(Arrays.asList("Result: Parcel(", "service: not found")));
    }

    @Test
    public void parsesASingleLineReplyWhoseTextHoldsAColon() {
        // The colon inside the quoted text must not be taken for an offset separator; 0000003a at
        // offset 4 gives 58.
        ByteBuffer b = ServiceShell.parseHexOutput(Arrays.asList("Result: Parcel(00000000 0000003a   '....:...')"));
        assertEquals(58, b.getInt(4));
    }

    @Test
    public void extractsTheShellsExitCode() {
        // A wait status with the exit code in its high byte, 127 << 8, yields 127; 11 and -3 come
        // back as they are.
        assertEquals(127, ServiceShell.extractHighByte(127 << 8));
        assertEquals(11, ServiceShell.extractHighByte(11));
        assertEquals(-3, ServiceShell.extractHighByte(-3));
    }

    @Test
    public void errorNamesAMissingServiceCommand() {
        Application app = RuntimeEnvironment.getApplication();
        // Code 127 appends the error label, the code and the service-command-not-found note to the
        // message; code 0 shows the message alone.
        ServiceShell.showError(app, "Failed", 127, null);
        assertEquals("Failed\n" + app.getString(StringRes.text_error) + " 127: "
                + app.getString(StringRes.text_command_service_not_found), ShadowToast.getTextOfLatestToast());
        ServiceShell.showError(app, "Done", 0, null);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }
}
