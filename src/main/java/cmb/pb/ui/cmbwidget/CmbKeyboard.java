/*
 * Implements an on-screen keyboard view that does the text entry for its own EditText and keeps
 * the system input method hidden. Callers set options through the setters and then call show().
 * show() runs setupInput, which reads those fields to set up the field, pick the starting Keyboard
 * layout and reveal the view after a short delay. Key presses reach keyActionListener, which
 * switches layouts, toggles shift by rewriting key labels and codes in place, or edits the text at
 * the end of the field. Results go out as Messages on the message handler, with the text in a
 * Bundle under "KeyString". close() sends a last message, drops the handler and hides the view,
 * and currentKeyboardType and isShifted are state shared by the layout-switching and shift code.
 */
package cmb.pb.ui.cmbwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmb.pb.cmbsafe.CmbService;
import cmb.pb.util.Logger;
import cmb.pb.util.ResourceUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * @ClassName: CmbKeyboard.java
 * @Description: 安全键盘
 */
public class CmbKeyboard extends LinearLayout {
    private Keyboard numberKeyboard;  //数字键盘
    private Keyboard numberWithDotKeyboard;  //带小数点的数字键盘
    private Keyboard numberWithXKeyboard;  //带x的数字键盘
    Keyboard numberWithChangeKeyboard; //带“切换”的数字键盘

    Keyboard numberSymbolsKeyboard;  //数字加字符键盘
    Keyboard symbolKeyboard;  //字符键盘
    /**
     * The three "new" layouts are the ones switched among by changeKey and
     * changeToNumberSymbolKeyboard, and newNormalKeyboard and newSymbolKeyboard share one
     * isShifted flag through toggleNewShift.
     */
    Keyboard newNumberOnlyKeyboard; //新数字键盘
    Keyboard newNormalKeyboard; // 新字母数字键盘
    Keyboard qwertyKeyboard;  //普通键盘
    Keyboard newSymbolKeyboard; // 字符键盘
    /**
     * Host taken from the constructor's context, used for resources, system services, window flags
     * and stopping CmbService.
     */
    Activity activity = null;
    View keyboardLayout = null;
    KeyboardView keyboardView = null;
    /**
     * Notified through onShow from show(), and only when isPassword is true.
     */
    ShowListener listener = null;
    /**
     * Receives what 1 from setupInput for a hidden field, what 6 with the text from the complete
     * listener, and what 2 from close(). close() sets it to null, so it must be set again before
     * the next show() to keep getting messages.
     */
    Handler messageHandler = null;
    /**
     * Created in init on the constructing thread and used to post showTask.
     */
    Handler delayHandler = null;

    /**
     * When true, onKey drops every key except codes -1 and -4, which go to callback.onLockedKey
     * and are then handled as usual.
     */
    public boolean isLocked = false;
    /**
     * Shared shift flag flipped by toggleShift; true means the letter keys currently show upper
     * case.
     */
    public boolean isShifted = false;

    public CmbKeyboard(Context context) {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        init();
    }

