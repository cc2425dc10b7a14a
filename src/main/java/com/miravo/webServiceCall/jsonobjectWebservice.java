/*
 * Fetches a URL with an HTTP GET, reads the whole response body as text and parses it as a JSON
 * object, logging both the URL and the body. Any failure is logged and swallowed rather than
 * thrown to the caller.
 */
package com.miravo.webServiceCall;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class jsonobjectWebservice {

    /**
     * Kept between calls, since it is only assigned after a successful parse.
     */
    JSONObject obj;
    public JSONObject jsonobjectWebserviceCall(String url) {

        Log.e("urlMr_Ms2",url);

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

            // Lines are joined without separators; this still parses because JSON ignores
            // whitespace between tokens.
            while ((line = readline.readLine()) != null) {

                sb.append(line);
            }
            String result = sb.toString();
            Log.e("result", result);

            obj = new JSONObject(result);

        } catch (Exception e) {

            Log.e("Exception", e.toString());
        }
        return obj;
    }
}
