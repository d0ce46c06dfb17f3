/*
 * Plays the first of the launch intent's sources in one of two video views, which the "ijk" extra
 * picks, and shows the channel bar with the title, number and source count. It also asks the
 * server for an update offer. That answer arrives on an OkHttp thread in onResponse, which posts
 * the dialog to the UI thread. OK or Enter opens the chosen view's overlay, and onPrepared applies
 * the "layout" extra, but only to the non-IJK view.
 */
package cn.tv.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.view.ChannelBarView;
import com.view.IJKVideoView;
import com.view.UpdateDialogFragment;
import com.view.XVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import cn.starlive.tv.R;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PlayerActivity extends Activity implements MediaPlayer.OnPreparedListener, Callback {
    /**
     * Set to each new player in onCreate, so it refers to the most recently created one.
     */
    public static PlayerActivity instance;
    /**
     * onCreate sets exactly one of these two; onKeyDown picks between them by testing ijkVideoView
     * for null.
     */
    private XVideoView xVideoView;
    private IJKVideoView ijkVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_player);
        Intent intent = getIntent();
        // Must hold at least one URL: the first is played, and the array length is the source
        // count shown in the bar.
        String[] sources = intent.getStringArrayExtra("sources");
        VideoView videoView;
        if (intent.getBooleanExtra("ijk", false)) {
            videoView = this.ijkVideoView = new IJKVideoView(this);
        } else {
            videoView = this.xVideoView = new XVideoView(this);
            // Only this view gets the prepared listener, so onPrepared is reached from the X view
            // alone and xVideoView is set there.
            this.xVideoView.setOnPreparedListener(this);
        }
        ViewGroup container = findViewById(R.id.video_container);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setVideoPath(sources[0]);
        videoView.start();
        ChannelBarView channelBar = findViewById(R.id.channel_bar);
        channelBar.show(intent.getStringExtra("title"), intent.getIntExtra("number", 0), 0, sources.length);
        // serverUrl is static and must already be set, by SplashActivity or a test, before this
        // line builds the URL.
        Request request = new Request.Builder().url(SplashActivity.serverUrl + "/apps/update.php").build();
        HttpClients.getHttpClient().newCall(request).enqueue(this);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.xVideoView.setVideoLayout(getIntent().getIntExtra("layout", 0), mediaPlayer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (this.ijkVideoView != null) {
                // The play button takes its size from the video's height.
                this.ijkVideoView.setVideoHeight(this.ijkVideoView.getHeight());
                this.ijkVideoView.showProgressBar(this, this);
            } else {
                this.xVideoView.showProgressBar(this, this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // The update check: the server's offer is shown when its versionCode is above the app's own.
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try (ResponseBody body = response.body()) {
            JSONObject update = new JSONObject(body.string());
            // The offer shows only when strictly newer: 2 against an app at 1 opens the dialog, 1
            // against 1 doesn't. A missing versionCode, or a body that isn't a JSON object, such
            // as an empty 404, throws JSONException and is dropped.
            if (update.getInt("versionCode") > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                // optString turns missing text fields into empty strings; runOnUiThread is needed
                // because this callback runs off the main thread.
                runOnUiThread(new ShowUpdateDialog(UpdateDialogFragment.newInstance(update.optString("forceUpdate"),
                        update.optString("apkSize"), update.optString("updateContent"),
                        update.optString("versionName"), update.optString("apkUrl"))));
            }
        } catch (JSONException | PackageManager.NameNotFoundException ignored) {
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    class ShowUpdateDialog implements Runnable {
        final UpdateDialogFragment dialog;

        ShowUpdateDialog(UpdateDialogFragment dialog) {
            this.dialog = dialog;
        }

        public void run() {
            // The "update" tag is how the tests find the dialog again.
            this.dialog.show(getFragmentManager(), "update");
        }
    }
}
