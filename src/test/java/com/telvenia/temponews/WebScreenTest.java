/*
 * Opens the web screen from the nav_invia_segnalazione drawer item and checks the WebFragment: the
 * contacts URL, the Android script bridge logging sendData, and the file input handled by its
 * WebChromeClient. A file input first asks for storage and camera permissions; once they are
 * granted it starts a chooser for a result, and a picked image, a camera photo, a cancel or a
 * newer input each end in one answer to the page's callback. The page callback appends every
 * answer, null included, to answers, so tests count and read them in order.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.mumble.nooko.iltempo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.contacts.WebFragment;

public class WebScreenTest extends AppTestBase {

    private final List<Uri[]> answers = new ArrayList<>();
    private final ValueCallback<Uri[]> page = answers::add;

    private MainActivity openWebScreen() {
        MainActivity a = startHome();
        a.findViewById(R.id.nav_invia_segnalazione).performClick();
        waitUntil(() -> shown(a) instanceof WebFragment);
        return a;
    }

    private static WebView webView(MainActivity a) {
        return (WebView) shown(a).getView();
    }

    private boolean fileInput(MainActivity a) {
        // Calls onShowFileChooser as a page's file input would, with no file chooser params.
        return shadowOf(webView(a)).getWebChromeClient().onShowFileChooser(webView(a), page, null);
    }

    @Test
    public void loadsItsUrlBridgesScriptsAndAnswersAFileInput() {
        MainActivity a = openWebScreen();
        assertEquals(server.baseUrl() + "/contacts", shadowOf(webView(a)).getLastLoadedUrl());

        ((WebFragment.JsBridge) shadowOf(webView(a)).getJavascriptInterface("Android")).sendData("{\"a\":1}");
        // The bridge writes what the page sent to the log under the WebFragment tag.
        assertTrue(ShadowLog.getLogsForTag("WebFragment").stream().anyMatch(l -> l.msg.equals("sendData {\"a\":1}")));

        // Without the permissions the input is refused and both permissions are requested
        // together.
        assertFalse(fileInput(a));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(705, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                asked.requestedPermissions);

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // With them granted the input is accepted and a chooser is started for a result.
        assertTrue(fileInput(a));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        waitUntil(() -> !answers.isEmpty());
        assertArrayEquals(new Uri[]{image}, answers.get(0));
    }

    @Test
    public void aNewInputAnswersThePendingOneThenCameraPhotoOrCancelGoesBack() {
        MainActivity a = openWebScreen();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a camera activity makes the capture intent resolvable for the chooser.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // As on a device, the public Pictures folder lies in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

        fileInput(a);
        fileInput(a);
        // The second input answered the pending one with null before taking its place.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent photo = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        Uri output = photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // An OK result without data is answered with the photo's output URI, matched here by its
        // last path segment.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        waitUntil(() -> answers.size() == 2);
        assertEquals(output.getLastPathSegment(), answers.get(1)[0].getLastPathSegment());

        fileInput(a);
        // A cancel answers the page with null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> answers.size() == 3);
        assertNull(answers.get(2));
    }
}
