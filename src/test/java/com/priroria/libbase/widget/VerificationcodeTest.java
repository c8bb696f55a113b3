/*
 * Types into the hidden input of the six-box code view and checks what the boxes, getPhoneCode and
 * the completion listener show after a delete and an overlong entry.
 */
package com.priroria.libbase.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroria.libbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The six-box code entry that log in and room passwords rest on. */
@RunWith(RobolectricTestRunner.class)
public class VerificationcodeTest {

    @Test
    public void deleteCorrectsTheLastBoxAndExtraDigitsAreDropped() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Verificationcode code = new Verificationcode(activity);
        List<String> completed = new ArrayList<>();
        code.setOnInputListener(new Verificationcode.OnInputListener() {
            @Override
            public void onCodeCompleted(String c) {
                completed.add(c);
            }

            @Override
            public void onCodeIncomplete() {
            }
        });
        EditText input = code.findViewById(R.id.moudule_login_et_input_code);
        input.setText("12");
        // With 12 typed, one delete empties box 1 and leaves 1 as the code so far.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", box(code, 1));
        // Seven digits on top of the 1 fill only boxes 1 to 5, with 3 to 7, and drop 8 and 9; this
        // gives 134567 and a single completion call.
        input.setText("3456789");

        assertEquals("134567", code.getPhoneCode());
        assertEquals("7", box(code, 5));
        assertEquals(1, completed.size());
        assertEquals("134567", completed.get(0));
    }

    /**
     * Box i is the i-th child of the box row, and its text sits in that child's first child.
     */
    private static String box(Verificationcode code, int i) {
        LinearLayout boxes = code.findViewById(R.id.moudule_login_ll_input_code);
        return ((TextView) ((LinearLayout) boxes.getChildAt(i)).getChildAt(0)).getText().toString();
    }
}
