/*
 * Checks the channel bar against the mock server. show must fill the name, number and source, and
 * a good guide answer must fill the four guide fields while a bad one leaves them empty. The bar
 * must also hide after five seconds, and an empty title must request no guide.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class ChannelBarViewTest extends PlayerTestBase {
    static final String EPG_PATH = "/apps/epg/live_proxy_epg.php";
    static final String GUIDE = "{\"current\":{\"name\":\"新闻联播\",\"time\":\"19:00\"},\"next\":{\"name\":\"焦点访谈\",\"time\":\"19:38\"}}";

    /**
     * Reads the guide fields in the order current name, current time, next name, next time, joined
     * by texts.
     */
    static String guide(PlayerActivity player) {
        return texts(player.findViewById(R.id.channel_bar), R.id.tv_current_program_name, R.id.tv_current_program_time, R.id.tv_next_program_name, R.id.tv_next_program_time);
    }

    @Test
    public void showFillsTheBarAndTheGuideFromTheServer() throws Exception {
        answers.put(EPG_PATH, new MockResponse().setBody(GUIDE));
        PlayerActivity player = launch("CCTV-1", false, 0);
        settle();
        // Number 7 and the two sources come from launch; source index 0 of 2 is expected to read
        // 1/2.
        assertEquals("CCTV-1|7|源1/2|", texts(player.findViewById(R.id.channel_bar), R.id.tv_channel_bar_name, R.id.tv_channel_bar_number, R.id.tv_source));
        assertEquals("新闻联播|19:00|焦点访谈|19:38|", guide(player));
        // One request is the update check and the other is the guide; their order isn't fixed, so
        // the guide request is picked by its path.
        assertEquals(2, server.getRequestCount());
        RecordedRequest first = server.takeRequest(), second = server.takeRequest();
        assertEquals(EPG_PATH + "?id=CCTV-1", (first.getPath().startsWith(EPG_PATH) ? first : second).getPath());
    }

    @Test
    public void aMissingGuideOrProgrammeLeavesTheGuideEmpty() throws Exception {
        PlayerActivity player = launch("CCTV-1", false, 0);
        settle();
        assertEquals("||||", guide(player));
        // With no next programme, getJSONObject throws in EpgCallback, so even a 200 answer leaves
        // the guide empty.
        answers.put(EPG_PATH, new MockResponse().setBody("{\"current\":{\"name\":\"新闻联播\",\"time\":\"19:00\"}}"));
        ChannelBarView bar = player.findViewById(R.id.channel_bar);
        bar.show("CCTV-1", 7, 0, 2);
        settle();
        assertEquals("||||", guide(player));
    }

    @Test
    public void theBarHidesAfterFiveSecondsAndCancelsItsRequest() throws Exception {
        answers.put(EPG_PATH, new MockResponse().setBody(GUIDE).setHeadersDelay(1, TimeUnit.SECONDS));
        PlayerActivity player = launch("CCTV-1", false, 0);
        View bar = player.findViewById(R.id.channel_bar);
        // idleFor only moves the looper's clock, so the server's one-second real delay is still
        // running when the bar hides at 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, bar.getVisibility());
        settle();
        assertEquals("||||", guide(player));
    }

    @Test
    public void anEmptyTitleShowsTheBarAndAsksForNothing() throws Exception {
        PlayerActivity player = launch("", false, 0);
        settle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.channel_bar).getVisibility());
        // The count is read after settle, when a guide call, if one were made, would already have
        // reached the server.
        assertEquals(1, server.getRequestCount());
        assertEquals("/apps/update.php", server.takeRequest().getPath());
    }
}
