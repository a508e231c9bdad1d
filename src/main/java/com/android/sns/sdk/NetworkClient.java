/*
 * Sends HTTP requests described by an HttpRequest and wraps each outcome in an ApiError that
 * carries a code plus either a response string or a saved file path. request() checks
 * connectivity, then dispatches on the request type, ignoring case, to requestGet, requestPost or
 * download. GET and POST share openConnection for default headers and 5-second timeouts. On a 200
 * they read the body and, unless the request wants the raw response, pass it through
 * decodeResponse. Caught exceptions are printed and end in ApiError.unexpected(). One shared
 * instance is built by SingletonHolder and reached through getInstance().
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkClient
{
    private final String className = getClass().getName();

    private final String postMethod = HttpRequest.POST;

    private final String getMethod = HttpRequest.GET;
    
    /**
     * DOWNLOAD is not sent as an HTTP verb: it routes to download(), which never calls
     * setRequestMethod, so the platform default applies.
     */
    private final String downloadMethod = HttpRequest.DOWNLOAD;
    
    /**
     * Read only by requestGet on a 301 or 302 to find the next URL.
     */
    private final String locationHeader = "Location";

    public static class SingletonHolder
    {
        /**
         * Created when SingletonHolder is first initialised; the private NetworkClient constructor
         * leaves this as the only instance.
         */
        private static volatile NetworkClient instance = new NetworkClient();

        private SingletonHolder()
        {
        }

        public static NetworkClient getInstance()
        {
            return instance;
        }
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static NetworkClient getInstance()
    {
        return SingletonHolder.getInstance();
    }

    private NetworkClient()
    {
    }

    /**
     * Builds the connection but does not connect. Request headers are applied after the defaults,
     * so a request header with the same name, such as Content-Type, replaces the default value.
     */
    private HttpURLConnection openConnection(HttpRequest request, String method) throws IOException
    {
        URL url = new URL(request.getUrl());

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "Application/json");
        connection.setRequestProperty("Accept-CharSet", "UTF-8");
        applyHeaders(connection, request.getHeaders());
        connection.setRequestMethod(method);
        // Turned off so requestGet sees a 301 or 302 and follows Location itself; requestPost
        // instead returns such codes as a message.
        connection.setInstanceFollowRedirects(false);
        
        return connection;
    }

    private void applyHeaders(HttpURLConnection connection, Map<String, String> headers)
    {
        // A null or empty map leaves only the defaults from openConnection.
        if (headers == null || headers.size() <= 0)
        {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet())
        {
            String name = entry.getKey();

            String data = entry.getValue();
            connection.setRequestProperty(name, data);
        }
    }

    /**
     * Skips the connectivity check and response-code handling that GET and POST use. On success
     * the ApiError's second value is a file path, not the content.
     */
    public ApiError download(Context context, HttpRequest request)
    {
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl()))
        {
            return ApiError.unacceptableUrl();
        }

        try
        {
            URL url = new URL(request.getUrl());
            URLConnection connection = url.openConnection();
            
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("Charset", "UTF-8");
            
            InputStream inputStream = connection.getInputStream();
            
            // The name comes only from the URL, so repeated downloads of one URL write to the same
            // cache path.
            String fileName = CryptoUtil.md5(request.getUrl());
            String path = context.getCacheDir() + "/temp/" + fileName;
            StreamUtil.saveToPath(inputStream, path);
            
            return  new ApiError(ErrorCode.HTTP_OK, path);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Reached only after a caught exception, since the try block always returns.
        return ApiError.unexpected();
    }

    /**
     * Offline requests get networkInvalid before any method is tried. Matching ignores case, so a
     * type of "get" selects requestGet; any type that matches none of the three gives
     * unacceptableMethod.
     */
    public ApiError request(Context context, HttpRequest request)
    {
        // Step 1. Check the network status
        if (!NetworkUtil.isNetworkAvailable(context))
        {
            return ApiError.networkInvalid();
        }

        if (getMethod.equalsIgnoreCase(request.getRequestType()))
        {
            //request get
            
            return requestGet(context, request);
        }
        else if (postMethod.equalsIgnoreCase(request.getRequestType()))
        {
            // request post

            return requestPost(context, request);
        }
        else if (downloadMethod.equalsIgnoreCase(request.getRequestType()))
        {
            // request download

            return download(context, request);
        }

        return ApiError.unacceptableMethod();
    }

    public ApiError requestGet(Context context, HttpRequest request)
    {
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl()))
        {
            return ApiError.unacceptableUrl();
        }

        request.logUrl();

        HttpURLConnection connection = null;
        // Declared outside the try so the StringIndexOutOfBoundsException handler can report the
        // raw body that was read before decoding failed.
        String response = "";
        try
        {
            connection = openConnection(request, getMethod);
            connection.connect();
            
            int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                // get request

                response = StreamUtil.readAll(connection.getInputStream());
                // a raw-response request keeps the undecoded response
                if (!request.isRawResponse())
                {
                    response = decodeResponse(response);
                }

                // An empty result after decoding, for example when URL decoding failed and left it
                // empty, becomes decodeError rather than an OK.
                if (StringUtil.isNotEmptyString(response))
                {
                    return new ApiError(ErrorCode.HTTP_OK, response);
                }

                return ApiError.decodeError();
            }
            else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT)
            {
                // no data

                return ApiError.noContent();
            }
            else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM)
            {
                // redirect
                String redirectUrl = connection.getHeaderField(locationHeader);
                // Changes the caller's request, so afterwards it holds the last URL tried. The
                // recursive call opens its own connection; this one is disconnected by finally
                // once that call returns.
                request.setUrl(redirectUrl);
                
                return requestGet(context, request);
            }

            // Any other status, for example 404, returns an error whose message is the code as
            // text, "404".
            return ApiError.fromMessage("" + responseCode);

        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (StringIndexOutOfBoundsException e)
        {
            // This exception is declared by decodeResponse. It is reported as the custom event
            // OUTOFINDEX with the URL, request body and raw response.
            e.printStackTrace();

            if (request != null)
            {
                ProgressReport.reportCustomEvent(context, "OUTOFINDEX",
                        " url " + request.getUrl() + " req " + request.getBody() + " resp " + response);
            }
        }
        finally
        {
            // Runs on every exit, including the returns inside try, so each connection is
            // released.
            if (connection != null)
            {
                connection.disconnect();
            }
        }

        // Reached only after a caught exception, because every branch in the try returns.
        return ApiError.unexpected();
    }

    public ApiError requestPost(Context context, HttpRequest request)
    {
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl()))
        {
            return ApiError.unacceptableUrl();
        }

        request.logUrl();

        OutputStream outputStream = null;

        HttpURLConnection connection = null;

        String response = "";

        try
        {
            connection = openConnection(request, postMethod);
            // Must be set before getOutputStream, or the connection refuses to open an output
            // stream for the body.
            connection.setDoOutput(true);

            outputStream = connection.getOutputStream();
            // The body is sent as UTF-8 bytes. Opening the output stream already connects, so the
            // later connect() call has no further effect.
            outputStream.write(request.getBody().getBytes("UTF-8"));

            connection.connect();

            int responseCode = connection.getResponseCode();

            // 200 ok
            // 204 no data
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                // 执行POST请求
                response = StreamUtil.readAll(connection.getInputStream());
                // a raw-response request keeps the undecoded response
                if (!request.isRawResponse())
                {
                    response = decodeResponse(response);
                }

                if (StringUtil.isNotEmptyString(response))
                {
                    return new ApiError(ErrorCode.HTTP_OK, response);
                }

                return ApiError.decodeError();
            }
            else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT)
            {
                // 无数据
                return ApiError.noContent();
            }
            // There is no redirect handling here: with following disabled, a 302 comes back as the
            // message "302".
            return ApiError.fromMessage("" + responseCode);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (StringIndexOutOfBoundsException e)
        {
            e.printStackTrace();

            if (request != null)
            {
                ProgressReport.reportCustomEvent(context, "OUTOFINDEX",
                        " url " + request.getUrl() + " req " + request.getBody() + " resp " + response);
            }
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }

            // Closed after disconnect; a failure to close is only printed and does not change the
            // returned result.
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return ApiError.unexpected();
    }

    /**
     * Passes the text through Base64Codec.decode, then URL-decodes it as UTF-8; null or empty
     * input returns "" without decoding. The declared exception is left for callers to catch and
     * report.
     */
    private String decodeResponse(String response) throws StringIndexOutOfBoundsException
    {
        if (StringUtil.isNotEmptyString(response))
        {
            String responseStr = Base64Codec.decode(response);

            String result ="";

            try
            {
                // If UTF-8 were unsupported, result stays "" and the caller returns decodeError.
                result = URLDecoder.decode(responseStr, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            return result;
        }

        return "";
    }
}
