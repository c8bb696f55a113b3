/*
 * Runs file transfers end to end against a local server on loopback. Each test logs in a new phone
 * number, marks the device as having mounted storage and good Wi-Fi, writes seeded random bytes to
 * the cache dir and uploads them through the TCP transfer manager. A Watch records how each
 * transfer ended, and its await runs the main looper until an end code arrives. Downloads are
 * compared byte for byte with the source, and the HTTP manager is checked against the same
 * uploaded file by URL. After each test the user's database is released.
 */
package com.dravivan.sdklib.yueyunsdk;

import android.app.Application;

import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FTransObserver;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.FileStandIn;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** File jobs: TCP upload and download through the SDK's transfer manager, and HTTP download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileJobsTest {

    /** Each test's account keeps its own database: the next login opens its own. */
    @org.junit.After
    public void closeTheUsersDatabase() {
        YueyunClient.releaseDatabase();
    }

    /** What the observer of one transfer heard: the end (code or -1 for success) and the last progress. */
    private static final class Watch implements FTransObserver {
        /**
         * This stays null until the transfer ends. Then -1 marks success and any other value is
         * the failure code, so await returns on either outcome.
         */
        final AtomicReference<Integer> end = new AtomicReference<>();
        final AtomicReference<FileTransferParam> param = new AtomicReference<>();
        final AtomicInteger progress = new AtomicInteger();

        @Override
        public void onSuccess(FileTransferParam p, int code) {
            param.set(p);
            end.set(-1);
        }

        @Override
        public void onFailure(FileTransferParam p, int code) {
            param.set(p);
            end.set(code);
        }

        @Override
        public void onProgress(FileTransferParam p, long current, long total) {
            // Only the latest progress is kept. The cast to int holds for the file sizes these
            // tests use.
            progress.set((int) current);
        }

        @Override
        public void onOtherEvent(FileTransferParam p, int code) {
        }

        /**
         * Loopback.await runs the main looper until end is non-null and fails after 30 s.
         */
        int await() {
            return Loopback.await(end::get);
        }
    }

    /**
     * The same seed always gives the same bytes, so each test's content is reproducible. The file
     * is written to the app's cache dir.
     */
    private static File file(String name, int size, int seed) throws Exception {
        byte[] content = new byte[size];
        new Random(seed).nextBytes(content);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        return f;
    }

    @Test
    public void aFileUploadedOverTcpComesBackWholeAndAMissingOneFails() throws Exception {
        Loopback.login(Loopback.newPhone());
        Peer.goodDevice();
        File up = file("report.pdf", 50000, 1);
        Watch upload = new Watch();
        YueyunClient.getFTransManager().upload("report", "2", 4, up.getPath(), upload);
        assertEquals(-1, upload.await());
        // The id the server gave the upload; the download below fetches the file by it.
        String fileId = upload.param.get().getRealUploadfileId();

        File down = new File(up.getParent(), "copy.pdf");
        Watch download = new Watch();
        YueyunClient.getFTransManager().download(fileId, "2", 4, down.getPath(), download);
        assertEquals(-1, download.await());
        assertArrayEquals(Files.readAllBytes(up.toPath()), Files.readAllBytes(down.toPath()));

        Watch missing = new Watch();
        YueyunClient.getFTransManager().download("nosuchfile", "2", 4, new File(up.getParent(), "none").getPath(), missing);
        // An unknown file id ends in failure -1008, and so does a relative local path for a real
        // id.
        assertEquals(-1008, missing.await());
        Watch relative = new Watch();
        YueyunClient.getFTransManager().download(fileId, "2", 4, "relative/copy.pdf", relative);
        assertEquals(-1008, relative.await());
    }

    @Test
    public void anUploadCutOffResumesWhereTheServerStopped() throws Exception {
        Loopback.login(Loopback.newPhone());
        Peer.goodDevice();
        File up = file("big.bin", 100000, 2);
        // The server cuts the upload after 30000 of the 100000 bytes, so the first attempt must
        // end with a code other than -1.
        FileStandIn.cutUploadAfter(30000);
        Watch first = new Watch();
        YueyunClient.getFTransManager().upload("big", "2", 4, up.getPath(), first);
        assertTrue(first.await() != -1);

        Watch again = new Watch();
        YueyunClient.getFTransManager().upload("big", "2", 4, up.getPath(), again);
        assertEquals(-1, again.await());
        String fileId = again.param.get().getRealUploadfileId();
        byte[] stored = new java.net.URL("http://127.0.0.1/" + fileId).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(up.toPath()), stored);
    }

    @Test
    public void theHttpManagerDownloadsFromTheFileHost() throws Exception {
        Loopback.login(Loopback.newPhone());
        Peer.goodDevice();
        File up = file("song.mp3", 20000, 3);
        Watch upload = new Watch();
        YueyunClient.getFTransManager().upload("song", "2", 2, up.getPath(), upload);
        assertEquals(-1, upload.await());
        String url = "http://127.0.0.1/" + upload.param.get().getRealUploadfileId();
        File local = new File(up.getParent(), "song-copy.mp3");
        AtomicReference<Integer> code = new AtomicReference<>();
        // The HTTP manager's callback receives (isUpload, id, code), and the test expects 0 for a
        // finished download.
        YueyunClient.getFileHttpManager().download("song", local.getPath(), url, null, (isUpload, id, c) -> code.set(c));
        assertEquals(0, (int) await(code::get));
        assertArrayEquals(Files.readAllBytes(up.toPath()), Files.readAllBytes(local.toPath()));

        // a local file that is gone fails the upload at once, and the id may be sent again
        AtomicReference<Integer> failed = new AtomicReference<>();
        // Uploading a path that does not exist must fail with 10002. The id "ghost" must then no
        // longer count as downloading.
        YueyunClient.getFileHttpManager().upload("ghost", new File(up.getParent(), "gone.mp3").getPath(), url, null, (isUpload, id, c) -> failed.set(c));
        assertEquals(10002, (int) await(failed::get));
        assertFalse(YueyunClient.getFileHttpManager().isDownloading("ghost"));
    }
}
