package com.calbetra.arnp.securities;

import com.calbetra.core.config.EndpointConfiguration;
import com.calbetra.securities.ictaxconfig.ICTaxConfigService;
import com.calbetra.securities.ictaxconfig.ICTaxConfigServiceClient;
import com.calbetra.securities.ictaxconfig.IcTaxconfig;
import com.calbetra.securities.onlinedb.ICTaxConfiguration;
import com.calbetra.securities.onlinedb.ICTaxConfigurationProvider;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

/**
 * Retrieves ARNP's ICTax configuration settings from the ICTax configuration provider web service.
 *
 */
public class ICTaxConfigurationProviderImpl extends ICTaxConfigurationProvider {

    /** Name of this service as known by the ICTax configuration provider. */
    private static final String SERVICE_NAME = "arnp";

    /** Path to the ICTax web service configuration provider WSDL. */
    private static final String WSDL_PATH = "/wsdl/ICTaxConfigService.wsdl";

    /**
     * <p>Path to the truststore used to validate the TLS connection to this client's partner, the
     * ICTax configuration provider.</p>
     * <p>This path must be relative to the root of the classpath. It should point to a resource
     * inside the JAR containing the client classes.</p>
     */
    private static final String TRUSTSTORE_PATH = "/jks/ictax-config-provider.truststore";

    /**
     * <p>Path to the keystore used to authenticate our client to our partner, the
     * ICTax configuration provider.</p>
     * <p>This path must be relative to the root of the classpath. It should point to a resource
     * inside the JAR containing the client classes.</p>
     */
    private static final String KEYSTORE_PATH = "/jks/ictax-config-provider.keystore";

    /** Password of the keystore and truststore files. */
    private static final char[] KEYSTORE_PASSWORD = "<KEYSTORE_PASSWORD>".toCharArray();

    /** Password of the certificate store received from the service. */
    private static final char[] TRUSTSTORE_PASSWORD = "<CERTIFICATE_STORE_PASSWORD>".toCharArray();

    /** Platform-specific line separator. */
    private static final String LINE_SEPARATOR;
    static {
        String lineSeparator = "\n";
        try {
            lineSeparator = System.getProperty("line.separator");
        }
        catch (SecurityException e) {
            // Default to LF.
        }
        finally {
            // Assigning in finally gives the blank final field exactly one value on every path,
            // including when reading the property is denied.
            LINE_SEPARATOR = lineSeparator;
        }
    }

    /** Address of the web service endpoint. */
    private String endpointAddress;


    /**
     * Creates an instance of this class that uses the default ICTax configuration settings and
     * security configuration.
     */
    public ICTaxConfigurationProviderImpl() {
        // The address is fixed when the instance is constructed. Each getConfiguration call builds
        // a fresh port and socket factory against it.
        endpointAddress = EndpointConfiguration.getEndpointAddress();
    }

    @Override
    public ICTaxConfiguration getConfiguration(int year) {
        getLogger().info("Retrieving ICTax configuration for year:{}", year);

        // Declared outside the try so the finally block can close it even when the call fails
        // before the resource is opened.
        InputStream trustStoreAsStream = null;
        try {
            // Invoke the web service.
            IcTaxconfig serviceSettings = createServicePort().getICTaxConfig(SERVICE_NAME, year);

            // Make sure we received something.
            if (serviceSettings == null) {
                throw new RuntimeException("Service returned no configuration");
            }

            // Populate our configuration.
            ServiceSettings settings = new ServiceSettings();
            settings.setUrl(new URL(serviceSettings.getUrl()));
            settings.setEnabled(serviceSettings.isEnabled());
            settings.setUser(serviceSettings.getUser());
            // Password is optional.
            settings.setPassword(serviceSettings.getPassword() == null ? null :
                serviceSettings.getPassword().toCharArray());
            // The certificate bytes must be a store readable with TRUSTSTORE_PASSWORD, and the
            // same array is handed out as the certificate password so consumers can open it. A
            // null certificate makes the ByteArrayInputStream constructor throw, which surfaces
            // through the catch below.
            KeyStore certificateStore = loadKeyStore(
                new ByteArrayInputStream(serviceSettings.getCertificate()), TRUSTSTORE_PASSWORD);
            settings.setCertificateStore(certificateStore);
            settings.setCertificatePassword(TRUSTSTORE_PASSWORD);

            // Build the list of certificates that ARNP trusts. This consists of some pre-approved
            // issuers and the partner certificates in the truststore.
            trustStoreAsStream = getClass().getResourceAsStream(TRUSTSTORE_PATH);
            if (trustStoreAsStream == null) {
                throw new FileNotFoundException("Trust store not found on classpath: " +
                    TRUSTSTORE_PATH);
            }
            // The classpath truststore is opened with KEYSTORE_PASSWORD, which covers both JKS
            // files. The certificate entries of the store received from the service are merged in
            // as trusted partners.
            settings.setTrustStore(buildTrustStore(trustStoreAsStream, KEYSTORE_PASSWORD,
                certificateStore));

            return settings;
        }
        catch (Exception e) {
            // Every failure, including the FileNotFoundException, the empty response and a
            // malformed URL, reaches callers as one RuntimeException naming the year.
            throw new RuntimeException("Failed to retrieve ICTax configuration for year " + year, e);
        }
        finally {
            // Don't need the trust store anymore.
            closeQuietly(trustStoreAsStream);
        }
    }

