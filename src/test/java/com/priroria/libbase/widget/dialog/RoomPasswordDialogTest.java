/*
 * Shows the room password dialog with 1234 as the expected password and clicks confirm with no
 * entry, with a wrong entry and with the right one, then cancels. The confirm listener runs only
 * on the match and receives a view tagged with the typed password.
 */
package com.priroria.libbase.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.priroria.libbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A locked room lets in only the one who types its password. */
@RunWith(RobolectricTestRunner.class)
public class RoomPasswordDialogTest {

    @Test
    public void onlyTheRightPasswordGoesThrough() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RoomPasswordDialog dialog = new RoomPasswordDialog(activity);
        dialog.show();
        List<Object> entered = new ArrayList<>();
        dialog.setConfirmListener("1234", v -> entered.add(v.getTag()));
        EditText input = dialog.findViewById(R.id.moudule_base_vf).findViewById(R.id.moudule_login_et_input_code);

        // Confirm with nothing typed only shows the prompt toast.
        dialog.findViewById(R.id.moudule_base_rb_tip_dialog_confirm).performClick();
        assertEquals("请输入房间密码", ShadowToast.getTextOfLatestToast());
        input.setText("4321");
        dialog.findViewById(R.id.moudule_base_rb_tip_dialog_confirm).performClick();
        assertEquals("房间密码错误,请输入正确的房间密码", ShadowToast.getTextOfLatestToast());
        assertTrue(entered.isEmpty());
        // Four deletes empty the boxes filled by 4321 before the right password is typed.
        for (int i = 0; i < 4; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        input.setText("1234");
        dialog.findViewById(R.id.moudule_base_rb_tip_dialog_confirm).performClick();
        // The listener ran once, and the view's tag holds the typed password.
        assertEquals(1, entered.size());
        assertEquals("1234", entered.get(0));

        // Cancel closes the dialog, checked after the looper has run.
        dialog.findViewById(R.id.moudule_base_rb_tip_dialog_cancel).performClick();
        // lets ButterKnife take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }
}
