/*
 * Checks RSAUtil.getRSAKey against a StubServer whose address is passed in the "lcell.server"
 * system property. The listener records the outcome in a one-element array that the test reads
 * after idle. A server that is started and then stopped gives an address that cannot be reached,
 * so the chain must fail with the client-token message. A second run against a live server must
 * then store a client token and report an encrypted password.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static cn.edu.pellazo.lcell.reading.GroupJobSteps.idle;

/** RSAUtil's chain: client token first when there is none, then the key; a failed chain resets its count. */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the last callback as "ok:" plus the encrypted password or "failed:" plus the message,
     * and is null until a callback runs.
     */
    private final String[] result = new String[1];
    private final RSAUtil.OnEncryptionListener listener = new RSAUtil.OnEncryptionListener() {
        @Override
        public void onSuccess(String userName, String password, String encryptPwd) {
            result[0] = "ok:" + encryptPwd;
        }

        @Override
        public void onFailed(String msg) {
            result[0] = "failed:" + msg;
        }
    };

    @After
    public void clear() {
        // Cleared after every test so that a later test does not pick up this server address.
        System.clearProperty("lcell.server");
    }

    @Test
    public void unreachableServerFailsThenAFreshChainSucceeds() {
        StubServer server = StubServer.start(0);
        String url = server.baseUrl();
        // Stopping the server right away leaves an address with nothing listening, so the first
        // chain fails.
        server.stop();
        System.setProperty("lcell.server", url);
        RSAUtil.getRSAKey(context, "teacher1", "123456", listener);
        idle();
        assertEquals("failed:获取Client Token失败，请重试。", result[0]);

        server = StubServer.start(0);
        try {
            System.setProperty("lcell.server", server.baseUrl());
            RSAUtil.getRSAKey(context, "teacher1", "123456", listener);
            idle();
            // the chain fetched a client token before the key, and encrypted with that key
            assertFalse(((String) SPUtil.get(context, ConstUtil.SP_CLIENT_TOKEN, "")).isEmpty());
            assertEquals("ok:", result[0].substring(0, 3));
            // The length check requires a non-empty encrypted password after the "ok:" prefix.
            assertFalse(result[0].length() <= 3);
        } finally {
            // The finally block stops the second server even if an assertion above fails.
            server.stop();
        }
    }
}
