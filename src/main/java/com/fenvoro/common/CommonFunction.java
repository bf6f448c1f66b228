/*
 * Static helpers that build Android dialogs and toasts for callers. The
 * ShowDialogWithFinishAndAction overloads fill in defaults (empty button text becomes "确定",
 * cancelable true, default theme, no title, no second button) and funnel into the nine-argument
 * version. Like ShowDialog(context, title, message), that version returns null instead of showing
 * when the context is an Activity that is already finishing. Some helpers show the dialog before
 * returning, while ShowCustomDialog, ShowCustomDialogAlert and ShowProgressDialog only build it,
 * so the caller must call show(). The test-code popup keeps its dialog open across button clicks
 * by toggling a reflected mShowing field.
 */
package com.fenvoro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoro.R;
import com.fenvoro.entity.Inner;

import java.lang.reflect.Field;

/**
 * 通用函数
 *
 */
public class CommonFunction {
	/**
	 * 显示进度框
	 *
	 * @param title
	 * @param message
	 * @param cancelable
	 */
	public static ProgressDialog ShowProgress(Context context,
											  CharSequence title, CharSequence message, boolean cancelable) {
		// The dialog is shown before returning; the caller keeps the reference only to dismiss it
		// later.
		ProgressDialog _progressDialog = new ProgressDialog(context);
		_progressDialog.setTitle(title);
		_progressDialog.setMessage(message);
		_progressDialog.setIndeterminate(false);
		_progressDialog.setCancelable(cancelable);
		_progressDialog.show();
		return _progressDialog;
	}

	/**
	 * 显示提示框
	 */
	public static Dialog ShowCustomDialog(final Context context,
			final View view) {
		// Only builds the dialog with the given view as its content; nothing appears until the
		// caller calls show().
		Dialog dialog = new AlertDialog.Builder(context).setCustomTitle(null)
				.setView(view).create();
		return dialog;
	}

	/**
	 * 显示提示框  AlertDialog
	 * @param context
	 * @param view
	 * @return
	 */
	public static Dialog ShowCustomDialogAlert(final Context context,
											   final View view) {
		// Same as ShowCustomDialog except that the view is set on the created AlertDialog; the
		// caller must still show it.
		Dialog dialog = new AlertDialog.Builder(context).create();
		((AlertDialog) dialog).setView(view);
		return dialog;
	}

	/**
	 * 显示提示框
	 *
	 * @param context
	 * @param resID
	 */
	public static Dialog ShowDialog(final Context context, int resID) {
		// Unlike the String overloads, this one never calls checkActIsFinishing, so it shows even
		// on a finishing Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(resID);
		builder.setPositiveButton("确定", null);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示提示框
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowDialog(final Context context,
			final String Message) {
		// A null title is skipped by the TextUtils.isEmpty check, leaving a message and a single
		// "确定" button.
		return ShowDialog(context, null, Message);
	}

	/**
	 * 检查每个activity是否正在finishing的状态
	 *
	 * @param context
	 * @return
	 */
	private static boolean checkActIsFinishing(final Context context) {
		// Only an Activity can report finishing; any other Context, such as the application
		// context, counts as not finishing.
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			return act.isFinishing();
		}
		return false;
	}

	/**
	 * 显示提示框
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowDialog(final Context context, String title,
									String Message) {
		AlertDialog dialog = null;
		// When the Activity is finishing nothing is built and null is returned, so callers must
		// null-check the result.
		if (!checkActIsFinishing(context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (!TextUtils.isEmpty(title))
				builder.setTitle(title);
			builder.setMessage(Message);
			builder.setPositiveButton("确定", null);
			dialog = builder.create();
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 显示自定义视图的对话框
	 *
	 * @param context
	 * @param view
	 *            自定义视图布局
	 */
	public static Dialog ShowDialog(final Context context, View view) {
		Dialog dialog = new AlertDialog.Builder(context).create();
		try {
			// The window content is replaced after show() because AlertDialog installs its own
			// layout while showing; any exception from show or setContentView is swallowed and the
			// dialog is returned anyway.
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(view);
		} catch (Exception e) {
		}
		return dialog;
	}

