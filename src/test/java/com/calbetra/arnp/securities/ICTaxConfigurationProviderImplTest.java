/*
 * Starts ICTaxConfigServer over HTTPS once for the class on a free port and points the system
 * property ictax.endpoint at it, and OnlineDbDelegate reads its endpoint from there. Results from
 * the delegate are checked against the server's properties file, read directly in the test. The
 * server and the property are shared by all tests, so a test that moves the endpoint must restore
 * it. Everything is stopped and cleared after the last test.
 */
package com.calbetra.arnp.securities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.securities.ictaxconfig.server.ICTaxConfigServer;
import com.calbetra.securities.onlinedb.ICTaxConfiguration;
import com.calbetra.securities.onlinedb.OnlineDbDelegate;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The provider, through the delegate, against the stand-in server of stubs/ictax-server. */
class ICTaxConfigurationProviderImplTest {

    /**
     * A relative path, resolved against the working folder of the test run.
     */
    private static final Path DATA = Path.of("stubs/ictax-server/ictax-config.properties");
    private static HttpsServer server;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back from the server's
        // address.
        server = ICTaxConfigServer.start(DATA, 0);
        useEndpoint(server.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        server.stop(0);
        System.clearProperty("ictax.endpoint");
    }

    private static void useEndpoint(int port) {
        System.setProperty("ictax.endpoint", "https://localhost:" + port + "/ictaxconfig");
    }

    /**
     * Loads a key store from the class-path folder /jks through a File, so the resource must be a
     * plain file and not inside a jar.
     */
    private KeyStore jks(String name) throws Exception {
        return KeyStore.getInstance(new File(getClass().getResource("/jks/" + name).toURI()),
            "<KEYSTORE_PASSWORD>".toCharArray());
    }

    @Test
    void configurationIsTheServersData() throws Exception {
        Properties data = new Properties();
        try (InputStream in = Files.newInputStream(DATA)) {
            data.load(in);
        }
        // The 2023 configuration is compared field by field with the arnp.2023 keys of the same
        // file.
        ICTaxConfiguration config = new OnlineDbDelegate().getConfiguration(2023);
        assertEquals(data.getProperty("arnp.2023.url"), config.getUrl().toString());
        assertEquals(Boolean.parseBoolean(data.getProperty("arnp.2023.enabled")), config.isEnabled());
        assertEquals(data.getProperty("arnp.2023.user"), config.getUser());
        assertEquals(data.getProperty("arnp.2023.password"), new String(config.getPassword()));

        // The certificate store's file name is relative to the properties file's folder, and it is
        // opened with the password the delegate returned.
        KeyStore sent = KeyStore.getInstance(DATA.resolveSibling(data.getProperty("arnp.2023.certificateStore"))
            .toFile(), config.getCertificatePassword());
        KeyStore received = config.getCertificateStore();
        // The received store must hold the same aliases, in the same order, as the file the server
        // sent.
        assertEquals(Collections.list(sent.aliases()), Collections.list(received.aliases()));

        KeyStore trust = config.getTrustStore();
        // The trust store holds the test trust store's "partner" certificate, plus each
        // certificate entry of the received store as "keystore-0", "keystore-1" and so on, in
        // alias order.
        assertEquals(jks("ictax-config-provider.truststore").getCertificate("partner"), trust.getCertificate("partner"));
        int i = 0;
        for (String alias : Collections.list(received.aliases())) {
            if (received.isCertificateEntry(alias)) {
                assertEquals(received.getCertificate(alias), trust.getCertificate("keystore-" + i++));
            }
        }
        // At least one certificate entry must have been checked, or the loop proved nothing.
        assertTrue(i > 0);
        // For 2022 the configuration is expected to come back without a password.
        assertNull(new OnlineDbDelegate().getConfiguration(2022).getPassword());
        assertTrue(new OnlineDbDelegate().describe(2023).contains(data.getProperty("arnp.2023.url")));
    }

    @Test
    void yearWithoutDataFails() {
        // A year the server has no data for must fail, with the year in the message and the
        // server's answer as the cause.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new OnlineDbDelegate().getConfiguration(1999));
        assertTrue(e.getMessage().contains("1999"));
        assertEquals("Service returned no configuration", e.getCause().getMessage());
        // describe reports the same failure as text instead of throwing.
        assertTrue(new OnlineDbDelegate().describe(1999).contains("Service returned no configuration"));
    }

    @Test
    void noServerFails() throws Exception {
        // Opens and at once closes a socket on a free port, so the endpoint points at a port where
        // nothing listens and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            useEndpoint(socket.getLocalPort());
        }
        try {
            RuntimeException e = assertThrows(RuntimeException.class, () -> new OnlineDbDelegate().getConfiguration(2023));
            assertTrue(e.getMessage().contains("2023"));
            assertTrue(new OnlineDbDelegate().describe(2023).contains("java.net.ConnectException"));
        } finally {
            // Restores the shared server's endpoint even when an assertion fails, so later tests
            // still reach it.
            useEndpoint(server.getAddress().getPort());
        }
    }
}
