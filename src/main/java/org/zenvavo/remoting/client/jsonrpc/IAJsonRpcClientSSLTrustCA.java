package org.zenvavo.remoting.client.jsonrpc;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLException;

import org.zenvavo.remoting.client.IARpcCallbackInterface;
import org.zenvavo.remoting.client.IARpcClientInterface;
import org.zenvavo.remoting.exception.IARpcException;
import org.zenvavo.remoting.exception.IAUnmarshalException;
import org.zenvavo.remoting.serializer.IASerializerInterface;

/**
 * Simple JSON-RPC client implementation for a SSL/TLS capable server.
 */
public class IAJsonRpcClientSSLTrustCA implements IARpcClientInterface {

    /** Default http method. */
    public static final String HTTP_METHOD = "POST";

    /** Default character set. */
    public static final String CHARACTER_SET = "UTF-8";

    /** Default content type. */
    public static final String CONTENT_TYPE = "application/json";

    /** Default buffer size. */
    public static final int BUFFER_SIZE = 2048;

    /** Default user agent. */
    public static final String USER_AGENT = "zenvavo-remoting";

    /** Default time out (0 = infinite timeout). */
    public static final int TIMEOUT = 0;

    /** Default number of retries. */
    public static final int RETRY = 0;

    /** Default compression. */
    public static final boolean COMPRESSION = true;

    /** Define the net url. */
    protected URL netUrl;

    /** The size of the buffer to use when reading from the stream. */
    protected int nBufferSize = BUFFER_SIZE;

    /**
     * The name of the character set (encoding) in which request and response
     * text is encoded.
     */
    protected String strCharacterSet = CHARACTER_SET;

    /** The content type of the JSON-RPC request and response. */
    protected String strContentType = CONTENT_TYPE;

    /** The name of the user agent used in the header. */
    protected String strUserAgent = USER_AGENT;

    /**
     * Time out which is used when the client tries to establish a connection to
     * the server, or while reading data from the server.
     */
    protected int nTimeOut = TIMEOUT;

    /** Number of retries. Default of 0 means the retry is switch off. */
    protected int nRetry = RETRY;

    /**
     * Decide if the client asks the server for a compressed response
     * (gzip, deflate).
     */
    protected boolean bCompression = COMPRESSION;

    /** Used object serialization. */
    protected IASerializerInterface iaSerializer;

    /**
     * Set url.
     *
     * @param netUrl url.
     */
    public void setUrl(URL netUrl) {
        this.netUrl = netUrl;
    }

