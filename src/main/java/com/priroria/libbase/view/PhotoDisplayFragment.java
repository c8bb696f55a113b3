/*
 * Shows one photo identified by a file id and can save it to the device. initData reads the id
 * from the arguments and starts a Glide download-only request for the thumbnail URL. When the file
 * arrives, its MIME type is read from the header. Any type other than GIF is compressed, rotated
 * by the degree that readPictureDegree reports, and shown in the zoomable view. Tapping the
 * forward icon runs SaveImageTask, which downloads the image again off the main thread, copies it
 * into a timestamped DCIM file and asks for a media scan.
 */
package com.priroria.libbase.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.utils.BitmapUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YFileUtils;
import com.priroria.libbase.R;
import com.priroria.libbase.upload.FileUploader;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PhotoDisplayFragment extends BaseFragment {

    @BindView(R.id.icon_forword)
    ImageView    forwardView;
    @BindView(R.id.download_progress)
    ProgressBar  progressBar;
    @BindView(R.id.iv_view)
    ImageView mIvView;
    @BindView(R.id.zoom_view)
    SubsamplingScaleImageView subsamplingScaleImageView;

    /**
     * Set from the arguments in initData, or by the pager adapter through setFileId.
     */
    private String fileId;

    /**
     * The download goes to a file rather than a decoded bitmap, so the type can be checked before
     * decoding.
     */
    private SimpleTarget imageTarget = new SimpleTarget<File>() {
        @Override
        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
            // The plain ImageView is hidden before the type check, so it is hidden for GIFs too.
            mIvView.setVisibility(View.GONE);
            String type = getImageType(resource.getAbsolutePath());
            // gif 不在此处显示
            if (TextUtils.isEmpty(type) || !type.equals("gif")) {
                // The bitmap is compressed first, then rotated, and the result is handed to the
                // zoom view.
                Bitmap bitmap = BitmapUtils.rotaingImageView(YFileUtils.readPictureDegree(resource.getPath()), BitmapUtils.compressSampleAndSize(resource.getPath(), true));
                subsamplingScaleImageView.setVisibility(View.VISIBLE);
                subsamplingScaleImageView.setImage(ImageSource.bitmap(bitmap));
            }
        }
    };

    /**
     * The id is kept in the arguments so that initData can read it again after the fragment is
     * recreated.
     */
    public static PhotoDisplayFragment newInstance (String fileId) {
        PhotoDisplayFragment fragment = new PhotoDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PhotoDisplayActivity.EXTRA_KEY_FILE_ID, fileId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.moudule_base_item_picture_preview_new, null);
    }

    @Override
    protected void initData() {
        fileId = getArguments().getString(PhotoDisplayActivity.EXTRA_KEY_FILE_ID);
        progressBar.setVisibility(View.GONE);
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts its own save task.
                new SaveImageTask().execute();
            }
        });
        loadImage();
    }

    public void loadImage() {
        progressBar.setVisibility(View.GONE);
        // preloadImage ignores empty ids.
        preloadImage(getFileId());
    }

    private String getFileId() {
        return fileId;
    }

    private void preloadImage(String fileId) {
        if (TextUtils.isEmpty(fileId)){
            return;
        }
        // The request is bound to the activity's lifecycle through Glide.with.
        Glide.with(getActivity())
                .load(FileUploader.getInstance().getThumbnailUrl(fileId))
                .downloadOnly(imageTarget);

    }

    public void setFileId(String fileId){
        // Changes the id that the next loadImage or save uses; it does not reload the image
        // itself.
        this.fileId = fileId;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Taken when the task is constructed on the click, so getActivity() must be non-null at
         * that moment.
         */
        private final Context appContext = getActivity().getApplicationContext();

        @Override
        protected Boolean doInBackground(Void... params) {
            // downloadToFile blocks on Glide's future, so it must run in doInBackground.
            String downloadPath = downloadToFile(appContext, getFileId());
            // The file name is the current time in milliseconds plus .jpg, whatever the source
            // format.
            String filePath = YFileHelper.createDCIMFilePath(System.currentTimeMillis() + "", ".jpg");
            final boolean b = YFileUtils.copyFileByPath(downloadPath, filePath);
            // Two scan requests are made: the media scanner broadcast and
            // YFileUtils.scanSingleFile.
            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
            YFileUtils.scanSingleFile(filePath);

            return b;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Only success shows a message; a failed copy is silent.
            if (aBoolean) {
                ToastUtils.show(R.string.moudule_base_str_save_success);
            }

        }
    }

    private String downloadToFile(Context context, String fileId) {
        // An id without http: is treated as a file id and turned into the thumbnail URL. A null id
        // throws here.
        if (!fileId.contains("http:")) {
            fileId = FileUploader.getInstance().getThumbnailUrl(fileId);
        }
        Future<File> fileFuture = Glide.with(context).load(fileId)
                .downloadOnly(500, 500);
        try {
            File file = fileFuture.get();
            return file.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Returns null when the wait is interrupted or the download fails.
        return null;
    }

    /**
     * Decodes only the header to get outMimeType and drops its first six characters: image/png
     * gives png, and an unreadable file gives null.
     */
    private String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        // 去掉 "image/" 前缀
        String type = mimeType.substring(6, mimeType.length());
        return type;
    }

    private String buildHttpUrl(String fileId) {
        // x:y becomes http:y, and an id with no colon gets http: in front. With more colons, only
        // the text between the first and second colon is kept.
        String[] arr = fileId.split(":");
        if (arr.length > 1) {
            return "http:" + arr[1];
        }
        return "http:" + fileId;
    }

    @Override
    protected void onVisibleToUser() {

    }
}
