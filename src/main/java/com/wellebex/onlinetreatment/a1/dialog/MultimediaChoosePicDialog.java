/*
 * A dialog pinned to the bottom of the screen that offers taking a photo or picking one from the
 * album. It reports the choice through IChoosePicListener, then closes.
 */
package com.wellebex.onlinetreatment.a1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.R;
import com.wellebex.core.util.PixValue;

/**
 * 类描述：选择图片的方式
 */
public class MultimediaChoosePicDialog extends AlertDialog implements View.OnClickListener {


    /**
     * May be null; clicks then only dismiss.
     */
    private IChoosePicListener choosePicListener;

    public MultimediaChoosePicDialog(Context context, IChoosePicListener choosePicListener) {
        // The custom style sets the dialog's look; the layout and window are set up in onCreate.
        super(context, R.style.WellebexStyleAlertDialog);
        this.choosePicListener = choosePicListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellebex_dialog_onlinetreat_chat_choose_pic_a1);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        // Removing the decor padding and the background lets the layout fill the full width at the
        // bottom edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width comes from PixValue.width(); height fits the content.
        layoutParams.width = PixValue.width();


        findViewById(R.id.multimediaChoosePicTakeBtn).setOnClickListener(this);
        findViewById(R.id.multimediaChoosePicChooseBtn).setOnClickListener(this);
        findViewById(R.id.multimediaChoosePicCancelBtn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The cancel button, like any unmatched id, leaves this null, so the listener is not
        // called.
        MultimediaChoosePicEnum chooseMethod = null;
        int id = v.getId();
        if (id == R.id.multimediaChoosePicTakeBtn) {
            chooseMethod = MultimediaChoosePicEnum.TAKE_PHOTO;
        } else if (id == R.id.multimediaChoosePicChooseBtn) {
            chooseMethod = MultimediaChoosePicEnum.CHOOSE_PHOTO;
        }
        if (chooseMethod != null && choosePicListener != null) {
            choosePicListener.onChoosePicMethod(chooseMethod);
        }
        // Runs for every click, so the dialog always closes after a choice or a cancel.
        dismiss();
    }



    public enum MultimediaChoosePicEnum {
        TAKE_PHOTO, CHOOSE_PHOTO
    }

    public interface IChoosePicListener {

        void onChoosePicMethod(MultimediaChoosePicEnum method);
    }
}
