/*
 * Runs the overlay's keys and clicks on both video views. It also checks the picture modes that
 * the "layout" extra picks for the X view, by measuring that view after a faked prepare.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Test;

import java.time.Duration;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;

public class VideoViewOverlayTest extends PlayerTestBase {
    static VideoView videoView(PlayerActivity player) {
        // PlayerActivity adds the video view to this container, and it is expected at index 0.
        return (VideoView) ((ViewGroup) player.findViewById(R.id.video_container)).getChildAt(0);
    }

    static PopupWindow popupWindow(VideoView videoView) {
        return videoView instanceof XVideoView ? ((XVideoView) videoView).popupWindow : ((IJKVideoView) videoView).popupWindow;
    }

    static void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static void assertPlaying(boolean playing, VideoView videoView, View overlay) {
        assertEquals(playing, videoView.isPlaying());
        assertEquals(playing ? View.INVISIBLE : View.VISIBLE, overlay.findViewById(R.id.iv_play).getVisibility());
        // Robolectric's drawable shadow tells which resource the button's background was created
        // from.
        int icon = shadowOf(overlay.findViewById(R.id.iv_playpause).getBackground()).getCreatedFromResId();
        assertEquals(playing ? R.drawable.icon_pause : R.drawable.icon_play, icon);
    }

    @Test
    public void okOpensTheOverlayThatPlaysPausesSeeksAndHides() {
        // false runs the X view and true the IJK view, both through the same steps.
        for (boolean ijk : new boolean[]{false, true}) {
            PlayerActivity player = launch("CCTV-1", ijk, 0);
            VideoView videoView = videoView(player);
            // 3,600,000 ms is one hour and 65,000 ms is 1 min 5 s, hence the expected "01:05" and
            // "1:00:00".
            shadowOf(videoView).setDuration(3_600_000);
            videoView.seekTo(65_000);
            press(player.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
            PopupWindow popupWindow = popupWindow(videoView);
            View overlay = popupWindow.getContentView();
            assertTrue(popupWindow.isShowing());
            assertEquals("01:05|1:00:00|", texts(overlay, R.id.tv_currentpos, R.id.tv_duration));
            assertPlaying(true, videoView, overlay);

            SeekBar seekBar = overlay.findViewById(R.id.pb_progressbar);
            // OK and Enter on the seek bar each toggle between pause and play.
            press(seekBar, KeyEvent.KEYCODE_DPAD_CENTER);
            assertPlaying(false, videoView, overlay);
            press(seekBar, KeyEvent.KEYCODE_ENTER);
            assertPlaying(true, videoView, overlay);
            overlay.findViewById(R.id.iv_playpause).performClick();
            assertPlaying(false, videoView, overlay);
            overlay.findViewById(R.id.iv_play).performClick();
            assertPlaying(true, videoView, overlay);

            press(seekBar, KeyEvent.KEYCODE_DPAD_RIGHT);
            // DPAD_RIGHT moves 180,000 ms: 65,000 + 180,000 = 245,000 ms, shown as "04:05".
            assertEquals(65_000 + 180_000, videoView.getCurrentPosition());
            assertEquals("04:05|", texts(overlay, R.id.tv_currentpos));

            // The overlay is still showing at 5900 ms of looper time and is closed by 6000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
            assertTrue(popupWindow.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(popupWindow.isShowing());

            press(player.getWindow().getDecorView(), KeyEvent.KEYCODE_ENTER);
            // Read again after the new press, instead of reusing the window that just closed.
            popupWindow = popupWindow(videoView);
            popupWindow.getContentView().findViewById(R.id.ll_play).performClick();
            assertFalse(popupWindow.isShowing());
        }
    }

    /**
     * Launches the X view with a layout mode, feeds onPrepared a MediaPlayer that reports only the
     * given video size, and measures the view in an exact box.
     */
    String measure(int layout, int videoWidth, int videoHeight, int width, int height) {
        XVideoView videoView = (XVideoView) videoView(launch("CCTV-1", false, layout));
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return videoWidth;
            }

            @Override
            public int getVideoHeight() {
                return videoHeight;
            }
        });
        videoView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return videoView.getMeasuredWidth() + "x" + videoView.getMeasuredHeight();
    }

    @Test
    public void pictureModesFromTheLaunchIntent() {
        // Mode 0 fills the box whatever the video's size.
        assertEquals("1000x1000", measure(0, 1920, 800, 1000, 1000));
        // Mode 1 keeps the video's ratio: a wide video gets 1280·800/1920 = 533 high, and a tall
        // one gets 720·800/1920 = 300 wide.
        assertEquals("1280x533", measure(1, 1920, 800, 1280, 720));
        assertEquals("300x720", measure(1, 800, 1920, 1280, 720));
        // Here 1333 = 1000·4/3 on the 1000 height, and 562 = 1000·9/16 on the 1000 width, rounded
        // down.
        assertEquals("1333x1000", measure(2, 1920, 800, 1000, 1000));
        assertEquals("1000x562", measure(3, 1920, 800, 1000, 1000));
    }
}
