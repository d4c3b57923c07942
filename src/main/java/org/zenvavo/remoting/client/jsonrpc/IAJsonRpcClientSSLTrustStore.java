package org.zenvavo.remoting.client.jsonrpc;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * JSON-RPC client implementation for a SSL server with trust store to
 * validate the server's SSL certificate.
 * Read a key store file (JKS by default) from the file system.
 */
public class IAJsonRpcClientSSLTrustStore extends IAJsonRpcClientSSLTrustCA {
    
    /** Define the secure socket layer protocol. */
    protected static final String PROTOCOL = "TLS";

    /** Define the key store type. */
    protected static final String KEY_STORE_TYPE = "JKS";

    /** Define the secure socket layer protocol. */
    protected String strProtocol = PROTOCOL;

    /** Define the key store type. */
    protected String strKeyStoreType = KEY_STORE_TYPE;

    /** Define the client store. */
    protected String strClientStore;

    /** Define the client store password. */
    protected String strClientStorePasswd;

    /** Define the trust store. */
    protected String strTrustStore;

    /** Define the trust store password. */
    protected String strTrustStorePasswd;

    /** SSL socket factory. */
    protected SSLSocketFactory m_sslSocketFactory = null;

    /**
     * Create the SSL socket factory from the client store and the trust store.
     *
     * @exception KeyManagementException
     * @exception Exception
     */
    public void init() throws KeyManagementException, Exception {

        SSLContext sslContext = SSLContext.getInstance(strProtocol);
        sslContext.init(getKeyManagers(),
                        getTrustManagers(),
                        new SecureRandom());
        m_sslSocketFactory = sslContext.getSocketFactory();
    }

    /**
     * Set protocol.
     *
     * @param strProtocol protocol.
     */
    public void setProtocol(String strProtocol) {
        this.strProtocol = strProtocol;
    }

    /**
     * Set key store type.
     *
     * @param strType key store type.
     */
    public void setKeyStoreType(String strType) {
        this.strKeyStoreType = strType;
    }

    /**
     * Set client store.
     *
     * @param strStore client store.
     */
    public void setClientStore(String strStore) {
        this.strClientStore = strStore;
    }

    /**
     * Set client store password.
     *
     * @param strPassword client store password.
     */
    public void setClientStorePassword(String strPassword) {
        this.strClientStorePasswd = strPassword;
    }

    /**
     * Set trust store.
     *
     * @param strStore trust store.
     */
    public void setTrustStore(String strStore) {
        this.strTrustStore = strStore;
    }

    /**
     * Set trust store password.
     *
     * @param strPassword trust store password.
     */
    public void setTrustStorePassword(String strPassword) {
        this.strTrustStorePasswd = strPassword;
    }

    /**
     * Get the key managers from the client store.
     *
     * @return key managers, or null if the client store can't be used.
     */
    protected KeyManager[] getKeyManagers() {

        KeyManager[] managers = null;

        try {
            KeyStore keyStore = getStore(strClientStore, strClientStorePasswd);
            KeyManagerFactory sslKeyManagerFactory = KeyManagerFactory.getInstance(
                                                          KeyManagerFactory.getDefaultAlgorithm());
            sslKeyManagerFactory.init(keyStore, strClientStorePasswd.toCharArray());
            managers = sslKeyManagerFactory.getKeyManagers();
        } catch(Exception e) {
        }
        return managers;
    }

    /**
     * Get the trust managers from the trust store.
     *
     * @return trust managers, or null if no trust store is set; fails if a set trust store can't
     *         be used.
     */
    protected TrustManager[] getTrustManagers() {

        TrustManager[] managers = null;

        try {
            KeyStore keyStore = getStore(strTrustStore, strTrustStorePasswd);
            TrustManagerFactory sslTrustManagerFactory = TrustManagerFactory.getInstance(
                                                             TrustManagerFactory.getDefaultAlgorithm());
            sslTrustManagerFactory.init(keyStore);
            managers = sslTrustManagerFactory.getTrustManagers();
        } catch(Exception e) {
            if (strTrustStore != null) {
                throw new IllegalStateException("Cannot load trust store", e);
            }
        }
        return managers;
    }

    /**
     * Load a key store from a file.
     *
     * @param strFilename file name.
     * @param strPassword password.
     * @return key store.
     */
    protected KeyStore getStore(String strFilename,
                                String strPassword) throws Exception {

        KeyStore keyStore = KeyStore.getInstance(strKeyStoreType);
        InputStream streamInput = null;

        try {
            streamInput = new FileInputStream(strFilename);
            keyStore.load(streamInput, strPassword != null ? strPassword.toCharArray() : null);
        } finally {
            if (streamInput != null) {
                streamInput.close();
            }
        }
        return keyStore;
    }

    /**
     * Get a http connection.
     * If the connection is a SSL connection, set the SSL socket factory.
     *
     * @return http connection.
     */
    @Override
    protected HttpURLConnection getConnection() throws IOException {

        HttpURLConnection netConnection;
        netConnection = (HttpURLConnection)netUrl.openConnection();

        if (netConnection instanceof HttpsURLConnection) {
            ((HttpsURLConnection)netConnection).setSSLSocketFactory(m_sslSocketFactory);
        }

        return netConnection;
    }
}