	/**
	 * 显示提示框,点击确定返回前一页面
	 *
	 * @param context
	 * @param resID
	 */
	public static AlertDialog ShowDialogWithFinish(final Context context,
			int resID) {

		// setCancelable(false) leaves the Ensure button as the only way to close it, and that
		// button finishes the context, which must be an Activity or the cast throws
		// ClassCastException on click.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setCustomTitle(null)
				.setMessage(resID)
				.setPositiveButton(R.string.Ensure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((Activity) context).finish();
							}
						}).setCancelable(false).create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示提示框,点击确定返回前一页面
	 *
	 * @param context
	 * @param Message
	 */
	public static AlertDialog ShowDialogWithFinish(final Context context,
			String Message) {
		// Unlike the resource-ID overload this dialog stays cancelable, so Back dismisses it
		// without finishing; the button finishes the Activity and then plays the back transition.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setCustomTitle(null)
				.setMessage(Message)
				.setPositiveButton(R.string.Ensure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((Activity) context).finish();
								((Activity) context)
										.overridePendingTransition(
												R.anim.activity_back_in,
												R.anim.activity_back_out);
							}
						}).create();
		dialog.show();
		return dialog;

	}

	/**
	 * 显示提示框
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowDialogWithFinishAndAction(final Context context,
			CharSequence Message, final View.OnClickListener onclick) {

		return ShowDialogWithFinishAndAction(context, Message, onclick, null);
	}

	/**
	 * 显示提示框
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowDialogWithFinishAndAction(final Context context,
			CharSequence Message, final View.OnClickListener onclick,
			CharSequence btnText) {
		return ShowDialogWithFinishAndAction(context, Message, onclick,
				btnText, true);
	}

	/**
	 * 显示提示框
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowDialogWithFinishAndAction(final Context context,
			CharSequence Message, final View.OnClickListener onclick,
			CharSequence btnText, boolean isCancelable) {
		// Example: a null or "" btnText becomes "确定", and the right-button text is null, so no
		// negative button is added.
		return ShowDialogWithFinishAndAction(context, Message,
				TextUtils.isEmpty(btnText) ? "确定" : btnText,
				onclick, null, null, isCancelable);
	}


	/**
	 * 显示提示框,取消键允许点击
	 */
	public static Dialog ShowDialogWithFinishAndAction(final Context context,
													   CharSequence Message, final View.OnClickListener onclick,
													   CharSequence btnText, boolean isCancelable, boolean ISAPP11) {
		// Same defaults, but ISAPP11 lets the caller choose the builder that takes theme argument
		// 3.
		return ShowDialogWithFinishAndAction(context, Message,
				TextUtils.isEmpty(btnText) ? "确定" : btnText,
				onclick, null, null, isCancelable, ISAPP11, null);
	}

	/**
	 * 显示提示框
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowDialogWithFinishAndAction(final Context context,
			CharSequence Message, CharSequence btnTextLeft,
			final View.OnClickListener onclickLeft, CharSequence btnTextRight,
			final View.OnClickListener onclickRight) {
		return ShowDialogWithFinishAndAction(context, Message, btnTextLeft,
				onclickLeft, btnTextRight, onclickRight, true);
	}

	/**
	 * 显示提示框
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowDialogWithFinishAndAction(final Context context,
			CharSequence Message, CharSequence btnTextLeft,
			final View.OnClickListener onclickLeft, CharSequence btnTextRight,
			final View.OnClickListener onclickRight, boolean isCancelable) {
		// Defaults to the plain builder and no title.
		return ShowDialogWithFinishAndAction(context, Message, btnTextLeft,
				onclickLeft, btnTextRight, onclickRight, isCancelable, false,
				null);
	}

	public static Dialog ShowDialogWithFinishAndAction(final Context context,
			CharSequence Message, CharSequence btnTextLeft,
			final View.OnClickListener onclickLeft, CharSequence btnTextRight,
			final View.OnClickListener onclickRight, boolean isCancelable,
			CharSequence Title) {
		return ShowDialogWithFinishAndAction(context, Message, btnTextLeft,
				onclickLeft, btnTextRight, onclickRight, isCancelable, false,
				Title);
	}

	/**
	 * 显示提示框,设置是否可以取消对话框
	 *
	 * @param btnTextLeft 确定显示文字
	 * @param onclickLeft 确定点击事件
	 * @param btnTextRight 取消显示文字
     * @param onclickRight 取消点击事件
     * @param isCancelable 是否可以取消
     * @param ISAPP11 是否使用主题3创建对话框
     * @param Title 标题
     */
	public static Dialog ShowDialogWithFinishAndAction(final Context context,
			CharSequence Message, CharSequence btnTextLeft,
			final View.OnClickListener onclickLeft, CharSequence btnTextRight,
			final View.OnClickListener onclickRight, boolean isCancelable,
			boolean ISAPP11, CharSequence Title) {
		AlertDialog dialog = null;
		if (!checkActIsFinishing(context)) {
			AlertDialog.Builder builder = null;
			if (ISAPP11) {
				// Uses the Builder constructor that takes a theme argument, here the number 3.
				builder = new AlertDialog.Builder(context, 3);
			} else {
				builder = new AlertDialog.Builder(context);
			}
			// Only null skips the title; an empty string is still set as the title.
			if (Title != null) {
				builder.setTitle(Title);
			}
			builder.setMessage(Message);
			builder.setCancelable(isCancelable);

			// The View listener is wrapped and called with a null View, so it must not use its
			// argument; with a null listener the button just closes the dialog.
			builder.setPositiveButton(
					btnTextLeft,
					onclickLeft == null ? null
							: new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									onclickLeft.onClick(null);
								}
							});
			// The negative button is added only for non-empty text, so null or "" gives a
			// one-button dialog.
			if (!TextUtils.isEmpty(btnTextRight))
				builder.setNegativeButton(
						btnTextRight,
						onclickRight == null ? null
								: new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										onclickRight.onClick(null);
									}
								});
			dialog = builder.create();
			dialog.show();
			// Buttons exist only once the dialog is shown, so the colour is applied after show()
			// rather than through the builder.
			Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			button.setTextColor(context.getResources().getColor(R.color.title));
		}
		return dialog;
	}

	public static Dialog ShowProgressDialog(Context context) {
		// A null message keeps the layout's default text, and the close button is shown.
		return ShowProgressDialog(context, null, true);
	}

	/**
	 * 显示进度框
	 *
	 * @param context
	 * @param resID
	 */
	public static Dialog ShowProgressDialog(Context context, int resID) {
		return ShowProgressDialog(context, context.getResources().getString(
				resID), true);
	}

	/**
	 * 显示进度框
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowProgressDialog(final Context context,
			final String Message) {
		return ShowProgressDialog(context, Message, true);
	}

	/**
	 * 显示进度框,默认显示关闭按钮
	 *
	 * @param context
	 * @param Message
	 */
	public static Dialog ShowProgressDialog(final Context context,
			final String Message, boolean showCloseButton) {
		System.gc();
		// Built from R.layout.dialog with the R.style.dialog theme but not shown; the caller is
		// responsible for show() and dismiss().
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		if (!TextUtils.isEmpty(Message))// 当为null的时候使用默认的提示文本
			message.setText(Message);
		dialog.setCancelable(true);
		View btnClose = dialog.findViewById(R.id.btnCloseDialog);
		// Hiding the close button also turns off cancelling, so such a dialog closes only through
		// the caller's dismiss().
		if (!showCloseButton) {
			btnClose.setVisibility(View.GONE);
			dialog.setCancelable(false);
		}

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from dismiss is ignored, so a failing dismiss never reaches the
				// caller.
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		return dialog;
	}

	/**
	 * 显示提示消息
	 *
	 * @param context
	 * @param resID
	 */
	public static void ShowToast(Context context, int resID) {
		Toast.makeText(context, resID, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示提示消息,如果要在后台线程显示，使用Activity的runOnUiThread创建显示
	 *
	 * @param Message
	 */
	public static void ShowToast(Context context, String Message) {
		Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示自定义的提示消息
	 */
	public static void ShowToast(Context context, View view) {
		// The empty text is replaced by the custom view before showing.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	/**
	 * Shows a non-cancelable dialog asking for a code. Confirm compares the trimmed text with
	 * inner.allowTestCode and closes only on an exact match; cancel finishes the Activity with the
	 * back transition.
	 */
	public static void showPopupForEditAollwTest(final Activity activity, final Inner inner) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_allowtest, null);
		builder.setView(view);
		builder.setCancelable(false);
		final EditText EtNumber = (EditText) view.findViewById(R.id.EtNumber);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Marking the dialog as not showing makes the automatic dismiss after this click
				// do nothing, so empty or wrong input leaves the dialog on screen.
				setDialogShowingValue(dialog, false);
				String EdTxt = EtNumber.getText().toString().trim();
				if(TextUtils.isEmpty(EdTxt)){
					ShowToast(activity, "输入不可为空");
				}else{
					//邀请码对比
					final String EdTxt2 = EdTxt;
					// String.equals is case-sensitive, and a null allowTestCode never matches; for
					// example, " ab12 " is trimmed to "ab12" before comparison.
					if((!EdTxt2.equals(inner.allowTestCode))){
						ShowToast(activity, "邀请码不匹配");
					} else if(EdTxt2.equals(inner.allowTestCode)){
						ShowToast(activity, "邀请码匹配成功");
						// Restoring mShowing lets the dismiss that follows this click actually
						// close the dialog.
						setDialogShowingValue(dialog, true);
					}
				}

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
				activity.overridePendingTransition(
						R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});
		//为了确定退出之后，不能退出
		AlertDialog dg = 	builder.create();
		dg.show();
		// Both buttons are coloured after show() because getButton returns them only then.
		Button leftbutton = dg.getButton(DialogInterface.BUTTON_NEGATIVE);
		leftbutton.setTextColor(activity.getResources().getColor(R.color.title));
		Button rightbutton = dg.getButton(DialogInterface.BUTTON_POSITIVE);
		rightbutton.setTextColor(activity.getResources().getColor(R.color.color_333));

	}


	private static void setDialogShowingValue(DialogInterface dialog,boolean value ){

		try {

			// getDeclaredField looks only at the direct superclass, which for an AlertDialog is
			// Dialog; for a deeper subclass it throws, the exception is only printed, and buttons
			// close the dialog as usual.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing"
			);
			field.setAccessible(true);

			field.set(dialog, value);//修改mShowing变量，为false时点击按钮不会关闭对话框

		}catch(Exception e){

			e.printStackTrace();
		}
	}
}
