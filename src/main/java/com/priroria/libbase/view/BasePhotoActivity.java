/*
 * Adds photo capture, gallery picking, cropping and compression to BaseActivity, and routes
 * results through onActivityResult to overridable hooks. A camera shot is written to a file whose
 * name is kept in private preferences. That file is then read back, scaled to screen width,
 * rotated upright, saved again under a fresh name and given a thumbnail. Multi-picks are
 * compressed the same way on an AsyncTask, while single picks go to ClipImageActivity for cropping
 * into a file whose name is also stored. Because the names live in preferences, each save method
 * must run before the matching get.
 */
package com.priroria.libbase.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.ralnelio.pickerimagelib.DefaultImageLoader;
import com.ralnelio.pickerimagelib.ImagePicker;
import com.ralnelio.pickerimagelib.clip.ClipImageActivity;
import com.dravivan.sdklib.yueyunsdk.utils.BitmapUtils;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YFileUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.priroria.libbase.R;
import com.priroria.libbase.upload.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoActivity extends BaseActivity {
    /**
     * Request codes must stay distinct so onActivityResult can tell the flows apart; only the
     * camera code is visible to subclasses.
     */
    public static final int REQUEST_CAMERA = 10001;
    private static final String INIT_PIC_KEY = "INIT_PIC_NAME";
    private static final String CROP_PIC_KEY = "CROP_PIC_NAME";
    private static final String SHARE_PREFS_NAME = "PHOTO_SHARE_NAME";
    private static final int REQUEST_CROP = 10003;
    private static final int REQUEST_SINGLE_PICK = 10011;
    private static final int REQUEST_MULTI_PICK = 10010;

    /**
     * Builds a timestamp-based name; for example, a time of 1700 gives "1700init.jpgt".
     */
    private String createInitFileName() {
        return DateUtil.currentTime() + "init.jpgt";
    }

    /**
     * Mode 0 keeps the file private to the app, and the stored names outlive this activity
     * instance while the camera or cropper is open.
     */
    private SharedPreferences getSharePrefs() {
        return getSharedPreferences(SHARE_PREFS_NAME, 0);
    }


    private void relaxVmPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Reads the capture through the name saved in takePhoto, downscales it to screen width,
     * rotates it by its recorded degree and deletes the original. It then saves the result under a
     * newly generated init name, which getInitPicName returns from then on. A thumbnail is made
     * only if none exists yet for the new file id.
     */
    protected void handleCapturedPhoto() {
        final String name = getInitPicName();
        Bitmap bmp0 = BitmapUtils.rotaingImageView(YFileUtils.readPictureDegree(YFileHelper.getPathByName(name)),
                BitmapUtils.lessenUriImage(YFileHelper.getPathByName(name), DisplayUtils.getScreenWidth()));
        YFileHelper.delFile(name);
        // Must come before getInitPicName below, or the compressed image would reuse the deleted
        // file's name.
        saveInitPicName();
        String newName = getInitPicName();
        BitmapUtils.compressImageByQuality(bmp0, newName);
        String fileId = YFileHelper.getFileIdByName(newName);
        if (!YFileHelper.isThumbExist(fileId)) {
            BitmapUtils.generateThumbByPath(YFileHelper.getExistPathById(fileId));
        }

    }

    protected String getCropPicName() {
        return getSharePrefs().getString(CROP_PIC_KEY, "");
    }

    protected String getInitPicName() {
        return getSharePrefs().getString(INIT_PIC_KEY, "");
    }

    protected void saveCropPicName() {
        String name = new StringBuffer().append(DateUtil.currentTime()).append("crop").append(".jpgt").toString();
        // commit writes synchronously, so the name is stored before cropImage reads it back.
        getSharePrefs().edit().putString(CROP_PIC_KEY, name).commit();
    }

    protected void saveInitPicName() {
        String name = new StringBuffer().append(DateUtil.currentTime()).append("init").append(".jpgt").toString();
        getSharePrefs().edit().putString(INIT_PIC_KEY, name).commit();
    }

    /**
     * Starts the picker with the given preselected paths and a cap of num; the result comes back
     * under REQUEST_MULTI_PICK.
     */
    protected void pickMultipleImages(List<String> data, Activity activity, int num) {
        ImagePicker.getInstance().setTitle("标题").showCamera(true).showImage(true).showVideo(false).setSingleType(true).setMaxCount(num).setImagePaths(data)
                .setImageLoader(new DefaultImageLoader())
                .start(activity, REQUEST_MULTI_PICK);


    }

    /**
     * Same picker setup as pickMultipleImages. Only the request code differs, which routes the
     * result to the crop flow.
     */
    protected void pickSingleImage(List<String> data, Activity activity, int num) {
        ImagePicker.getInstance().setTitle("标题").showCamera(true).showImage(true).showVideo(false).setSingleType(true).setMaxCount(num).setImagePaths(data)
                .setImageLoader(new DefaultImageLoader())
                .start(activity, REQUEST_SINGLE_PICK);

    }


    protected void cropImage(String path) {

        // A fresh crop name is stored first, so desPath and later getCropPicName calls in
        // onCropFinished refer to the same file.
        saveCropPicName();

        Intent intent = new Intent(getBaseContext(), ClipImageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("desPath", YFileHelper.appendBase(getCropPicName()));
        startActivityForResult(intent, REQUEST_CROP);
    }

    public void takePhoto() {

        relaxVmPolicy();

        saveInitPicName();
        try {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra("orientation", 0);
            // The camera app writes straight into this file, and handleCapturedPhoto later finds
            // it through the same stored name.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(YFileHelper.newFileByName(getInitPicName())));
            startActivityForResult(i, REQUEST_CAMERA);


        } catch (Exception e) {
            // Reached when starting the capture fails, for example when no app handles
            // ACTION_IMAGE_CAPTURE.
            showMessage(getString(R.string.str_check_camare));
            YLog.e(e);
        }
    }


    protected void onPhotoTaken() {

    }

    protected void onImagesPicked(ArrayList<String> data) {


    }


    protected void onCropFinished() {

    }

    protected void onImagesCompressed(List<String> imgs) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; cancellations and other codes do nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CAMERA:
                        handleCapturedPhoto();
                        onPhotoTaken();
                        break;
                    case REQUEST_MULTI_PICK:
                        // onImagesPicked receives the raw picked paths at once, and
                        // onImagesCompressed later receives the names of the compressed copies.
                        final ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                        onImagesPicked(images);
                        new CompressImagesTask().execute(images);
                        break;
                    case REQUEST_SINGLE_PICK:
                        final ArrayList<String> images1 = data.getStringArrayListExtra("selectItems");
                        // Only the first selected path is cropped, and an empty or missing list
                        // skips cropping.
                        if (images1 != null && images1.size() > 0) {
                            cropImage(images1.get(0));
                        }
                        showLoading();
                        break;
                    case REQUEST_CROP:
                        onCropFinished();
                    default:
                        break;
                }

            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    /**
     * Runs compression off the main thread and hands the result back on it through onPostExecute.
     */
    class CompressImagesTask extends AsyncTask<List<String>, Integer, List<String>> {

        @Override
        protected List<String> doInBackground(List<String>... lists) {

            List<String> data = new ArrayList<>();
            List<String> original = lists[0];
            for (int i = 0; i < original.size(); i++) {
                String path = original.get(i);
                boolean validity = YFileUtils.isFileValid(path);
                // Invalid paths are dropped, so the output can be shorter than the input: three
                // picks with one invalid path yield two names.
                if (!validity) {
                    continue;
                }
                String file = createInitFileName();
                int screenWidth = DisplayUtils.getScreenWidth();
                Bitmap bitmap = BitmapUtils.lessenUriImage(path, screenWidth);
                int degree = YFileUtils.readPictureDegree(path);
                BitmapUtils.compressImageByQuality(BitmapUtils.rotaingImageView(degree, bitmap), file);

                //generate thumb
                String fileId = YFileHelper.getFileIdByName(file);
                if (!YFileHelper.isThumbExist(fileId)) {
                    BitmapUtils.generateThumbByPath(YFileHelper.getExistPathById(fileId));
                }
                // Stores the generated file name, not a full path.
                data.add(file);
            }
            return data;
        }


        @Override
        protected void onPostExecute(List<String> strings) {
            onImagesCompressed(strings);
        }
    }
}
