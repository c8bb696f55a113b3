/*
 * Shows a non-cancelable progress dialog while an upgrade file downloads, then passes the saved
 * file path to a listener. The constructor calls show(), and the resulting onCreate binds the
 * views and starts the download, so constructing the dialog is enough to start the transfer.
 * Progress updates go through setProgress. The finish callback always dismisses the dialog, and it
 * reports the path only when the error code is 0 and installOnFinish is still true.
 */
package com.priroria.libbase.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.component.file.http.FHttpCallback;
import com.dravivan.sdklib.yueyunsdk.component.file.http.FHttpProgressor;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.priroria.libbase.R;

public class DownloadDialog extends BaseDialog {

    @BindView(2131427446)
    SeekBar mDownloadBar;

    private int progress = 0;
    /**
     * The cancel button clears this; when it is false, a successful download is not reported to
     * the listener.
     */
    private boolean installOnFinish = true;
    private Context context;
    private String fileName;
    private VersionInfo versionInfo;
    private DownloadListener downloadListener;

    public DownloadDialog(@NonNull Context context, String fileName, VersionInfo versionInfo) {
        super(context);
        this.context = context;
        this.fileName = fileName;
        this.versionInfo = versionInfo;
        // Showing the dialog here triggers onCreate and with it startDownload. The listener field
        // is read only inside the finish callback.
        show();
    }

    private void setProgress(final int progress) {
        // Repeated rates are skipped, so the bar changes only when the value changes; rates 40,
        // 40, 41 update it twice.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        if (mDownloadBar != null) {
            mDownloadBar.setProgress(progress);
            // The range is fixed at 0 to 100, so a rate of 42 shows the bar 42% full.
            mDownloadBar.setMax(100);
        }
    }

    private void startDownload() {
        YueyunClient.getFileHttpManager().download(fileName, YFileHelper.getPathByName(fileName), versionInfo.getUpgradeUrl(), new FHttpProgressor() {
            @Override
            public void publicProgress(String s, int rate) {
                setProgress(rate);
            }
        }, new FHttpCallback() {
            @Override
            public void callback(boolean s, String desc, int errorCode) {
                // The dialog is dismissed on every outcome, and success is judged only by
                // errorCode being 0.
                dismiss();
                if (errorCode == 0) {
                    if (!installOnFinish)
                        return;
                    if (downloadListener != null) {
                        downloadListener.onDownloaded(YFileHelper.getPathByName(fileName));
                    }
                }
            }
        }, false);
    }

    @OnClick({2131427550, 2131427549})
    public void onClick(View view) {

        if (view.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
            dismiss();
        } else if (view.getId() == R.id.moudule_base_rb_tip_dialog_cancel) {
            // Cancel leaves the dialog open until the download finishes; it only suppresses the
            // success report.
            installOnFinish = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View rootView = View.inflate(context, R.layout.dialog_download_layout, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0F;
        lp.dimAmount = 0.5F;

        lp.width = context.getResources().getDisplayMetrics().widthPixels - 90;

        lp.flags = 2;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        startDownload();
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface DownloadListener {
        //下载完成
        public void onDownloaded(String TempFilePath);
    }
}
