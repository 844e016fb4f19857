/*
 * Screen where the user writes a comment for the CommentEntity passed in the Intent. Tapping
 * submit shows a progress dialog and sends the entity and the typed text through
 * CommentRequestManager. On success it toasts, posts the same entity on the default EventBus and
 * closes; on failure it toasts the error and stays open for another try.
 */
package com.wellebex.comment.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CommentRequestManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 提交评价：评价对象由Intent带入（CommentEntity，含评价等级），提交成功后把它作为事件发出并关闭
 */
public class CommentSubmitActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private TextView commentDocTv;
	@InjectView
	private EditText commentContentEt;
	@InjectView
	private TextView commentSubmitBtn;

	private CommentEntity commentEntity;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_comment_submit_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// The extra is keyed by the CommentEntity class name; when it is absent, commentEntity
		// stays null and the doctor name is left unset.
		commentEntity = (CommentEntity) getIntent().getSerializableExtra(CommentEntity.class.getName());
		if (commentEntity != null) {
			commentDocTv.setText(commentEntity.getDocName());
		}
		commentSubmitBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				submit();
			}
		});
	}

	private void submit() {
		showProgressDialog(this);
		// The text is read at tap time and sent as typed, even when empty.
		CommentRequestManager.submitComment(this, commentEntity, commentContentEt.getText().toString(), new IHttpRequestListener<String>() {
			@Override
			public void onSuccess(String data, List<String> dataList, String html) {
				cancelProgressDialog();
				ToastUtil.showCustomToast(getBaseContext(), R.string.wellebex_comment_submit_success_toast);
				// Subscribers to CommentEntity receive the same object that was submitted, posted
				// before the screen finishes.
				EventBus.getDefault().post(commentEntity);
				finish();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				cancelProgressDialog();
				ToastUtil.showCustomToast(CommentSubmitActivity.this, errMsg);
			}
		});
	}
}
