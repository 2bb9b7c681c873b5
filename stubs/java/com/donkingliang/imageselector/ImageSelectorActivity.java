// Stand-in for ImageSelector's picking screen (com.donkingliang.imageselector), which the package registry does not serve: opens the system image picker and answers with a copy of the picked image as a file path.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Only one image comes back, as a path to a copy in the app cache always named .jpg, with
 * RESULT_CANCELED when the copy fails; the real ImageSelector shows its own gallery and returns
 * the picked files' own paths.
 */
public class ImageSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = copyToCache(data.getData());
        }
        if (path != null) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, result));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
