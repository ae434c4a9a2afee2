/*
 * Performs one blocking HTTP request with an optional JSON body and returns the reply parsed as
 * JSON. Callers set headers and a body before execute. execute then opens the connection, applies
 * the stored headers, sends according to the method, reads the reply and disconnects. These steps
 * share the connection held in a field, so they must run in this order, one execute call at a time
 * per instance.
 */
package com.talmevo.app.dataKit;

import de.bellavo.android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DKApiRequest {

    private URL url;
    private String method;

    public void setPostMessage(JSONObject message) {
        this.message = message;
    }

    private JSONObject message;
    private HttpURLConnection connection;
    private HashMap<String, String> headers = new HashMap<>();


    public DKApiRequest(URL url, String method) {
        this.url = url;
        this.method = method;
        this.message = null;
    }


    public JSONObject execute() throws IOException {
        openConnection();

        // Only POST writes the message body. DELETE connects explicitly, and other methods such as
        // GET connect when the response stream is requested.
        if(method.equals("POST"))
            sendMessage();
        else if(method.equals("DELETE"))
            connect();

        JSONObject response = parseResponse();
        // An IOException while reading the reply skips this disconnect and propagates to the
        // caller.
        closeConnection();

        return response;

    }

    private void sendMessage() {
        try {
            connection.setDoOutput(true);
            OutputStreamWriter os = new OutputStreamWriter(connection.getOutputStream());
            os.write(message.toString());
            os.close();
            // A status other than 201 Created is only logged, and the reply is still read by
            // parseResponse.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED)
                Log.d("POST ERROR");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void connect()
    {
        try {
            connection.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private JSONObject parseResponse() throws IOException {
        JSONObject response = new JSONObject();
        try {

            // getInputStream throws an IOException for HTTP error statuses, and that exception
            // propagates out of execute.
            InputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;

            // Lines are joined without their line breaks, which JSON parsing does not need.
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr);

            response = new JSONObject(responseStrBuilder.toString());
        } catch (JSONException e) {
            // A reply that is not a JSON object yields the empty object created above.
            e.printStackTrace();
        }
        return response;
    }


    private void openConnection() {
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            e.printStackTrace();
        }

        setConnectionHeaders();
    }


    private void closeConnection() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Headers take effect only if they are set before execute, because they are copied when the
     * connection opens.
     */
    public void setHeader(String headerName, String headerValue) {
        headers.put(headerName, headerValue);
    }


    private void setConnectionHeaders() {
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // 60000 ms gives one minute each for connecting and for reading.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);

        // Custom headers are applied after the defaults, so a caller can replace Content-Type.
        for (Map.Entry<String, String> header : headers.entrySet())
            connection.setRequestProperty(header.getKey(), header.getValue());
    }
}
