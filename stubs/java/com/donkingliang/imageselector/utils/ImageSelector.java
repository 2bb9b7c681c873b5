// Stand-in for ImageSelector (com.donkingliang.imageselector), which the package registry does not serve: the picking is handed to the system's image picker through ImageSelectorActivity.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    /** Result extra: ArrayList<String> of the picked files' paths. */
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    /** The options are the system picker's to offer; they are accepted and not used. */
    public static class Builder {

        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setSingle(boolean single) {
            return this;
        }

        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
        }
    }
}
