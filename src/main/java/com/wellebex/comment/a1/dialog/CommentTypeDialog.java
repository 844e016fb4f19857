/*
 * Shows a centred dialog that asks the user to choose a negative or a positive comment and then
 * opens the comment submit screen with that choice. Call setCommentEntity before the user taps a
 * choice, because the click handler reads that entity.
 */
package com.wellebex.comment.a1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.comment.R;
import com.wellebex.comment.a1.activity.CommentSubmitActivity;
import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.util.PixValue;

/**
 * 评论类型选择提示框
 */
public class CommentTypeDialog extends AlertDialog implements View.OnClickListener{

	private CommentEntity commentEntity;
	public CommentTypeDialog(Context context) {
		super(context);
	}

	/**
	 * Returns this so that the entity can be set in the same chained expression that creates the
	 * dialog.
	 */
	public CommentTypeDialog setCommentEntity(CommentEntity commentEntity) {
		this.commentEntity = commentEntity;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_comment_type_a1);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWindowAnimations(com.wellebex.R.style.CalendarTitle);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is 610/750 of widthPixels, using integer division: 750 gives 610 and 1080
		// gives 878.
		lp.width = PixValue.m.widthPixels * 610 / 750;
		findViewById(R.id.badCommBtn).setOnClickListener(this);
		findViewById(R.id.praiseCommBtn).setOnClickListener(this);
		findViewById(R.id.closeBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed on every tap, so the close button does nothing more than this.
		dismiss();
		// A choice button leads on only when an entity was set; with a null entity the tap just
		// closes the dialog.
		if (commentEntity != null && (v.getId() == R.id.badCommBtn || v.getId() == R.id.praiseCommBtn)) {
			CommentLevelType type = v.getId() == R.id.badCommBtn ? CommentLevelType.NEGATIVE : CommentLevelType.POSITIVE;
			commentEntity.setLevelType(type);
			Intent intent = new Intent(getContext(), CommentSubmitActivity.class);
			// The entity travels under its class name as the extra key, so the receiving screen
			// must read it with that same key.
			intent.putExtra(CommentEntity.class.getName(), commentEntity);
			getContext().startActivity(intent);
		}
	}
}
