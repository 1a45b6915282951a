/*
 * Hosts a single web page for the app: the URL comes in through the fragment arguments, onCreate
 * copies it into fields, and onCreateView configures the WebView and loads it through openURL.
 * Page scripts reach a logging bridge. A file input on the page goes to FileChooserClient, which
 * stores the WebView's callback in filePathCallback, prepares a camera output file in photoPath
 * and starts a chooser with request code 1. onActivityResult answers that stored callback once
 * with the picked or photographed image, or with null, and then clears it. The host's refresh is
 * called on every resume.
 */
package app.contacts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.radio.TempoNewsInterface;
import com.mumble.nooko.iltempo.R;

/**
 * Shows one URL in a WebView, gives page scripts a bridge named "Android", and answers page file
 * inputs with a chooser offering the camera or the image picker. Attaching to a context that is
 * not a TempoNewsInterface throws.
 */
public class WebFragment
        extends Fragment {

    private static final String TAG = WebFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Set in onCreateView; openURL and all the settings calls need it, so they only work after the
     * view has been created.
     */
    WebView webView;
    private View rootView;
    /**
     * The hosting activity, held from onAttach until onDetach; onResume relies on it being set in
     * between.
     */
    private TempoNewsInterface listener;
    /**
     * The WebView's pending answer for a page file input. At most one is kept, and it must receive
     * exactly one value, delivered by onActivityResult or by a newer chooser request.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Address of the camera output file, in the form "file:" plus its absolute path. It is set
     * while the chooser is prepared and read back when the camera returns no data.
     */
    String photoPath;

    /**
     * Reserves a new empty JPEG in the shared pictures directory. Its name is "JPEG_", a timestamp
     * of the form yyyyMMdd_HHmmss, an underscore and the random part createTempFile adds, ending
     * in ".jpg"; the random part keeps two shots in the same second apart. Throws IOException when
     * the file cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Page address and file kind read from the arguments; both stay null when no arguments were
     * set.
     */
    private String url;
    private String fileType;

    public WebFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @return A new instance of fragment WebFragment.
     */
    public static WebFragment newInstance(String param1) {
        // param1 becomes the page URL and the file kind is stored as an empty string, so a
        // fragment built here never takes the PDF branch in onCreateView.
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            fileType = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_web, container, false);

        webView = rootView.findViewById(R.id.myWebView);


        // JavaScript must be on for both the page and the Android bridge to work. Caching is off
        // so each load fetches the page again, and the wide viewport with overview mode scales the
        // page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().supportZoom();
        webView.getSettings().setUserAgentString("TempoNews Telvenia");
        // Page scripts reach the bridge as window.Android; only methods marked
        // @JavascriptInterface, here sendData, are callable from the page.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "Android");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        // Returning false keeps every link the user follows inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });
        // Needed for page file inputs: without a WebChromeClient that handles onShowFileChooser,
        // the page cannot open a picker.
        webView.setWebChromeClient(new FileChooserClient());

        // PDFs are shown through the Google Drive viewer
        if (fileType.equalsIgnoreCase("pdf"))
            url="https://drive.google.com/viewerng/viewer?embedded=true&url="+Uri.encode(url);

        // url may have been replaced by the viewer address above. For a file kind of "PDF", for
        // example, the viewer is loaded with the encoded document address as its url parameter.
        openURL(url);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment does not keep the detached activity.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the host to refresh each time the fragment comes back to the foreground.
        listener.refresh();

        Log.d(TAG, "onResume");
    }

    /**
     * Loads url and gives the WebView focus so key input goes to the page. Call it only after
     * onCreateView, because webView is null before then.
     */
    public void openURL ( String url )
    {
        Log.d(TAG, "openURL "+url);

        webView.loadUrl(url);

        webView.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the chooser started in FileChooserClient; other results go to the
        // superclass.
        if (requestCode == 1 && filePathCallback != null) {
            // Passing null tells the WebView that nothing was chosen; this is what a cancelled
            // chooser, or a camera result without a stored photo path, sends.
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // A gallery pick returns the image URI in the intent data. The camera writes to
                // EXTRA_OUTPUT and returns no data, so the stored photoPath is used instead.
                if (data == null || data.getDataString() == null) {
                    // If there is no data address, then we may have taken a photo
                    if (photoPath != null) {
                        results = new Uri[]{Uri.parse(photoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            // Cleared so the callback is answered only once and the next file input can register a
            // new one.
            filePathCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TempoNewsInterface) {
            listener = (TempoNewsInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement TempoNewsInterface");
        }
    }

    /**
     * Object exposed to page scripts; its methods run on a WebView background thread, not on the
     * UI thread.
     */
    public class JsBridge {
        public JsBridge(Context context) {
        }

        @JavascriptInterface
        public void sendData(String data) {
            // Invalid JSON is logged as the parser's exception message and otherwise ignored.
            try {
                // Only checks that the data is valid JSON before logging it
                new JSONObject(data);
                Log.d(TAG, "sendData "+data);
            } catch (JSONException ex) {
                Log.d(TAG, ex.toString());
            }
        }
    }

    public class FileChooserClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Without storage and camera permissions ask for them and let the WebView handle the request
            int storagePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            // Returning false means the callback is not kept, so the page gets no file this time
            // and the user must try again after granting both permissions.
            if (storagePermission != PackageManager.PERMISSION_GRANTED || cameraPermission!=PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 705);
                return false;
            }

            // Double check that we don't have any existing callbacks
            if (WebFragment.this.filePathCallback != null) {
                // Answering the older callback with null cancels it, so every callback handed over
                // by the WebView still gets exactly one answer.
                WebFragment.this.filePathCallback.onReceiveValue(null);
            }
            WebFragment.this.filePathCallback = filePathCallback;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is offered only when some app can handle image capture.
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", photoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(TAG, "Unable to create Image File", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Set before the chooser starts so that onActivityResult can find the photo; a
                    // file at /x/JPEG_a_1.jpg gives file:/x/JPEG_a_1.jpg.
                    photoPath = "file:" + photoFile.getAbsolutePath();
                    // The camera gets a content address from the app's FileProvider: a file
                    // address may not leave the app.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                            getContext(), getContext().getPackageName() + ".fileprovider", photoFile));
                } else {
                    // Without an output file the camera is left out of the chooser instead of
                    // being started with no target.
                    takePictureIntent = null;
                }
            }
            // The main chooser entry is the system content picker, limited to openable images; the
            // camera intent, if there is one, is added as an extra initial choice.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                // An empty array leaves only the picker in the chooser.
                intentArray = new Intent[0];
            }
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.select_picture));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            // Started from the fragment so the result comes back to this fragment's
            // onActivityResult with code 1.
            WebFragment.this.startActivityForResult(chooserIntent, 1);
            // Returning true tells the WebView that filePathCallback will be called later.
            return true;
        }


    }
}