    /**
     * Set url from string.
     *
     * @param strUrl url.
     */
    public synchronized void setUrl(String strUrl) {

        try {
            this.netUrl = new URL(strUrl);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Set serializer.
     *
     * @param iaSerializer serializer.
     */
    public void setSerializer(IASerializerInterface iaSerializer) {
        this.iaSerializer = iaSerializer;
    }

    /**
     * Set buffer size.
     *
     * @param nBufferSize buffer size.
     */
    public void setBufferSize(int nBufferSize) {
        this.nBufferSize = nBufferSize;
    }

    /**
     * Set character set.
     *
     * @param strCharacterSet character set.
     */
    public void setCharacterSet(String strCharacterSet) {
        this.strCharacterSet = strCharacterSet;
    }

    /**
     * Set user agent.
     *
     * @param strUserAgent user agent.
     */
    public void setUserAgent(String strUserAgent) {
        this.strUserAgent = strUserAgent;
    }

    /**
     * Set time out.
     *
     * @param nTimeOut time out.
     */
    public void setTimeOut(int nTimeOut) {
        this.nTimeOut = nTimeOut;
    }

    /**
     * Set number of retries.
     *
     * @param nRetry number of retries.
     */
    public void setRetry(int nRetry) {
        this.nRetry = nRetry;
    }

    /**
     * Set compression.
     *
     * @param bCompression compression.
     */
    public void setCompression(boolean bCompression) {
        this.bCompression = bCompression;
    }

    /**
     * Invoke a remote service synchronously.
     *
     * @param classReturnType class of the return type.
     * @param strMethod name of the service.
     * @param arrayParameter array of the parameters.
     * @return result of the service call.
     * @throws IARpcException if
     *         - test request id and response id doesn't match,
     *         - transport message contains error,
     *         - sending request failed,
     *         - unmarshalling response failed.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T invokeSync(Class<T> classReturnType,
                               String strMethod,
                               Object... arrayParameter) throws IARpcException {

        IAJsonRpcRequest iaRequest = new IAJsonRpcRequest();
        
        try {
            iaRequest.setMethod(strMethod);
            iaRequest.setParams(arrayParameter);
            iaRequest.setRandomizeID();

            IAJsonRpcResponse iaResponse =
                            (IAJsonRpcResponse)iaSerializer.unmarshalObject(
                                               IAJsonRpcResponse.class,
                                               sendRequest(iaSerializer.marshalObject(iaRequest)));
            if (!iaRequest.getID().equals(iaResponse.getID())) {
                throw new IARpcException(1040);
            }
            if (iaResponse.hasError()) {
                throw new IARpcException(iaResponse.getError().getCode(),
                                         iaResponse.getError().getMsg());
            }
            return (T)((classReturnType == null || classReturnType == Object.class)
                            ? iaResponse.getResult()
                            : iaSerializer.unmarshalObject(
                                               classReturnType,
                                               iaResponse.getResult()));
        } catch (IAUnmarshalException e) {
            throw new IARpcException(1040, e);
        }
    }

    /**
     * Invoke a remote service asynchronously.
     *
     * @param iaCallback callback object to retreive the asynchronous result.
     * @param classReturnType class of the return type.
     * @param strMethod name of the service.
     * @param arrayParameter array of the parameters.
     */
    public void invokeAsync( final IARpcCallbackInterface iaCallback,
                             final Class<?> classReturnType,
                             final String strMethod,
                             final Object... arrayParameter) {

        if (iaCallback == null) {
            throw new NullPointerException();
        }

        new Thread(new Runnable() {
            public void run() {
                try {
                    iaCallback.onResult(invokeSync(classReturnType,
                                                   strMethod,
                                                   arrayParameter));
                } catch (IARpcException e) {
                    iaCallback.onError(e.getCode());
                }
            }
        }).start();
    }

    /**
     * Send a request to the server and read the response. The request is
     * repeated while the response is empty and retries are left.
     *
     * @param strRequest request
     * @return response
     * @throws IARpcException if sending http request failed.
     */
    public String sendRequest(String strRequest) {

        byte[] arrayRequest;

        HttpURLConnection netConnection = null;
        CharArrayWriter ioResponse;

        int nCountRetry = 0;

        try {
            arrayRequest = strRequest.getBytes(strCharacterSet);
            do {
                netConnection = getConnection();
                netConnection.setDoInput(true);
                netConnection.setDoOutput(true);
                netConnection.setRequestMethod(HTTP_METHOD);
                netConnection.setRequestProperty("Content-Type", strContentType);
                netConnection.setRequestProperty("Content-Length",
                                                 String.valueOf(arrayRequest.length));
                netConnection.setRequestProperty("User-agent", strUserAgent);

                if (bCompression) {
                    netConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                }
                netConnection.setReadTimeout(nTimeOut);
                netConnection.setConnectTimeout(nTimeOut);

                OutputStream streamRequest = new BufferedOutputStream(
                                                 netConnection.getOutputStream(),
                                                 nBufferSize);

                streamRequest.write(arrayRequest);
                streamRequest.flush();
                streamRequest.close();

                BufferedReader streamResponse = new BufferedReader(
                                                    new InputStreamReader(
                                                        getResponseStream(netConnection),
                                                        strCharacterSet),
                                                    nBufferSize);
                ioResponse = new CharArrayWriter();

                char[] arrayBuffer = new char[nBufferSize];
                for (int nCountBytes;
                     (nCountBytes = streamResponse.read(arrayBuffer,
                                                        0,
                                                        nBufferSize)) != -1 ;) {

                    ioResponse.write(arrayBuffer, 0, nCountBytes);
                }
                nCountRetry++;
            } while ((ioResponse.size() == 0) && (nCountRetry <= nRetry));

            return ioResponse.toString();
        } catch (UnknownHostException e) {
            throw new IARpcException(1100,
                                     e.getMessage());
        } catch (SSLException e) {
            throw new IARpcException(1110,
                                     e.getMessage());
        } catch (IOException e) {
            throw new IARpcException(1080,
                                     e.getMessage());
        } finally {
            // Release the connection resources.
            if (netConnection != null) {
                netConnection.disconnect();
            }
        }
    }

    /**
     * Get the response stream, decompressed according to its content encoding.
     *
     * @param netConnection http connection.
     * @return response stream.
     */
    private InputStream getResponseStream(HttpURLConnection netConnection) throws IOException {

        InputStream streamInput = netConnection.getInputStream();
        String strEncoding = netConnection.getContentEncoding();
        if ("gzip".equalsIgnoreCase(strEncoding)) {
            return new GZIPInputStream(streamInput);
        }
        if ("deflate".equalsIgnoreCase(strEncoding)) {
            return new InflaterInputStream(streamInput);
        }
        return streamInput;
    }

    /**
     * Get a http connection.
     *
     * @return http connection.
     */
    protected HttpURLConnection getConnection() throws IOException {

        return (HttpURLConnection)netUrl.openConnection();
    }
}
