/*
 * Each test gets a fresh MockWebServer and points SplashActivity.serverUrl at it, with answers
 * chosen by path. It then builds the player directly with fixed extras, and settle lets posted
 * work and HTTP answers land before the assertions.
 */
package com.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.tv.player.HttpClients;
import cn.tv.player.PlayerActivity;
import cn.tv.player.SplashActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// Starts PlayerActivity as the launcher's intent does, against a MockWebServer that answers by path (else 404).
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
    final MockWebServer server = new MockWebServer();
    /**
     * Keyed by path without the query string. Tests may change it between requests, since it is
     * read on every request.
     */
    final Map<String, MockResponse> answers = new HashMap<>();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath drops the query, so a guide request with ?id= still matches its
                // path; unanswered paths get a 404 with an empty body.
                return answers.getOrDefault(request.getRequestUrl().encodedPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        // Set by hand because launch skips SplashActivity, and set before launch because onCreate
        // builds the update URL at once.
        SplashActivity.serverUrl = "http://localhost:" + server.getPort();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    PlayerActivity launch(String title, boolean ijk, int layout) {
        // Number 7 and two sources are fixed; title, ijk and layout vary per test.
        Intent intent = new Intent().putExtra("title", title).putExtra("number", 7).putExtra("ijk", ijk).putExtra("layout", layout)
                .putExtra("sources", new String[]{"http://localhost/a.m3u8", "http://localhost/b.m3u8"});
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    // The texts of the views with these ids, each followed by '|'.
    static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Each id must be a TextView under root; for the texts "a", "" and "b" the result is
            // "a||b|".
            texts.append(((TextView) root.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    // Lets the channel bar's 20 ms delay pass, waits for the server's answers and delivers them.
    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // In OkHttp an enqueued call counts as running until its callback returns, so at zero
        // every answer has posted its message.
        while (HttpClients.getHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(5);
        }
        // idle then runs those posted messages, and any runOnUiThread work, on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
