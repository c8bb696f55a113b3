/*
 * Shows a row of codeCount boxes for a verification code, fed by an input field that takes the
 * keystrokes. Each typed character is cleared from the field, appended to the codes list and shown
 * in the next empty box, while the delete key removes the last one. After each change the listener
 * hears whether every box is filled, and receives the joined code when it is. Box count, text
 * colour and text size come from XML attributes, and the keyboard is requested while the boxes are
 * built.
 */
package com.priroria.libbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroria.libbase.R;

import java.util.ArrayList;
import java.util.List;

public class Verificationcode extends RelativeLayout {

    private Context context;
    /**
     * 输入框
     */
    private EditText inputEditText;

    /**
     * 验证码容器
     */
    private LinearLayout codeContainer;

    /**
     * 输入监听
     */
    private OnInputListener inputListener;

    /**
     * 验证码输入控件
     */
    private TextView codeTextView;
    /**
     * The XML defaults are colour color_333333, 6 boxes and dimension sp_14 in pixels.
     */
    private int codeTextColor;
    private int codeCount;
    private float codeTextSize;

    /**
     * The characters entered so far, in order; its size is the number of filled boxes, so box i
     * shows element i.
     */
    private List<String> codes = new ArrayList<>();

    public Verificationcode(Context context) {
        this(context, null);
    }

    public Verificationcode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Verificationcode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // The attributes must be read before buildCodeViews, because box count, colour and size
        // are taken from them.
        View inflate = LayoutInflater.from(context).inflate(R.layout.moudule_base_layout_verification_code, this);
        codeContainer = inflate.findViewById(R.id.moudule_login_ll_input_code);
        inputEditText = inflate.findViewById(R.id.moudule_login_et_input_code);
        //获取属性集合
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Verificationcode);
        codeTextColor = ta.getColor(R.styleable.Verificationcode_code_text_color,getResources().getColor(R.color.color_333333));
        codeCount = ta.getInt(R.styleable.Verificationcode_code_number,6);
        codeTextSize = ta.getDimension(R.styleable.Verificationcode_code_text_size,getResources().getDimension(R.dimen.sp_14));


        initListeners();
        buildCodeViews();
    }

    private void initListeners() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field fires this watcher again with empty text, which the length
                // check ignores. Characters arriving after codeCount is reached are dropped.
                int length = editable.toString().length();
                if (editable != null && length > 0) {
                    inputEditText.setText("");
                    for (int i = 0; i < length; i++) {
                        char code = editable.toString().charAt(i);
                        if (codes.size() < codeCount) {
                            codes.add(String.valueOf(code));
                            appendCode(String.valueOf(code));
                        }
                    }
                }
            }
        });
        inputEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When characters are stored, delete is consumed; otherwise the key is left to the
                // field.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    if (codes.isEmpty()) {
                        return false;
                    }

                    // The box is cleared before the list shrinks, so size − 1 still points at the
                    // last filled box.
                    clearCode(codes.size() - 1);
                    codes.remove(codes.size() - 1);
                    notifyInputChanged();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 创建验证码子控件
     */
    private void buildCodeViews() {
        for (int i = 0; i < codeCount; i++) {
            // Weight 1 with width 0 gives every box equal width, and each box except the last has
            // a 10 px right gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            View inflate = LayoutInflater.from(context).inflate(R.layout.moudule_base_layout_verification_code_item, null);
            // This field ends up holding the last box; later code reaches boxes through the
            // container instead.
            codeTextView = inflate.findViewById(R.id.moudule_login_tv_input_code);
            codeTextView.setTextColor(codeTextColor);
            codeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, codeTextSize);
            if(i != (codeCount - 1)){
                layoutParams.rightMargin = 10;
            }
            codeContainer.addView(inflate,layoutParams);
        }

        // The field needs focus so that typed text and delete keys reach its watcher and key
        // listener.
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        showKeyboard(inputEditText);
    }

    /**
     * 添加验证码
     */
    private void appendCode(String code) {
        // This is called after the add, so size − 1 is the box just filled, and its text view is
        // the first child of the item layout.
        LinearLayout childAt = (LinearLayout) codeContainer.getChildAt(codes.size() - 1);
        TextView textView = (TextView) childAt.getChildAt(0);
        textView.setText(code);
        notifyInputChanged();
    }

    /**
     * 删除验证码
     */
    private void clearCode(int component) {
        LinearLayout childAt = (LinearLayout) codeContainer.getChildAt(component);
        TextView textView = (TextView) childAt.getChildAt(0);
        textView.setText("");
    }

    /**
     * 通知输入框发生变化
     */
    private void notifyInputChanged() {
        if (inputListener == null) {
            return;
        }
        // Fires when a character is added or deleted: complete once every box is filled,
        // otherwise incomplete.
        if (codes.size() == codeCount) {
            // Example: with 6 boxes, the sixth character sends the six-character code, and one
            // delete then sends onCodeIncomplete.
            inputListener.onCodeCompleted(getPhoneCode());
        } else {
            inputListener.onCodeIncomplete();
        }
    }

    /**
     * 获取输入内容
     */
    public String getPhoneCode() {
        // Joins the characters in entry order, giving an empty string when nothing has been
        // entered.
        StringBuilder content = new StringBuilder();
        for (String code : codes) {
            content.append(code);
        }
        return content.toString();
    }

    /**
     * 显示键盘
     */
    private void showKeyboard(EditText textInput) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * 设置输入监听
     */
    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * 输入监听
     */
    public interface OnInputListener {
        void onCodeCompleted(String code);

        void onCodeIncomplete();
    }
}
