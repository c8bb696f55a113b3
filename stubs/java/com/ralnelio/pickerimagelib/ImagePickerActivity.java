// Stand-in for the image picker library's picker screen (com.ralnelio.pickerimagelib, not served):
// lists the device's pictures from MediaStore (and a camera row), lets the user tick up to
// maxCount of them, and returns their paths as the extra "selectItems".
package com.ralnelio.pickerimagelib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final String CAMERA_ROW = "";

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<String> rows = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>(picker.imagePaths);
    private File cameraFile;
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (picker.showCamera) {
            rows.add(CAMERA_ROW);
        }
        if (picker.showImage) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (picker.showVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(picker.title);
        title.setTextSize(18);
        root.addView(title);
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        root.addView(confirm);
        ListView list = new ListView(this);
        adapter = new RowAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void query(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    rows.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void onRowClick(String path) {
        if (CAMERA_ROW.equals(path)) {
            takePhoto();
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < picker.maxCount) {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + picker.maxCount + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void takePhoto() {
        // the camera writes into a file: URI, as BasePhotoActivity does
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            ArrayList<String> taken = new ArrayList<>();
            taken.add(cameraFile.getAbsolutePath());
            finishWith(taken);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_ITEMS, paths));
        finish();
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String path = rows.get(position);
            LinearLayout row = new LinearLayout(ImagePickerActivity.this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (CAMERA_ROW.equals(path)) {
                TextView camera = new TextView(ImagePickerActivity.this);
                camera.setText("拍照");
                camera.setTextSize(18);
                row.addView(camera);
                return row;
            }
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            ImageView image = new ImageView(ImagePickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(size, size));
            if (picker.imageLoader != null) {
                picker.imageLoader.loadImage(image, path);
            }
            CheckBox check = new CheckBox(ImagePickerActivity.this);
            check.setText(new File(path).getName());
            check.setChecked(selected.contains(path));
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
            return row;
        }
    }
}
