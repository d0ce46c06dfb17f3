/*
 * Asserts nothing. It prints the channel bar, the overlay's two times and, if one is offered, the
 * update dialog's texts, for a person to compare with the stub server's data.
 */
package cn.tv.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import cn.starlive.tv.R;

/**
 * The start: what a TV launcher does, under Robolectric. It launches SplashActivity with a channel of
 * stubs/epg.txt, follows it to PlayerActivity, waits for the guide from serverUrl, presses OK and prints
 * what the screen shows. Run `java stubs/StubServer.java &` first, then `mvn -B -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("title", "CCTV-1").putExtra("number", 1)
                .putExtra("sources", new String[]{"http://localhost:8080/live/cctv1.m3u8", "http://localhost:8080/live/cctv1_hd.m3u8"});
        // setup runs SplashActivity.onCreate, which loads serverUrl from resources; Robolectric
        // records the player intent instead of starting it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The recorded intent carries the launch extras, so the player gets the title, the number
        // and both sources.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 20 ms of looper time lets the channel bar's delayed guide request go out.
        looper.idleFor(Duration.ofMillis(20));
        // OkHttp's calls run on real threads, so the test sleeps in real time until the update and
        // guide calls are done.
        while (HttpClients.getHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        looper.idle();
        // The key reaches PlayerActivity.onKeyDown, which opens the overlay; the launch sets no
        // ijk extra, so it is the X view's overlay.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        View screen = player.getWindow().getDecorView();
        print("channel bar", screen, R.id.tv_channel_bar_number, R.id.tv_channel_bar_name, R.id.tv_source,
                R.id.tv_current_program_time, R.id.tv_current_program_name, R.id.tv_next_program_time, R.id.tv_next_program_name);
        print("overlay", shadowOf(player.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_currentpos, R.id.tv_duration);
        Fragment update = player.getFragmentManager().findFragmentByTag("update");
        // The dialog exists only if the stub server offers a versionCode above the app's.
        if (update != null) {
            print("update dialog", update.getView(), R.id.tv_update_version, R.id.tv_update_apk_size, R.id.tv_update_content);
        }
    }

    /**
     * Prints the label, then " | " and the text of each id in turn; each id must name a TextView
     * under root.
     */
    private static void print(String what, View root, int... ids) {
        StringBuilder line = new StringBuilder(what + ":");
        for (int id : ids) {
            line.append(" | ").append(((TextView) root.findViewById(id)).getText());
        }
        System.out.println(line);
    }
}
