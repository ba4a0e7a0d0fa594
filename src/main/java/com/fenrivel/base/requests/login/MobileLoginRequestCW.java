/*
 * Sends a POST with a JSON body to the API base URL plus the mobile register endpoint, off the
 * main thread, and hands the HTTP status, the body text and any I/O exception to the
 * ResponseCallback. The constructor fixes the URL, the header values and the body. doInBackground
 * fills responseCode and error as it runs, and onPostExecute reads those fields afterwards on the
 * UI thread, so the callback sees whatever state the background step left.
 */
package com.fenrivel.base.requests.login;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenrivel.base.constants.Endpoint;
import com.fenrivel.base.interfaces.ResponseCallback;

import app.shared.core.environment.EnvironmentConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class MobileLoginRequestCW extends AsyncTask<Void, Void, String> {

    private String API_URL = null;
    private String REQUEST_URL = null;
    private String METHOD = null;
    private String PARAMS = null;
    private ResponseCallback delegate = null;
    private Integer responseCode = null;
    private Exception error = null;
    private String token;
    private String ctoken;

    public MobileLoginRequestCW(ResponseCallback response, String token, String ctoken, String params, Context context) {
        this.METHOD = "POST";
        this.PARAMS = params;
        this.delegate = response;
        this.token = token;
        this.ctoken = ctoken;
        // Without a context the request URL stays null, so the URL constructor in doInBackground
        // throws MalformedURLException, which the IOException catch turns into a null result with
        // error set.
        if (context != null) {
            this.API_URL = EnvironmentConfig.instance.getApiUrl();
            this.REQUEST_URL = API_URL + Endpoint.MOBILE_REGISTER.value();
        }
    }

    @Override
    protected String doInBackground(Void... arg) {
        HttpsURLConnection con = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(REQUEST_URL);
            con = (HttpsURLConnection) url.openConnection();


            con.setRequestMethod(METHOD);
            con.setRequestProperty("cas-sig", this.token);
            con.setRequestProperty("csec", this.ctoken);

            con.setRequestProperty("Content-Type", "application/octet-stream");

            // setRequestProperty replaces an earlier value for the same key, so the request goes
            // out as application/json.
            con.setRequestProperty("Content-Type", "application/json");

            con.setDoInput(true);

            if (METHOD.equals("POST")) {
                con.setDoOutput(true);

                if (PARAMS != null) {
                    OutputStream os = con.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(PARAMS);
                    writer.flush();
                    writer.close();
                    os.close();
                }
            }

            responseCode = con.getResponseCode();
            con.connect();

            InputStream inputStream;
            // Only status 200 reads the normal stream; any other code, even 201, reads the error
            // stream, which can be null and then yields a null result.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                inputStream = con.getInputStream();
            } else {
                inputStream = con.getErrorStream();
            }

            StringBuffer buffer = new StringBuffer();

            if (inputStream == null) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, so a one-line body "ok" comes back as "ok\n";
                // an empty body returns null instead of an empty string.
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0) {
                return null;
            }

            return buffer.toString();
        } catch (IOException e) {
            error = e;
            Log.e("Request", "Error", e);
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e("Request", "Error closing stream", e);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // responseCode is still null if the failure came before the status was read, so the
        // callback must accept a null code.
        delegate.onResponse(responseCode, result, error);
    }
}
