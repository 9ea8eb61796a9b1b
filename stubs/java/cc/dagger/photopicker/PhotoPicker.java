// Stands in for the photo picker library's builder: it opens PhotoPickerActivity, which answers request code 201
// with RESULT_OK and the picked paths as the "select_result" string list.
package cc.dagger.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {
    private final Intent intent = new Intent();
    private boolean multi;
    private int maxPickSize;

    public static PhotoPicker load() {
        return new PhotoPicker();
    }

    public PhotoPicker gridColumns(int columns) {
        intent.putExtra("columns", columns);
        return this;
    }

    public PhotoPicker showCamera(boolean showCamera) {
        intent.putExtra("camera", showCamera);
        return this;
    }

    public PhotoPicker multi() {
        multi = true;
        return this;
    }

    public PhotoPicker single() {
        multi = false;
        return this;
    }

    public PhotoPicker maxPickSize(int size) {
        maxPickSize = size;
        return this;
    }

    public PhotoPicker selectedPaths(ArrayList<String> paths) {
        intent.putStringArrayListExtra("selected", paths);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, PhotoPickerActivity.class).putExtra("max", multi ? maxPickSize : 1);
        activity.startActivityForResult(intent, 201);
    }
}
