/*
 * Tests of MainActivity: it opens on the news fragment, back must be pressed twice to exit, and
 * the update check offers a newer release. When the update is accepted, the test checks the
 * download and the installer intent that opens it.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MainScreenTest extends AppTestBase {

    @Test
    public void opensOnTheNewsModuleAndBackTwiceExits() {
        syncColumns();
        MainActivity main = launch(MainActivity.class, null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.front_layout) instanceof NewsFragment);
        assertTrue(main.isFrontShow());

        // The first back only shows the warn_exit_msg toast; the second, right after it, finishes
        // the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.warn_exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedAndUpdateNowOpensTheInstallerOnTheDownload() {
        syncColumns();
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("INTENT_CHECK_UPDATE", true));
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // Accepting must download the package to a non-empty file named app-1.1.apk and open it
        // with the package-installer MIME type. After that the application's mUpdateTask is
        // cleared.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertTrue(new File(apk.getPath()).length() > 0);
        assertEquals("app-1.1.apk", apk.getLastPathSegment());
        assertNull(main.mApplication.mUpdateTask);
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        // With the server's release set to version 1.0, the update check must offer no dialog.
        server.store().release(2, "1.0", "same");
        syncColumns();
        launch(MainActivity.class, new Intent().putExtra("INTENT_CHECK_UPDATE", true));
        // No event marks that nothing was offered, so the test sleeps a fixed 500 ms and drains
        // the main looper before checking that no dialog appeared.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