    /**
     * Creates a port for the ICTax configuration web service.
     *
     * @return The configured service port.
     */
    private ICTaxConfigService createServicePort() {
        // Create the port that contains methods to invoke.
        QName serviceName = new QName("http://www.company.example/services/ictaxconfig/1/0",
            "ICTaxConfigService");
        getLogger().info("Setting up {} web service client.", serviceName.getLocalPart());
        getLogger().info("{} endpoint address: {}", serviceName.getLocalPart(), endpointAddress);
        try {
            // Build a custom SSL socket factory. This factory defines the certificates and keys
            // used to secure the HTTPS connection between the web services client and server. This
            // allows our client to perform a trusted, mutually-authenticated connection to the web
            // service.
            SSLSocketFactory socketFactory = null;
            // Declared outside the try so the finally block can close it; loadKeyStore has
            // normally closed it already.
            InputStream keyStoreAsStream = null;
            try {
                // Create an SSL context to use for our custom socket factory.
                getLogger().debug("Configuring HTTPS communication (keystore: {}, truststore: JVM default",
                    KEYSTORE_PATH);
                keyStoreAsStream = getClass().getResourceAsStream(KEYSTORE_PATH);
                if (keyStoreAsStream == null) {
                    throw new FileNotFoundException("Key store not found on classpath: " +
                        KEYSTORE_PATH);
                }
                // No separate truststore is passed, so buildTrustStore starts from an empty store.
                // The server is then validated against the JVM's default issuers plus the
                // certificate entries of the client keystore.
                socketFactory = createSocketFactory(keyStoreAsStream, KEYSTORE_PASSWORD, null, null);
            }
            catch (Exception e) {
                // This exception is wrapped again by the outer catch, so the root cause sits two
                // levels down.
                throw new RuntimeException("Failed to create custom SSL socket factory", e);
            }
            finally {
                closeQuietly(keyStoreAsStream);
            }

            // Load the WSDL that defines our service.
            getLogger().debug("Loading WSDL: {}", WSDL_PATH);
            // The WSDL is read from the classpath rather than fetched from the endpoint, so
            // creating the port needs no network access.
            URL wsdlUrl = getClass().getResource(WSDL_PATH);
            if (wsdlUrl == null) {
                throw new FileNotFoundException("WSDL not found on classpath: " + WSDL_PATH);
            }

            // Retrieve a port. A port is an endpoint that defines methods supported by the service.
            ICTaxConfigService icTaxConfigService =
                (new ICTaxConfigServiceClient(wsdlUrl, serviceName)).getICTaxConfigServicePort();

            // Provide a custom socket factory to the JAX-WS implementation.
            BindingProvider bindingProvider = (BindingProvider) icTaxConfigService;
            Map<String, Object> requestContext = bindingProvider.getRequestContext();
            // This overrides the address in the bundled WSDL, so the WSDL only supplies the
            // contract and the endpoint comes from EndpointConfiguration.
            requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
            // Two property names are set because the JDK's bundled JAX-WS runtime reads the
            // "internal" key and the standalone reference implementation reads the other. Setting
            // both lets the custom socket factory take effect whichever runtime is on the
            // classpath.
            requestContext.put("com.sun.xml.internal.ws.transport.https.client.SSLSocketFactory",
                socketFactory);
            requestContext.put("com.sun.xml.ws.transport.https.client.SSLSocketFactory",
                socketFactory);

            return icTaxConfigService;
        }
        catch (Exception e) {
            throw new RuntimeException(
                new StringBuilder(64).append("Failed to set up ").append(serviceName.getLocalPart())
                    .append(" web service client").toString(), e);
        }
    }

