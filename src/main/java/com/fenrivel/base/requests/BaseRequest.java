/*
 * Runs one HTTPS call on a background thread and delivers the result on the main thread through an
 * IRequest callback. The constructor joins the API_URL string resource with a relative path.
 * doInBackground sends the current user's token as the Authorization header, writes any parameters
 * form-encoded into the body and reads the whole response as text. onPostExecute passes the status
 * code, text and any IOException to the delegate. Subclasses only fix the method and path.
 */
package com.fenrivel.base.requests;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenrivel.base.R;
import com.fenrivel.base.models.CurrentUser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class BaseRequest extends AsyncTask<Void, Void, String> {

    private String API_URL = null;
    private String REQUEST_URL = null;
    private String METHOD = null;
    private Uri.Builder PARAMS = null;
    private IRequest delegate = null;
    private Integer responseCode = null;
    private Exception error = null;

    public BaseRequest(String method, String url, @Nullable Uri.Builder parameters, IRequest response, Context context) {
        METHOD = method;
        PARAMS = parameters;
        delegate = response;
        API_URL = context.getResources().getString(R.string.API_URL);
        // The path is appended with no separator, so "/pushToken/update" follows API_URL directly.
        REQUEST_URL = API_URL + url;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpsURLConnection urlConnection = null;
        BufferedReader reader = null;
        String responseJsonStr = null;

        try {
            URL url = new URL(REQUEST_URL);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod(METHOD);
            // The token is read when the task executes, not when it is built, so a login in
            // between is picked up.
            urlConnection.setRequestProperty("Authorization", CurrentUser.shared.getToken());
            urlConnection.setDoInput(true);

            if(METHOD.equals("POST")) {
                urlConnection.setDoOutput(true);
            }
            // Parameters go in the body as an encoded query string such as a=1&b=2, not in the
            // URL.
            if(PARAMS != null) {
                String query = PARAMS.build().getEncodedQuery();
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
            }
            responseCode = urlConnection.getResponseCode();
            urlConnection.connect();

            // Any status other than 200, including other 2xx codes, reads the error stream so the
            // delegate still gets the server's body.
            InputStream inputStream = responseCode == HttpsURLConnection.HTTP_OK ? urlConnection.getInputStream() : urlConnection.getErrorStream();
            StringBuffer buffer = new StringBuffer();
            // With no body the result is null, while responseCode stays set.
            if (inputStream == null) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            if (buffer.length() == 0) {
                return null;
            }
            responseJsonStr = buffer.toString();
        } catch (IOException e) {
            error = e;
            Log.e("Request", "Error", e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    Log.e("Request", "Error closing stream", e);
                }
            }
        }
        return responseJsonStr;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        delegate.callback(responseCode, s, error);
    }
}
