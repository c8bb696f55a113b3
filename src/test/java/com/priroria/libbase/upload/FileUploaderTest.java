package com.priroria.libbase.upload;

import android.app.Application;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.common.entities.FileParam;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.hjq.toast.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;

/** Uploads through the default qiniu configuration (zone query, then the up host) to the stand-in storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploaderTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // The token failure path shows its message through ToastUtils, which needs the application
        // first.
        ToastUtils.init(RuntimeEnvironment.getApplication());
    }

    /** A picture in the user's folder, named as the screens name it (the id is the name less its extension). */
    private static FileParam picture(String name, String content) throws Exception {
        File f = new File(YFileHelper.getPathByName(name));
        // The user's folder may not exist yet, so its parents are made before writing.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        FileParam param = new FileParam();
        param.setFileType(1);
        // The id drops everything from the last dot, so up1avatar.jpg gives up1avatar.
        param.setFileId(name.substring(0, name.lastIndexOf('.')));
        param.setFileName(name);
        return param;
    }

    private static String served(String fid) throws Exception {
        // Opening the thumbnail URL returns the stored bytes, read here as UTF-8 text.
        try (InputStream in = new URL(FileUploader.getInstance().getThumbnailUrl(fid)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aGroupOfFilesIsUploadedInTurnAndServedBackUnderTheStoredIds() throws Exception {
        Loopback.login(Loopback.newPhone());
        List<FileParam> files = Arrays.asList(picture("up1avatar.jpg", "avatar bytes"), picture("up1cover.jpg", "cover bytes"));
        AtomicReference<String> done = new AtomicReference<>();
        // The callback overwrites done each time, and the value expected is for the second file,
        // up1cover, with success true.
        FileUploader.getInstance().uploadFiles(files, (fileId, success) -> done.set(fileId + " " + success));
        assertEquals("up1cover true", await(done::get));
        // The ids are read from the params after the upload, not taken from the names passed in.
        assertEquals("avatar bytes", served(files.get(0).getFileId()));
        assertEquals("cover bytes", served(files.get(1).getFileId()));
    }

    @Test
    public void aUserTheBackendDoesNotKnowGetsNoUploadTokenAndNothingIsUploaded() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        ProtocolManager.setUserId(1); // an id the backend has no user for
        List<FileParam> files = Arrays.asList(picture("up2avatar.jpg", "avatar bytes"));
        AtomicReference<String> done = new AtomicReference<>();
        FileUploader.getInstance().uploadFiles(files, (fileId, success) -> done.set(fileId));
        assertEquals("七牛token获取失败", await(ShadowToast::getTextOfLatestToast));
        // Runs the main looper so anything the uploader posted there has run before done is read.
        ShadowLooper.idleMainLooper();
        assertEquals("up2avatar", done.get());
        // With nothing uploaded, the param keeps the id built from its name.
        assertEquals("up2avatar", files.get(0).getFileId());
        // The user id is held by ProtocolManager for every later test, so the real one is put
        // back.
        ProtocolManager.setUserId(me);
    }
}
