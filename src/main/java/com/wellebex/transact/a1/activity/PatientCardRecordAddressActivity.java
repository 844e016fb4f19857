/*
 * Screen for entering the detailed address. It shows the address passed under selectedADDRESS and
 * caps input at maxAddressLength characters, with a toast when text is typed at the cap. It
 * returns the text from finish, so leaving the screen, including by the back key, hands the
 * address back with RESULT_OK.
 */
package com.wellebex.transact.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.edittext.CustomEditText;

/**
 * 类描述：就诊卡开卡建档输入地址页面
 */
public class PatientCardRecordAddressActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    private String address;//传递过来的地址信息，单位为字符串

    @InjectView
    private CustomEditText patAddressCE;

    private final int minAddressLength = 5;//最小多少个字符
    private final int maxAddressLength = 60;//最多输入多少个字符

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_transact_address_a1;
    }

    @Override
    protected void initLayout() {
        getIntentData(getIntent());

        setToolBar(wellebexToolBar);

        patAddressCE.setFilters(new InputFilter[]{new MyLengthFilter(maxAddressLength)});
        patAddressCE.setText(address);
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData(Intent intent) {
        address = intent.getStringExtra("selectedADDRESS");
    }

    @Override
    public void finish() {
        // Reads the edited text, not the address that came in the intent.
        String address = patAddressCE.getText().toString();

        // Blank text passes, so the address can be cleared. Non-blank text shorter than 5
        // characters blocks leaving: "abcd" shows the too-short toast and keeps the screen open,
        // while "abcde" is returned.
        if (!Handler_String.isBlank(address) && address.length() < minAddressLength) {
            ToastUtil.showCustomToast(this, R.string.wellebex_pat_card_transact_toast_addr_too_little);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selectedADDRESS", address);
        setResult(RESULT_OK, intent);

        super.finish();

    }

    /**
     * 限制用户输入的字符数
     */
    class MyLengthFilter extends InputFilter.LengthFilter {
        public MyLengthFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // end > 0 means text is being inserted, and dend >= 60 means the edited range reaches
            // the cap. For example, typing after a 60-character address gives dend 60 and shows
            // the toast, while LengthFilter still decides what text is kept.
            if(end > 0 && dend >= maxAddressLength){
                ToastUtil.showCustomToast(PatientCardRecordAddressActivity.this,R.string.wellebex_pat_card_transact_toast_addr_too_much);
            }

            return super.filter(source, start, end, dest, dstart, dend);
        }
    }
}
