// Stands in for the photo picker library's screen: the images under the external storage in a grid of ticks,
// an optional 拍照 tile, and 完成, which returns the ticked paths as "select_result".
package cc.dagger.photopicker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * onCreate reads the max, selected, camera and columns extras, and scan walks external storage
 * depth-first in sorted order, adding each jpg, jpeg, png or gif path (any letter case) after the
 * optional camera tile, which sets first to 1. Tapping a tile below first opens the camera;
 * tapping another goes to tick, which unticks a picked path or adds it only while fewer than max
 * are picked. A returned photo is inserted right after the camera tile and then ticked.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1;
    private final ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> picked;
    private ArrayAdapter<String> adapter;
    private int first;
    private int max;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        max = intent.getIntExtra("max", 1);
        ArrayList<String> selected = intent.getStringArrayListExtra("selected");
        picked = selected != null ? new ArrayList<>(selected) : new ArrayList<String>();
        if (intent.getBooleanExtra("camera", false)) {
            paths.add("拍照");
            first = 1;
        }
        scan(Environment.getExternalStorageDirectory());

        GridView grid = new GridView(this);
        grid.setNumColumns(intent.getIntExtra("columns", 3));
        adapter = new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position < first) {
                    TextView camera = new TextView(PhotoPickerActivity.this);
                    camera.setText(getItem(position));
                    return camera;
                }
                CheckBox box = new CheckBox(PhotoPickerActivity.this);
                box.setText(new File(getItem(position)).getName());
                box.setChecked(picked.contains(getItem(position)));
                box.setClickable(false);
                box.setFocusable(false);
                return box;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position < first) {
                takePhoto();
            } else {
                tick(paths.get(position));
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)")) {
                paths.add(file.getPath());
            }
        }
    }

    private void tick(String path) {
        if (!picked.remove(path)) {
            if (picked.size() < max) {
                picked.add(path);
            } else {
                Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(photo);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With its own clip the intent goes out as it is: the platform does not first hand the file to the media store.
        camera.setClipData(ClipData.newRawUri(null, uri));
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            paths.add(first, photo.getPath());
            tick(photo.getPath());
        }
    }
}
