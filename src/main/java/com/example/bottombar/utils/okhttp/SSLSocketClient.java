/*
 * Builds TLS settings for an HTTP client: a socket factory from an SSLContext whose one trust
 * manager returns from every check without throwing, and a host name verifier that returns true
 * for any host. Each call builds new objects; nothing is shared between them.
 */
package com.example.bottombar.utils.okhttp;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSL settings of the shared OkHttp client: every certificate and every host name is accepted.
 */
public class SSLSocketClient {

    /**
     * A socket factory whose trust manager accepts any server certificate chain.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            // Null key managers mean no client certificate is offered; a new SecureRandom seeds
            // the context.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // A failure from getInstance or init comes out unchecked, so callers need no try
            // block.
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] getTrustManager() {
        // SSLContext.init takes its trust managers as an array, here of one element.
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        // An empty array, so no issuer list is advertised.
                        return new X509Certificate[]{};
                    }
                }
        };
    }

    /**
     * A verifier that accepts every host name.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
    }
}
