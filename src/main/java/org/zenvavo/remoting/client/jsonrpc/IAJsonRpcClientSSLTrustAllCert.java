package org.zenvavo.remoting.client.jsonrpc;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * JSON-RPC client implementation for a SSL server. Uses the server's SSL
 * certificate no matter if it is valid or not.
 */
public class IAJsonRpcClientSSLTrustAllCert extends IAJsonRpcClientSSLTrustCA {

    /** Define the secure socket layer protocol. */
    protected static final String PROTOCOL = "TLS";

    /** SSL socket factory. */
    protected SSLSocketFactory sslSocketFactory = null;

    /** Hostname verifier. */
    protected HostnameVerifier sslHostnameVerifier = null;

    /**
     * Create client with SSL support (Trust All Certificates).
     *
     * @exception KeyManagementException
     * @exception Exception
     */
    public IAJsonRpcClientSSLTrustAllCert() throws KeyManagementException, Exception {

        SSLContext sslContext = SSLContext.getInstance(PROTOCOL);
        sslContext.init(null, getTrustManagers(), new SecureRandom());
        sslSocketFactory = sslContext.getSocketFactory();

        sslHostnameVerifier = getHostnameVerifier();
    }

    /**
     * Define trust manager.<br><br>
     *
     * The server's certificate doesn't matter, no check is done.
     * Override this method with your own trust manager, if you'd like to
     * validate the certificate.
     *
     * @return array of trust manager.
     */
    public TrustManager[] getTrustManagers() {

        return new TrustManager[] {
           new X509TrustManager() {
              public X509Certificate[] getAcceptedIssuers() {
                 return null;
              }

              public void checkClientTrusted(
                          X509Certificate[] arrayCerts,
                          String strAuthType) {
              }
              
              public void checkServerTrusted(
                          X509Certificate[] arrayCerts,
                          String strAuthType) {
              }
           }
        };
    }

    /**
     * Define verifier accepting every host name.
     *
     * @return verifier.
     */
    protected HostnameVerifier getHostnameVerifier() {

        return new HostnameVerifier() {

            public boolean verify(String strHostName, SSLSession sslSession) {
                return true;
            }
        };
    }

    /**
     * Get a http connection.
     * If the connection is a SSL connection, set the SSL socket and hostname
     * verifier.
     *
     * @return http connection.
     */
    @Override
    protected HttpURLConnection getConnection() throws IOException {

        HttpURLConnection netConnection;
        netConnection = (HttpURLConnection)netUrl.openConnection();
        
        if (netConnection instanceof HttpsURLConnection) {
            HttpsURLConnection sslConnection = (HttpsURLConnection) netConnection;
            sslConnection.setSSLSocketFactory(sslSocketFactory);
            sslConnection.setHostnameVerifier(sslHostnameVerifier);
        }

        return netConnection;
    }
}
