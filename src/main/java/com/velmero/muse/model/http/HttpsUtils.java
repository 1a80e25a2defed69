/*
 * Builds the TLS socket factory and trust manager an HTTPS client needs. getSslSocketFactory
 * trusts the given X.509 certificates, or the platform's default trust when none are given, and
 * offers a client key from a BKS store when both the stream and the password are present. The
 * factory and its trust manager come back together in SSLParams so a client can be set up with a
 * matching pair. Any security or I/O failure is rethrown as an IllegalStateException.
 */
package com.velmero.muse.model.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Https配置: 信任给定的证书(为空时信任系统证书), bks文件不为空时作为客户端证书
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory fall back to the system's trusted certificates;
            // an empty array is treated like null.
            trustManagerFactory.init(certificates == null || certificates.length == 0 ? null : trustStore(certificates));
            // If more than one X509TrustManager comes back, the last one found is kept.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    sslParams.trustManager = (X509TrustManager) trustManager;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the platform choose one.
            sslContext.init(keyManagers(bksFile, password), new TrustManager[]{sslParams.trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            return sslParams;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyStore trustStore(InputStream[] certificates) throws GeneralSecurityException, IOException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty store that the certificates are then added to.
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            Certificate cert = certificateFactory.generateCertificate(certificate);
            // Aliases are the positions "0", "1", "2"…, so each certificate gets its own entry;
            // each stream is closed once it has been read.
            keyStore.setCertificateEntry(Integer.toString(index++), cert);
            certificate.close();
        }
        return keyStore;
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws GeneralSecurityException, IOException {
        // A client key needs both the store and its password, which also unlocks the keys.
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(clientKeyStore, password.toCharArray());
        return keyManagerFactory.getKeyManagers();
    }
}