    /**
     * Creates a custom SSL socket factory.
     *
     * @param keyStore The key store to use.
     * @param keyStorePassword Password to the key store.
     * @param trustStore The store with the list of trusted certificates.
     * @param trustStorePassword Password to the trust store.
     * @return The SSL socket factory that uses the configured key and trust stores.
     * @throws IOException If the key or trust stores could not be read.
     * @throws GeneralSecurityException If the key or trust stores could not be loaded.
     */
    private SSLSocketFactory createSocketFactory(InputStream keyStore, char[] keyStorePassword,
            InputStream trustStore, char[] trustStorePassword) throws IOException,
        GeneralSecurityException {

        // Create the context for our custom socket factory.
        SSLContext sslContext = SSLContext.getInstance("TLS");

        // Instruct the context to get its client key from our keystore. This keystore is used to
        // send our client certificate to the server.
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
            KeyManagerFactory.getDefaultAlgorithm());
        KeyStore keyStoreInstance = loadKeyStore(keyStore, keyStorePassword);
        // The key entries are read with the store password, so private keys in this keystore must
        // share that password or init fails.
        keyManagerFactory.init(keyStoreInstance, keyStorePassword);
        KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

        // Instruct the context to get its trust manager from our truststore. This truststore is
        // used to validate the server certificate.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm());
        // The loaded keystore is passed as the third argument so its trusted certificate entries
        // are added to the trust managers. Its private key entries are skipped by buildTrustStore
        // and serve only the key managers.
        trustManagerFactory.init(buildTrustStore(trustStore, trustStorePassword, keyStoreInstance));
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        // Connect to the server using our custom socket factory.
        sslContext.init(keyManagers, trustManagers, null);
        return sslContext.getSocketFactory();
    }

    /**
     * Builds a trust store that incorporates the settings of the specified trust store with our
     * default trust store.
     *
     * @param trustStore Custom trust store.
     * @param trustStorePassword Password of custom trust store.
     * @param keyStore Key store with trusted certificates stored as certificate entries
     *        (requires a password to open when finding the certificate entries).
     * @return Reference to the new trust store.
     * @throws IOException In case the trust store could not be read.
     * @throws GeneralSecurityException If the trust store could not be loaded.
     */
    private KeyStore buildTrustStore(InputStream trustStore, char[] trustStorePassword,
            KeyStore keyStore) throws IOException, GeneralSecurityException {
        KeyStore ts = KeyStore.getInstance(KeyStore.getDefaultType());
        // A null stream makes KeyStore.load create an empty store, which is how
        // createSocketFactory obtains a trust store with no file of its own.
        ts.load(trustStore, trustStorePassword);

        // Add the pre-approved certificates from the JVM.
        X509Certificate[] defaultCertificates = getDefaultTrustManager().getAcceptedIssuers();
        for (int i = 0; i < defaultCertificates.length; i++) {
            // Default issuers get the aliases "jre-0", "jre-1", and so on; three JVM issuers
            // become jre-0 to jre-2. An entry already loaded under one of these aliases is
            // overwritten.
            ts.setCertificateEntry("jre-" + i, defaultCertificates[i]);
        }

        // Incorporate the settings of the key store's trusted certificate entries in the trust
        // store. This is how we trust our business partner.
        if (keyStore != null) {
            int i = 0;
            for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements();) {
                String alias = aliases.nextElement();
                if (keyStore.isCertificateEntry(alias)) {
                    // The counter only advances for certificate entries, so the aliases stay
                    // contiguous. A keystore with one private key entry and two certificate
                    // entries yields keystore-0 and keystore-1.
                    ts.setCertificateEntry("keystore-" + i++, keyStore.getCertificate(alias));
                }
            }
        }

        // The guard avoids walking and formatting every certificate when debug output is off.
        if (getLogger().isDebugEnabled()) {
            logTrustedCertificates(ts);
        }

        return ts;
    }

    /**
     * Opens the specified key store.
     *
     * @param keyStore The key store to open.
     * @param keyStorePassword Password used to open the key store.
     * @return The opened key store or {@code null} if the key store is not found.
     * @throws IOException If the key store could not be loaded.
     * @throws CertificateException in case one of the certificates in the keystore could not be
     *         loaded.
     * @throws NoSuchAlgorithmException If the algorithm used to check the key store integrity is
     *         not available.
     */
    private KeyStore loadKeyStore(InputStream keyStore, char[] keyStorePassword)
        throws IOException, CertificateException, NoSuchAlgorithmException {

        // We may not have to following items.
        if (keyStore == null) {
            // Returns null rather than failing, and buildTrustStore treats a null key store as "no
            // partner certificates".
            return null;
        }

        // Load the keystore containing the client certificate and certificates of trusted servers.
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(keyStore, keyStorePassword);

            // Runs on every load, whatever the log level. It catches its own exceptions, so a
            // failure while listing keys never stops the store from loading. Entries protected by
            // a different password end up in the error log instead.
            logPrivateKeys(ks, keyStorePassword);

            return ks;
        }
        catch (KeyStoreException e) {
            throw new RuntimeException("Default key store type not available", e);
        }
        finally {
            // This closes the caller's stream on every path, success or failure. The callers' own
            // closeQuietly calls are therefore a repeated close.
            closeQuietly(keyStore);
        }
    }

    /**
     * Retrieves the default trust manager of the JVM.
     *
     * @return The default JVM trust manager.
     * @throws KeyStoreException If the default trust store could not be used.
     */
    private X509TrustManager getDefaultTrustManager() throws KeyStoreException {
        // Use the default trust manager provided by the JRE and configure it to use the default
        // trust store.
        String trustManagerFactoryAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(trustManagerFactoryAlgorithm);
            // A null KeyStore makes the factory use the JVM's default trust store.
            tmf.init((KeyStore) null);

            // Find the first X.509 trust manager in the list of available trust managers.
            for (TrustManager manager : tmf.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (NoSuchAlgorithmException e) {
            // The original exception is not attached as a cause here.
            throw new RuntimeException("Trust management algorithm not supported: " +
                trustManagerFactoryAlgorithm);
        }

        // Reached only when the default factory offers no X509TrustManager.
        throw new RuntimeException(X509TrustManager.class.getSimpleName() + " not found");
    }

    /**
     * Writes the list of certificates in the specified key store to the application log.
     *
     * @param trustStore Trust store containing the trusted certificate entries.
     */
    private void logTrustedCertificates(KeyStore trustStore) {
        // buildTrustStore never passes null here; the check only guards other callers.
        if (trustStore == null) {
            throw new IllegalArgumentException("Trust store not specified");
        }

        try {
            StringBuilder s = new StringBuilder(1024);

            int count = 0;
            for (Enumeration<String> aliases = trustStore.aliases(); aliases.hasMoreElements();) {
                String alias = aliases.nextElement();
                if (trustStore.isCertificateEntry(alias)) {
                    count++;
                    Certificate certificate = trustStore.getCertificate(alias);
                    s.append(LINE_SEPARATOR).append("Certificate: ");
                    if (certificate instanceof X509Certificate) {
                        X509Certificate x509Certificate = (X509Certificate) certificate;
                        s.append("[Alias: ").append(alias).append("], ");
                        s.append("[Subject: ").append(x509Certificate.getSubjectX500Principal()).
                            append("], ");
                        s.append("[Issuer: ").append(x509Certificate.getIssuerX500Principal()).
                            append("], ");
                        s.append("[Validity: ").append(x509Certificate.getNotBefore()).append(" - ");
                        s.append(x509Certificate.getNotAfter()).append("]");
                    }
                    else {
                        s.append(certificate);
                    }
                }
            }
            // A store with no certificate entries is reported as a warning even though this method
            // only runs at debug level.
            if (count == 0) {
                getLogger().warn("No trusted certificate found in trust store.");
            }
            else {
                // The header is prepended because the count is only known after the loop.
                s.insert(0, "Trusted certificates (" + count + " item(s)) found in truststore: ");
                getLogger().debug(s.toString());
            }
        }
        catch (Exception e) {
            getLogger().error("Failed to log trusted certificates.", e);
        }
    }

    /**
     * Writes the content of the specified key store to the application log..
     *
     * @param keyStore Key store containing the private keys.
     * @param keyStorePassword Password for accessing private keys.
     */
    private void logPrivateKeys(KeyStore keyStore, char[] keyStorePassword) {
        if (keyStore == null) {
            throw new IllegalArgumentException("Key store not specified");
        }

        try {
            StringBuilder s = new StringBuilder(512);

            int count = 0;
            for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements();) {
                String alias = aliases.nextElement();
                // entryInstanceOf checks the entry type without a password. Only private key
                // entries are then opened, with getEntry and the store password.
                if (keyStore.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class)) {
                    count++;
                    KeyStore.PrivateKeyEntry privateKeyEntry =
                        (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias,
                            new KeyStore.PasswordProtection(keyStorePassword));
                    PrivateKey privateKey = privateKeyEntry.getPrivateKey();
                    Certificate certificate = privateKeyEntry.getCertificate();
                    s.append(LINE_SEPARATOR);
                    // Only the algorithm and format are written, never the key material. A null
                    // format is left out rather than printed.
                    s.append("Private key: ").append(privateKey.getAlgorithm()).
                        append(privateKey.getFormat() != null ?
                            " (" + privateKey.getFormat() + ")" :
                            "");
                    s.append(", ");
                    s.append("Certificate: ");
                    if (certificate instanceof X509Certificate) {
                        X509Certificate x509Certificate = (X509Certificate) certificate;
                        s.append("[Subject: ").append(x509Certificate.getSubjectX500Principal()).
                            append("], ");
                        s.append("[Issuer: ").append(x509Certificate.getIssuerX500Principal()).
                            append("], ");
                        s.append("[Validity: ").append(x509Certificate.getNotBefore()).append(" - ");
                        s.append(x509Certificate.getNotAfter()).append("]");
                    }
                    else {
                        s.append(certificate);
                    }
                }
            }
            if (count == 0) {
                getLogger().warn("No private key found in keystore.");
            }
            else {
                // Prepended for the same reason: the count is known only after all entries are
                // visited.
                s.insert(0, "Private keys (" + count + " item(s)) found in keystore: ");
                getLogger().debug(s.toString());
            }
        }
        catch (Exception e) {
            getLogger().error("Failed to log key store content.", e);
        }
    }

    /**
     * Closes the specified stream without failing.
     *
     * @param stream The stream to close.
     */
    private void closeQuietly(InputStream stream) {
        // Null is accepted so callers can close a stream that was never opened.
        if (stream != null) {
            try {
                stream.close();
            }
            catch (IOException e) {
                // Nothing to do.
            }
        }
    }

    /** Bean encapsulating service settings. */
    private static class ServiceSettings implements ICTaxConfiguration {

        /** URL of the service as defined by the partner. */
        private URL url;

        /** Flag indicating if the partner is enabled. */
        private boolean enabled;

        /** User id to authenticate at the partner. */
        private String user;

        /** Password of the user. */
        private char[] password;

        /** Certificate to authenticate the user. */
        private KeyStore certificateStore;

        /** Password of the certificate. */
        private char[] certificatePassword;

        /** Trusted certificates to validate the partner. */
        private KeyStore trustStore;


        /** {@inheritDoc} */
        public URL getUrl() {
            // Returns the stored reference. Settings are populated once by getConfiguration
            // because the setters are private.
            return url;
        }

        private void setUrl(URL url) {
            this.url = url;
        }

        /** {@inheritDoc} */
        public boolean isEnabled() {
            return enabled;
        }

        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** {@inheritDoc} */
        public String getUser() {
            return user;
        }

        private void setUser(String user) {
            this.user = user;
        }

        /** {@inheritDoc} */
        public char[] getPassword() {
            // Returns the stored array itself, so changes by a caller are visible to later
            // callers. It is null when the service sent no password.
            return password;
        }

        private void setPassword(char[] password) {
            this.password = password;
        }

        /** {@inheritDoc} */
        public KeyStore getCertificateStore() {
            return certificateStore;
        }

        private void setCertificateStore(KeyStore certificateStore) {
            this.certificateStore = certificateStore;
        }

        /** {@inheritDoc} */
        public char[] getCertificatePassword() {
            return certificatePassword;
        }

        private void setCertificatePassword(char[] certificatePassword) {
            this.certificatePassword = certificatePassword;
        }

        /** {@inheritDoc} */
        public KeyStore getTrustStore() {
            return trustStore;
        }

        private void setTrustStore(KeyStore trustStore) {
            this.trustStore = trustStore;
        }
    }
}
