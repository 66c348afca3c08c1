/*
 * Offers two ways to reach the server. The Retrofit path hands out proxies for Iinit and IAuth,
 * and HttpBaseService.retrofit builds each one on a fresh client for the given TYPE. The AsyncTask
 * path, requestDataWithLaw, parses the params text as JSON and has REST POST it on a background
 * thread. REST then reports through the RequestListener held in this Http instance, so a later
 * call on the same instance replaces the listener that earlier unfinished tasks report to.
 */
package com.samsung.worldcup.base.http;

import android.os.AsyncTask;

import com.samsung.worldcup.base.listener.RequestListener;
import com.samsung.worldcup.base.model.BaseModel;
import com.samsung.worldcup.base.utils.CommonUtils;

import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class Http extends HttpBaseService {
    public interface Iinit {
        /**
         * Because encoded is true, Retrofit inserts the host text without escaping it, so it may
         * contain slashes.
         */
        @GET("{host}/solter/emoji/index.json")
        Call<BaseModel> appVersion(@Path(value = "host", encoded = true) String host);
    }

    public interface IAuth {
    }

    public static Iinit init(TYPE type) {
        return (Iinit) retrofit(Iinit.class, type);
    }

    public static IAuth auth(TYPE type) {
        return (IAuth) retrofit(IAuth.class, type);
    }

    private RequestListener mRequestListener;

    /**
     * The listener is stored before the task starts because REST reads it on completion. A
     * malformed URL or invalid JSON in params throws here, so the failure is reported at once on
     * the calling thread.
     */
    public void requestDataWithLaw(RequestListener requestListener, String strUrl, String params) {
        mRequestListener = requestListener;

        try {
            CommonUtils.log("url: "+strUrl);
            REST rest = new REST();
            // doInBackground reads url, so it has to be set before execute.
            rest.url = new URL(strUrl);
            rest.execute(new JSONObject(params));
        } catch (Exception e) {
            e.printStackTrace();
            if (mRequestListener != null)
                mRequestListener.onRequestFail();
        }
    }

    public class REST extends AsyncTask<JSONObject, Void, String> {

        public URL url;

        @Override
        protected String doInBackground(JSONObject... params) {
            try {
                String jsonParams = params[0].toString();
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost(url.toURI());
                    post.setHeader("Content-Type", "application/json; charset=utf-8");
                    post.setEntity(new StringEntity(jsonParams, "UTF-8"));

                    HttpResponse response = client.execute(post);
                    // The body text is returned whatever the status code. Only an exception yields
                    // null, which onPostExecute reports as a failure.
                    return EntityUtils.toString(response.getEntity());
                } finally {
                    // Each call has its own client, so its connections are closed here.
                    client.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                CommonUtils.log("----->" + e.getLocalizedMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                if (mRequestListener != null)
                    mRequestListener.onRequestSuccess(response);
            } else {
                if (mRequestListener != null)
                    mRequestListener.onRequestFail();
            }
        }
    }
}
