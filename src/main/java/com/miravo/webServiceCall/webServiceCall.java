/*
 * Performs a blocking HTTP GET on the given URL and parses the full response body as a JSON array.
 * It relaxes the calling thread's StrictMode policy so it can run on the main thread, and on any
 * failure it returns null and reports the exception in a toast posted to the UI thread.
 */
package com.miravo.webServiceCall;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class webServiceCall {

    Context context;

    JSONArray array;
    public JSONArray webServiceCall1(final Context context,String url) {

        Log.e("InPrograse",url.toString());
        // Allowing all operations disables the check that would otherwise throw
        // NetworkOnMainThreadException when this runs on the UI thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Cleared on every call so a failed request returns null instead of an earlier result.
        array = null;

        HttpClient http = new DefaultHttpClient();
        HttpGet http_get = new HttpGet(url);
        HttpResponse http_response;

        try {
            http_response = http.execute(http_get);
            HttpEntity http_entity = http_response.getEntity();

            BufferedReader readline = new BufferedReader
                    (new InputStreamReader(http_entity.getContent()));

            StringBuffer sb = new StringBuffer();
            String line = null;

            while ((line = readline.readLine()) != null) {

                sb.append(line);
            }
            String result = sb.toString();
            Log.e("Webservice", result.toString());

             // Throws JSONException if the body is a JSON object or not JSON at all, which lands
             // in the catch below.
             array = new JSONArray(result);

            for(int i=0;i<array.length();i++)
            {
            }

        } catch (final Exception e) {

            Log.e("Exception", e.toString());
            // The call may run in a background task: the toast is shown on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, "Exception is"+e, Toast.LENGTH_LONG).show();
                }
            });
        }
        return array;
    }
}
