/*
 * Runs on an OkHttp thread and passes the four guide strings to ChannelBarView's handler, which
 * runs on the main looper.
 */
package com.view;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Reads the guide's answer and hands it to the channel bar's handler; anything else leaves the guide empty.
class EpgCallback implements Callback {
    final ChannelBarView channelBarView;

    EpgCallback(ChannelBarView channelBarView) {
        this.channelBarView = channelBarView;
    }

    public void onFailure(Call call, IOException e) {
    }

    public void onResponse(Call call, Response response) throws IOException {
        try (ResponseBody body = response.body()) {
            // Only a 200 counts; a 404 or any other status ends here and leaves the guide
            // untouched.
            if (response.code() != 200) return;
            JSONObject epg = new JSONObject(body.string());
            JSONObject current = epg.getJSONObject("current");
            JSONObject next = epg.getJSONObject("next");
            Message message = Message.obtain();
            // Current name and time, then next name and time, is the index order ChannelBarHandler
            // reads. A missing object or key throws before any message is sent.
            message.obj = new String[]{current.getString("name"), current.getString("time"), next.getString("name"), next.getString("time")};
            channelBarView.handler.sendMessage(message);
        } catch (JSONException ignored) {
        }
    }
}
