/*
 * Checks the share dialog for a room made through the backend in a new user's session. It is shown
 * over a bare host activity, and its card is read through the dialog window's decor view. The test
 * then walks the card's actions in order: it reads the name and room number, decodes the QR image,
 * copies two texts, saves the card, shares it and cancels. The save step needs the card measured
 * and laid out first, so that step comes after the copy checks.
 */
package com.priroria.libpano.dialog;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.priroria.libpano.R;
import com.priroria.libpano.view.PanoTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing a live: its card with a QR code, copying the room number and the link, saving and sending the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareLiveDialogTest {

    @Test
    public void theCardShowsTheRoomAndItsCodeAndCopiesWhatIsAskedFor() throws Exception {
        PanoTests.login();
        LiveDetailBean room = PanoTests.room(PanoTests.createRoom("分享课", 2).getRoomId());
        // A plain FragmentActivity driven through setup gives the dialog a live window to attach
        // to; the dialog needs no screen of its own.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareLiveDialog share = new ShareLiveDialog(host, room);
        share.show();
        // Looking views up from the decor view reaches the dialog's own layout, which the host
        // activity's tree does not contain.
        View card = PanoTests.root(share);
        assertEquals("分享课", share.moudule_pano_dialog_tv_live_name.getText().toString());
        // The room line is the fixed label, two spaces, then the room number the backend assigned.
        assertEquals("房间号  " + room.getRoomNo(), share.moudule_pano_dialog_tv_roonNo.getText().toString());
        // A public room shows no password line.
        assertEquals(View.GONE, share.moudule_pano_dialog_tv_room_pwd.getVisibility());

        // The image's drawable is assumed to be a BitmapDrawable; the cast throws if the dialog
        // set anything else.
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.moudule_pano_ll_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing reads the ARGB pixels as luminance, binarizes them and decodes the code, so the
        // assertion checks the image itself rather than any field the dialog keeps.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The code carries the add-friend address followed by the logged-in user's id, not the
        // room number.
        assertEquals(YueyunConfigs.QRCODE_ADD_FRIEND_URL + YueyunClient.getSelfId(), text);

        // Each copy replaces the primary clip, so item 0 always holds the text of the latest tap.
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        PanoTests.click(card, R.id.moudule_pano_dialog_tv_copy_roomNo);
        assertEquals(room.getRoomNo(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        PanoTests.click(card, R.id.moudule_pano_dialog_tv_copy_download);
        assertEquals(YueyunConfigs.DOWNLOAD_URL, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // A view that was never laid out has zero width and height, so the card gets an exact 1080
        // by 1920 size before it is saved as an image.
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 1080, 1920);
        PanoTests.click(card, R.id.moudule_pano_dialog_tv_save_photo);
        String saved = PanoTests.toast();
        // The saved path is whatever follows the first colon in the toast; for example
        // "saved:/x/card.jpg" gives "/x/card.jpg". The toast text is also the failure message, and
        // the file must be non-empty.
        assertTrue(saved, new java.io.File(saved.substring(saved.indexOf(':') + 1)).length() > 0);

        // The card goes to WeChat through the share library.
        PanoTests.click(card, R.id.moudule_pano_dialog_tv_share_wx);
        // The WeChat share runs asynchronously, so the test waits for the "onResult:WEIXIN" line
        // under the ShareDebug log tag.
        Loopback.await(() -> ShadowLog.getLogsForTag("ShareDebug").stream().anyMatch(l -> l.msg.equals("onResult:WEIXIN")));

        PanoTests.click(card, R.id.moudule_pano_dialog_tv_cancel);
        // Cancel must dismiss the dialog.
        assertTrue(!share.isShowing());
    }
}
