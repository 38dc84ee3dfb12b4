/*
 * Stand-in for the maker's ICTax configuration service: publishes wsdl/ICTaxConfigService.wsdl over
 * HTTPS on localhost, client certificate required. Answers from a properties file read on each
 * request (see stubs/ictax-server/ictax-config.properties); its folder also holds the server key
 * store ictax-server.p12 (password "ictax-server") and the certificate stores the data file names.
 */
package com.calbetra.securities.ictaxconfig.server;

import com.calbetra.securities.ictaxconfig.ICTaxConfigService;
import com.calbetra.securities.ictaxconfig.IcTaxconfig;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Properties;

import javax.jws.WebService;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.ws.Endpoint;

@WebService(endpointInterface = "com.calbetra.securities.ictaxconfig.ICTaxConfigService",
    targetNamespace = ICTaxConfigService.NS, serviceName = "ICTaxConfigService",
    portName = "ICTaxConfigServicePort", wsdlLocation = "wsdl/ICTaxConfigService.wsdl")
public class ICTaxConfigServer implements ICTaxConfigService {

    /** Password of the server key store (its key too); see make-stores.sh. */
    private static final char[] PASSWORD = "ictax-server".toCharArray();

    private final Path dataFile;

    private ICTaxConfigServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Arguments: data file (default stubs/ictax-server/ictax-config.properties), port (default 8443). */
    public static void main(String[] args) throws Exception {
        HttpsServer server = start(Path.of(args.length > 0 ? args[0] : "stubs/ictax-server/ictax-config.properties"),
            args.length > 1 ? Integer.parseInt(args[1]) : 8443);
        System.out.println("ICTax configuration service at https://localhost:" + server.getAddress().getPort()
            + "/ictaxconfig");
    }

    /** Starts the service on the port (0: a free one) of localhost; the caller stops it. */
    public static HttpsServer start(Path dataFile, int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dataFile.resolveSibling("ictax-server.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                // HttpsParameters.setNeedClientAuth alone is ignored by the JDK's server.
                SSLParameters sslParams = getSSLContext().getDefaultSSLParameters();
                sslParams.setNeedClientAuth(true);
                params.setSSLParameters(sslParams);
            }
        });
        Endpoint.create(new ICTaxConfigServer(dataFile)).publish(server.createContext("/ictaxconfig"));
        server.start();
        return server;
    }

    @Override
    public IcTaxconfig getICTaxConfig(String serviceName, int year) {
        try {
            Properties data = new Properties();
            try (InputStream in = Files.newInputStream(dataFile)) {
                data.load(in);
            }
            String key = serviceName + "." + year + ".";
            if (data.getProperty(key + "url") == null) {
                return null;
            }
            IcTaxconfig config = new IcTaxconfig();
            config.setUrl(data.getProperty(key + "url"));
            config.setEnabled(Boolean.parseBoolean(data.getProperty(key + "enabled")));
            config.setUser(data.getProperty(key + "user"));
            config.setPassword(data.getProperty(key + "password"));
            config.setCertificate(Files.readAllBytes(dataFile.resolveSibling(data.getProperty(key + "certificateStore"))));
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