    public CmbKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        init();
    }

    public CmbKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        init();
    }

    EditText inputText = null;
    TextView completeView = null;
    /**
     * Layout asked for by the caller and read by setupInput, while currentKeyboardType follows the
     * layout actually shown after switches.
     */
    private KeyboardType keyboardType = KeyboardType.INVALID_KEYBOARD_TYPE;
    boolean isPassword = false;
    /**
     * Zero or less means no limit: setupInput adds no length filter and onKey skips its limit
     * check.
     */
    int maxLength = 0;
    private String hint = null;
    private String label = null;
    private String text = null;
    /**
     * When true, setupInput hides the label and field and sends the preset text at once.
     */
    boolean isHidden = false;
    /**
     * When true, onWindowVisibilityChanged calls close() once the window is hidden.
     */
    private boolean closeOnHidden = false;
    KeyboardType currentKeyboardType = KeyboardType.INVALID_KEYBOARD_TYPE;
    KeyboardCallback callback = null;

    /**
     * Flips isShifted and rewrites the given keyboard's keys in place to match. Each letter label
     * changes case and its primary code moves by 32, the ASCII gap between cases, so 'a' 97
     * becomes 'A' 65. The key with code -1 gets the active or normal shift icon, and the caller
     * must redraw the KeyboardView for the change to show.
     */
    private void toggleShift(Keyboard plainedKeyboard) {
        List<Key> keyList = plainedKeyboard.getKeys();

        if (this.isShifted) {
            this.isShifted = false;

            // switch letter keys back to lower case
            for (Key key : keyList) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }

                // Code -1 is Keyboard.KEYCODE_SHIFT; only its icon changes here, never its code.
                if (key.codes[0] == -1) {
                    try {
                        int resId = ResourceUtil.getResourceId(activity, "drawable", "cmbkb_shift_normal");
                        key.icon = activity.getResources().getDrawable(resId);
                    } catch (Exception e) {
                        // A missing drawable is only logged, and the key keeps its earlier icon.
                        Logger.error("CmbKeyboardView", "Exception", e);
                    }
                }
            }
        } else {
            this.isShifted = true;

            // switch letter keys to upper case
            for (Key key : keyList) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }

                if (key.codes[0] == -1) {
                    try {
                        int resId = ResourceUtil.getResourceId(activity, "drawable", "cmbkb_shift_actived");
                        key.icon = activity.getResources().getDrawable(resId);
                    } catch (Exception e) {
                        Logger.error("CmbKeyboardView", "Exception", e);
                    }
                }
            }
        }
    }


    /**
     * Toggles both new keyboards together, leaving the shared flag flipped only once.
     */
    private void toggleNewShift() {
        // Example: starting from false, the first call uppercases newNormalKeyboard and sets true,
        // the restore puts false back, and the second call uppercases newSymbolKeyboard and leaves
        // true.
        boolean shifted = this.isShifted;
        toggleShift(newNormalKeyboard);
        this.isShifted = shifted;
        toggleShift(newSymbolKeyboard);
    }

    /**
     * 触屏后隐藏软键盘
     */
    private void hideSoftInput(View view) {
        // Any exception is swallowed, and with no window token there is nothing to hide.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            IBinder bind = view.getWindowToken();

            if (bind != null) {
                imm.hideSoftInputFromWindow(bind, 0);

            }
        } catch (Exception e) {
        }
    }

    /**
     * True when the lower-cased label occurs in the a–z string: "Q" gives index 16 and counts, "1"
     * gives -1 and does not.
     */
    private boolean isLetter(String character) {
        String validCharacters = "abcdefghijklmnopqrstuvwxyz";
        int index = validCharacters.indexOf(character.toLowerCase());
        if (index > -1)
            return true;
        return false;
    }

    /**
     * Applies the stored options to the field and picks the starting layout. show() calls it each
     * time, so setter changes take effect on the next show(). It must run after init(), which sets
     * keyboardView.
     */
    private void setupInput() {
        inputText = (EditText) findViewById(ResourceUtil.getResourceId(activity, "id", "edit_cmbinput"));

        // API level 10 and below gives the field TYPE_NULL so no system keyboard opens. Newer
        // levels keep the window's soft input hidden and turn off show-on-focus by reflection
        // instead.
        if (Build.VERSION.SDK_INT <= 10) {
            inputText.setInputType(InputType.TYPE_NULL);
        } else {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Each method name is tried in its own try, so a NoSuchMethodException for one does
            // not skip the other.
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputText, false);
            } catch (Exception e) {
            }

            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputText, false);
            } catch (Exception e) {
            }
        }

        // This input type is replaced by TYPE_NULL once the field gains focus (see focusListener),
        // and password fields then depend on the transformation method for masking.
        if (this.isPassword) {
            inputText
                    .setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            inputText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            inputText.setHint("");
        }

        // setFilters replaces any filters the field already had with this single length filter.
        if (maxLength > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            inputText.setFilters(filters);
        }
        // An empty or null hint falls back to the fixed default hint string.
        if (hint != null && hint.length() > 0) {
            inputText.setHint(hint);
        } else {
            inputText.setHint("请输入");
        }

        if (label != null && label.length() > 0) {
            TextView labelView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "cmbkb_tvLabel"));
            if (labelView != null) {
                labelView.setText(label);
            }
        }

        // The cursor is put after the preset text so the next key appends.
        if (text != null) {
            inputText.setText(text);
            CharSequence charSequence = inputText.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        }

        inputText.setOnFocusChangeListener(focusListener);
        inputText.setOnTouchListener(touchListener);

        // When the field is hidden, the preset text, or "" if there is none, is sent at once as
        // message what 1 under "KeyString".
        if (isHidden) {
            TextView labelView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "cmbkb_tvLabel"));
            if (labelView != null) {
                labelView.setVisibility(View.GONE);
            }

            if (inputText != null) {
                inputText.setVisibility(View.GONE);
            }

            String result = "";

            if (text != null) {
                result = text;
            }

            if (messageHandler != null) {
                Message msg = new Message();
                msg.what = 1;
                Bundle b = new Bundle();
                b.putString("KeyString", result);
                msg.setData(b);
                messageHandler.sendMessage(msg);
            }
        }

        // The safe sign is hidden only for the dot, x and change number layouts.
        View safeSignView = findViewById(ResourceUtil.getResourceId(activity, "id", "cmbkb_safeSign"));
        if (safeSignView != null) {
            if (this.keyboardType == KeyboardType.NUMBER_WITH_DOT_KEYBOARD_TYPE
                    || this.keyboardType == KeyboardType.NUMBER_WITH_X_KEYBOARD_TYPE
                    || this.keyboardType == KeyboardType.NUMBER_WITH_CHANGE_KEYBOARD_TYPE) {
                safeSignView.setVisibility(View.GONE);
            } else {
                safeSignView.setVisibility(View.VISIBLE);
            }
        }

        // The complete button is shown and wired only for the listed types; every other type gets
        // no click listener and is hidden.
        completeView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "cmbkb_tvComplete"));
        if (completeView != null) {
            if (this.keyboardType == KeyboardType.NUMBER_WITH_DOT_KEYBOARD_TYPE
                    || this.keyboardType == KeyboardType.NUMBER_WITH_X_KEYBOARD_TYPE
                    || this.keyboardType == KeyboardType.NUMBER_WITH_CHANGE_KEYBOARD_TYPE
                    || this.keyboardType == KeyboardType.NEW_NORMAL_KEYBOARD_TYPE
                    || this.keyboardType == KeyboardType.NEW_SYMBOL_KEYBOARD_TYPE
                    || this.keyboardType == KeyboardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE) {
                completeView.setVisibility(View.VISIBLE);
                completeView.setOnClickListener(completeClickListener);
            } else {
                completeView.setOnClickListener(null);
                completeView.setVisibility(View.GONE);
            }
        }


        // Each case shows the matching layout and records it in currentKeyboardType, and INVALID
        // or unlisted types fall back to the new number-only layout.
        switch (this.keyboardType) {
            case NORMAL_KEYBOARD_TYPE:  //普通键盘
                keyboardView.setKeyboard(qwertyKeyboard);
                currentKeyboardType = this.keyboardType;
                break;

            case NUMBER_ONLY_KEYBOARD_TYPE:  //数字键盘
                keyboardView.setKeyboard(numberKeyboard);
                currentKeyboardType = this.keyboardType;
                break;

            case NUMBER_SYMBOL_KEYBOARD_TYPE:   //数字+字符键盘
                keyboardView.setKeyboard(numberSymbolsKeyboard);
                currentKeyboardType = this.keyboardType;
                break;

            case SYMBOL_KEYBOARD_TYPE:   //字符键盘
                keyboardView.setKeyboard(symbolKeyboard);
                currentKeyboardType = this.keyboardType;
                break;

            case NUMBER_WITH_DOT_KEYBOARD_TYPE:  //带小数点
                keyboardView.setKeyboard(this.numberWithDotKeyboard);
                currentKeyboardType = this.keyboardType;
                break;

            case NUMBER_WITH_X_KEYBOARD_TYPE:   //带x
                keyboardView.setKeyboard(this.numberWithXKeyboard);
                currentKeyboardType = this.keyboardType;
                break;

            case NUMBER_WITH_CHANGE_KEYBOARD_TYPE:   //带切换
                keyboardView.setKeyboard(this.numberWithChangeKeyboard);
                currentKeyboardType = this.keyboardType;
                break;
            case NEW_NUMBER_ONLY_KEYBOARD_TYPE:
                keyboardView.setKeyboard(newNumberOnlyKeyboard);
                currentKeyboardType = this.keyboardType;
                break;
            case NEW_NORMAL_KEYBOARD_TYPE:
                keyboardView.setKeyboard(newNormalKeyboard);
                currentKeyboardType = this.keyboardType;
                break;
            case NEW_SYMBOL_KEYBOARD_TYPE:
                keyboardView.setKeyboard(newSymbolKeyboard);
                currentKeyboardType = this.keyboardType;
                break;
            case INVALID_KEYBOARD_TYPE:
            default:
                keyboardView.setKeyboard(newNumberOnlyKeyboard);
                currentKeyboardType = KeyboardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE;
                break;

        }


    }

    /**
     * Reached from key code 5003 and KEYCODE_CANCEL, and does exactly what close() does.
     */
    final void hideKeyboard() {
        close();
    }

    /**
     * Called once from every constructor. It inflates the layout into this view, builds the seven
     * XML keyboards and wires keyboardView to keyActionListener, and keyboardView and delayHandler
     * must exist before show() runs.
     */
    public void init() {
        keyboardLayout = LayoutInflater.from(activity)
                .inflate(ResourceUtil.getResourceId(activity, "layout", "cmbkeyboardview"), null);

        addView(keyboardLayout);

        int numberResourceId = ResourceUtil.getResourceId(activity, "xml", "cmbkb_number");
        int numberSymbolsResourceId = ResourceUtil.getResourceId(activity, "xml", "cmbkb_number_symbols");
        int numberWithDotResourceId = ResourceUtil.getResourceId(activity, "xml", "cmbkb_number_with_dot");
        int numberWithXResourceId = ResourceUtil.getResourceId(activity, "xml", "cmbkb_number_with_x");
        int numberWithChangeResourceId = ResourceUtil.getResourceId(activity, "xml", "cmbkb_number_with_change");

        int symbolKeyboardResourceId = ResourceUtil.getResourceId(activity, "xml", "cmbkb_symbols");
        int otherKeyboardResourceId = ResourceUtil.getResourceId(activity, "xml", "cmbkb_qwerty");

        numberKeyboard = new Keyboard(activity, numberResourceId);
        numberSymbolsKeyboard = new Keyboard(activity, numberSymbolsResourceId);
        numberWithDotKeyboard = new Keyboard(activity, numberWithDotResourceId);
        numberWithXKeyboard = new Keyboard(activity, numberWithXResourceId);
        numberWithChangeKeyboard = new Keyboard(activity, numberWithChangeResourceId);
        symbolKeyboard = new Keyboard(activity, symbolKeyboardResourceId);
        qwertyKeyboard = new Keyboard(activity, otherKeyboardResourceId);

        keyboardView = (KeyboardView) findViewById(ResourceUtil.getResourceId(activity, "id", "cmbkeyboard_view"));
        keyboardView.setEnabled(true);
        // Key previews are off, so pressed keys show no popup.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
        delayHandler = new Handler();

        // Consumes every touch on the keyboard area by returning true, so touches stop here, and
        // hides any system keyboard on the field's window.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputText != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

                    IBinder bind = inputText.getWindowToken();

                    if (bind != null) {
                        imm.hideSoftInputFromWindow(bind,
                                InputMethodManager.SHOW_FORCED);
                    }
                }
                return true;
            }
        });
    }

    ///
    /// Set the maximum length of the input text.
    ///
    /// @param length The maximum length of input text.
    ///
    public void setMaxLength(int length) {
        this.maxLength = length;
    }

    ///
    /// Set the message handler.
    ///
    /// @param messageHandler The message handler.
    ///
    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    ///
    /// Set the keyboard type.
    ///
    /// @param type The keyboard type.
    ///
    public void setKeyboardType(KeyboardType type) {
        this.keyboardType = type;
    }

    ///
    /// Set the callback.
    ///
    /// @param callback The callback.
    ///
    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    ///
    /// Set the listener.
    ///
    /// @param listener The listener.
    ///
    public void setListener(ShowListener listener) {
        this.listener = listener;
    }

    ///
    /// Set the hint string.
    ///
    /// @param hint The hint string.
    ///
    public void setHint(String hint) {
        this.hint = hint;
    }

    ///
    /// Set close on hidden.
    ///
    /// @param closeOnHidden Whether the keyboard should close when its window is hidden.
    ///
    public void setCloseOnHidden(boolean closeOnHidden) {
        this.closeOnHidden = closeOnHidden;
    }

    ///
    /// Show the keyboard.
    ///
    /// @return void
    ///
    public void show() {
        // Cancels any pending hideTask so a queued hide cannot undo this show.
        delayHandler.removeCallbacks(hideTask);
        setupInput();

        if (this.getVisibility() == View.GONE) {
            // Revealed after 100 ms through delayHandler, and only when currently GONE, so an
            // INVISIBLE view stays as it is.
            delayHandler.postDelayed(showTask, 100);
        }

        if (isPassword) {
            if (listener != null) {
                listener.onShow();
            }
        }

        // Runs after setupInput has used the preset text, emptying both the stored text and the
        // field.
        this.clear();
    }

    ///
    /// Set the input string.
    ///
    /// @param text  The input string.
    ///
    public void setText(String text) {
        this.text = text;
    }

    ///
    /// Set whether the keyboard is for password.
    ///
    /// @param password Whether the keyboard is for password
    ///
    public void setPassword(boolean password) {
        this.isPassword = password;
    }

    ///
    /// Close the keyboard.
    ///
    /// @return void
    ///
    public void close() {
        // Message what 2 carries no data, and dropping the handler afterwards stops any further
        // messages until a new one is set.
        if (messageHandler != null) {
            Message msg = new Message();
            msg.what = 2;
            messageHandler.sendMessage(msg);
            messageHandler = null;
        }
        CmbKeyboard.this.setVisibility(View.GONE);
        // CmbService is stopped on every close, including closes caused by hiding the window.
        activity.stopService(new Intent(activity, CmbService.class));
    }

    ///
    /// Set whether the input field is hidden.
    ///
    /// @param isHidden The boolean
    ///
    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    ///
    /// Clear the input string.
    ///
    /// @return void
    ///
    public void clear() {
        // Resetting text means a later show() starts without preset text unless setText is called
        // again.
        text = null;

        if (inputText != null) {
            inputText.setText("");
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Both GONE and INVISIBLE count as hidden.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (this.closeOnHidden) {
                this.close();
            }
        }
    }

    Runnable hideTask = new Runnable() {

        @Override
        public void run() {
            CmbKeyboard.this.setVisibility(View.GONE);
        }
    };

    /**
     * Posted by show() with a 100 ms delay.
     */
    Runnable showTask = new Runnable() {

        @Override
        public void run() {
            CmbKeyboard.this.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Any time the field gains focus, its input type is reset to TYPE_NULL so that the system
     * keyboard cannot come back. Password fields keep their text masked.
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                EditText editText = (EditText) v;
                editText.setInputType(InputType.TYPE_NULL);
                if (isPassword) {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        }
    };

    /**
     * 屏蔽系统键盘
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Acts only on the finger lift over the input field, where the system keyboard is
            // hidden and show() rebuilds and reveals this keyboard. Returning false lets the
            // EditText handle the touch too, so it still gains focus and places its cursor.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v.getId() == ResourceUtil.getResourceId(activity, "id", "edit_cmbinput")) {
                    hideSoftInput(v);
                    show();
                }
            }
            return false;
        }
    };

    /**
     * Sends the current text as what 6 under "KeyString" before close() adds what 2 and clears the
     * handler, so the receiver sees 6 then 2.
     */
    View.OnClickListener completeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (messageHandler != null) {
                Message msg = new Message();
                msg.what = 6;
                Bundle b = new Bundle();
                b.putString("KeyString", inputText.getText().toString());
                msg.setData(b);
                messageHandler.sendMessage(msg);
            }

            close();
        }
    };

    /**
     * Works the same way as completeClickListener.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (messageHandler != null) {
                Message msg = new Message();
                msg.what = 6;
                Bundle b = new Bundle();
                b.putString("KeyString", inputText.getText().toString());
                msg.setData(b);
                messageHandler.sendMessage(msg);
            }

            close();
        }
    };

    private OnKeyboardActionListener keyActionListener = new OnKeyboardActionListener() {
        // Swaps between the new letter layout and the new symbol layout, sending the new number
        // layout to symbols. Shift state and the letter case of the key labels are reset each
        // time.
        void changeToNumberSymbolKeyboard() {
            if (currentKeyboardType == KeyboardType.NEW_NORMAL_KEYBOARD_TYPE) {
                if (CmbKeyboard.this.isShifted) {
                    toggleNewShift();
                }
                keyboardView.setKeyboard(newSymbolKeyboard);
                currentKeyboardType = KeyboardType.NEW_SYMBOL_KEYBOARD_TYPE;
                return;
            }
            if (currentKeyboardType == KeyboardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE) {
                if (CmbKeyboard.this.isShifted) {
                    toggleNewShift();
                }
                keyboardView.setKeyboard(newSymbolKeyboard);
                currentKeyboardType = KeyboardType.NEW_SYMBOL_KEYBOARD_TYPE;
                return;
            }

            if (currentKeyboardType == KeyboardType.NEW_SYMBOL_KEYBOARD_TYPE) {
                if (CmbKeyboard.this.isShifted) {
                    toggleNewShift();
                }
                keyboardView.setKeyboard(newNormalKeyboard);
                currentKeyboardType = KeyboardType.NEW_NORMAL_KEYBOARD_TYPE;
                return;
            }
        }

        // Cycles the new layouts from number-only to letters to symbols and back to number-only;
        // any other layout is left as it is. Unlike changeToNumberSymbolKeyboard, it leaves
        // isShifted and the key labels untouched.
        void changeKey() {

            switch (currentKeyboardType) {
                case NEW_NUMBER_ONLY_KEYBOARD_TYPE:

                    keyboardView.setKeyboard(newNormalKeyboard);
                    currentKeyboardType = KeyboardType.NEW_NORMAL_KEYBOARD_TYPE;
                    return;
                case NEW_NORMAL_KEYBOARD_TYPE:

                    keyboardView.setKeyboard(newSymbolKeyboard);
                    currentKeyboardType = KeyboardType.NEW_SYMBOL_KEYBOARD_TYPE;
                    return;
                case NEW_SYMBOL_KEYBOARD_TYPE:

                    keyboardView.setKeyboard(newNumberOnlyKeyboard);
                    currentKeyboardType = KeyboardType.NEW_NUMBER_ONLY_KEYBOARD_TYPE;
                    return;
            }

        }


        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (isLocked) {
                if (primaryCode == -1 || primaryCode == -4) {
                    callback.onLockedKey();
                } else {
                    return;
                }
            }

            // Once the text reaches maxLength, every key but delete returns here, including shift
            // and the layout-switch codes below.
            if (primaryCode != Keyboard.KEYCODE_DELETE) {
                if (inputText != null) {
                    if (inputText.getText().length() >= maxLength
                            && maxLength > 0) {
                        return;
                    }
                }
            }

            // Codes 5000, 5001 and 5003 never reach the field; they only switch layouts or close.
            if (primaryCode == 5000) {   //切换数字/字符
                changeToNumberSymbolKeyboard();
                return;
            } else if (primaryCode == 5001) {  //切换键盘
                changeKey();
                return;
            }
            else if (primaryCode == 5003) {  //隐藏键盘
                hideKeyboard();
                return;
            }

            // Shift acts only on the two new letter and symbol layouts together, or on the qwerty
            // layout; on other layouts it is ignored.
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {  //shift键处理
                if (currentKeyboardType == KeyboardType.NEW_NORMAL_KEYBOARD_TYPE
                        || currentKeyboardType == KeyboardType.NEW_SYMBOL_KEYBOARD_TYPE) {
                    toggleNewShift();
                    keyboardView.setShifted(isShifted);
                    // Setting the same keyboard again makes KeyboardView redraw its keys, which
                    // shows the labels toggleShift rewrote.
                    keyboardView.setKeyboard(keyboardView.getKeyboard());
                } else if (currentKeyboardType == KeyboardType.NORMAL_KEYBOARD_TYPE) {
                    toggleShift(qwertyKeyboard);
                    keyboardView.setShifted(isShifted);
                    keyboardView.setKeyboard(keyboardView.getKeyboard());
                }
                return;
            }

            Editable editable = inputText.getText();
            int start = inputText.getSelectionStart();   //当输入的字数超过限制，点击其他键后，光标会跳到输入框第一个字前面，这里防止光标乱动。
            // Only a cursor before the end is moved, so inserts always append.
            if (start < editable.length()) {
                start = editable.length();
                inputText.setSelection(start);
            }

            // Delete always removes the last character, whatever the selection, and calls
            // callback.onDelCharacter even when the field was already empty.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length()>0) {
                    editable.delete(editable.length()-1, editable.length());
                }
                if (callback != null) {
                    callback.onDelCharacter();
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else {
                // Any other code is inserted as one char: 97 inserts "a", and 65 after shift
                // inserts "A".
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        // The other listener methods are left empty, so presses, releases, text input and swipes
        // are ignored.
        @Override
        public void onRelease(int arg0) {

        }

        @Override
        public void onPress(int arg0) {

        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    };

}
