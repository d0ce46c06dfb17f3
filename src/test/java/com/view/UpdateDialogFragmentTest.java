/*
 * Drives the update flow end to end. An offer from update.php opens the dialog. OK, or a forced
 * update, downloads the APK from the mock server to tmpTV.apk and hands a content URI to the
 * installer. A failed forced download brings OK back, and cancel closes only the dialog.
 */
package com.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import cn.starlive.tv.R;
import cn.tv.player.PlayerActivity;
import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

public class UpdateDialogFragmentTest extends PlayerTestBase {
    /**
     * Compared byte for byte with the file that the download saves.
     */
    static final byte[] APK = new byte[5000];

    /**
     * texts must hold one or more raw JSON members, since a comma always follows apkUrl. For 2,
     * "0" and "versionName":"1.1" the body is
     * {"versionCode":2,"forceUpdate":"0","apkUrl":"…/tv.apk","versionName":"1.1"}.
     */
    PlayerActivity launchWithOffer(int versionCode, String forceUpdate, String texts) throws Exception {
        answers.put("/apps/update.php", new MockResponse().setBody("{\"versionCode\":" + versionCode + ",\"forceUpdate\":\"" + forceUpdate
                + "\",\"apkUrl\":\"" + server.url("/tv.apk") + "\"," + texts + "}"));
        // putIfAbsent keeps an APK answer that a test set earlier, such as the 500 for a failed
        // download.
        answers.putIfAbsent("/tv.apk", new MockResponse().setBody(new Buffer().write(APK)));
        // FileProvider keeps the first files folder that it finds, and each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        PlayerActivity player = launch("CCTV-1", false, 0);
        // settle delivers the update answer and runs the dialog's runOnUiThread show.
        settle();
        return player;
    }

    static UpdateDialogFragment dialog(PlayerActivity player) {
        return (UpdateDialogFragment) player.getFragmentManager().findFragmentByTag("update");
    }

    // Waits for the download thread to hand the file to the installer, then checks what it left.
    static void assertInstalled(PlayerActivity player) throws Exception {
        // Polls up to 1000 times 10 ms, about ten seconds of real time, for the download thread to
        // finish the player.
        for (int i = 0; i < 1000 && !player.isFinishing(); i++) {
            Thread.sleep(10);
        }
        // Runs the main-thread messages the thread posted, so the progress and the dialog's
        // removal take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        assertNull(dialog(player));
        assertArrayEquals(APK, Files.readAllBytes(new File(player.getFilesDir(), "tmpTV.apk").toPath()));
        Intent install = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data is a FileProvider content URI for tmpTV.apk under the files folder, not a file
        // path.
        assertEquals("content://cn.tv.player.provider/files/tmpTV.apk", install.getData().toString());
    }

    @Test
    public void anOfferAboveTheAppsVersionOpensTheDialog() throws Exception {
        String texts = "\"versionName\":\"1.1\",\"apkSize\":\"4KB\",\"updateContent\":\"修复已知问题。\"";
        View view = dialog(launchWithOffer(2, "0", texts)).getView();
        assertEquals("1.1|4KB|修复已知问题。|", texts(view, R.id.tv_update_version, R.id.tv_update_apk_size, R.id.tv_update_content));
        // A strict greater-than opens the dialog for 2 but not for 1, so under test the app's own
        // versionCode is 1.
        assertNull(dialog(launchWithOffer(1, "0", texts)));
    }

    @Test
    public void okDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        PlayerActivity player = launchWithOffer(2, "0", "\"versionName\":\"1.1\"");
        UpdateDialogFragment dialog = dialog(player);
        View view = dialog.getView();
        view.findViewById(R.id.tv_update_ok).performClick();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_update_ok).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_update_cancel).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pb_downloading).getVisibility());
        assertInstalled(player);
        // 100 shows that the idle in assertInstalled delivered the last progress message.
        assertEquals(100, dialog.progressBar.getProgress());
    }

    @Test
    public void aForcedUpdateDownloadsWithoutAClick() throws Exception {
        assertInstalled(launchWithOffer(2, "1", "\"versionName\":\"1.1\""));
    }

    @Test
    public void aFailedForcedDownloadOffersARetry() throws Exception {
        // Set before launchWithOffer, whose putIfAbsent then keeps this 500.
        answers.put("/tv.apk", new MockResponse().setResponseCode(500));
        PlayerActivity player = launchWithOffer(2, "1", "\"versionName\":\"1.1\"");
        View ok = dialog(player).getView().findViewById(R.id.tv_update_ok);
        // Each pass idles the looper, because the failure's message needs the main thread before
        // OK can show.
        for (int i = 0; i < 1000 && ok.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(View.INVISIBLE, dialog(player).getView().findViewById(R.id.tv_update_cancel).getVisibility());
        // The retry reads answers again, so this swap gives it the real APK.
        answers.put("/tv.apk", new MockResponse().setBody(new Buffer().write(APK)));
        ok.performClick();
        assertInstalled(player);
    }

    @Test
    public void emptyFieldsShowTheDefaultsAndCancelClosesTheDialog() throws Exception {
        PlayerActivity player = launchWithOffer(2, "0", "\"versionName\":\"\",\"apkSize\":\"\",\"updateContent\":\"\"");
        View view = dialog(player).getView();
        assertEquals("未知|未知|没有更新内容。|", texts(view, R.id.tv_update_version, R.id.tv_update_apk_size, R.id.tv_update_content));
        view.findViewById(R.id.tv_update_cancel).performClick();
        // idle lets the dismissal finish before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(player));
        assertFalse(player.isFinishing());
    }
}
