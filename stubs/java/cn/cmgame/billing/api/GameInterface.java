/*
 * Stand-in for the operator's billing SDK (no registry serves it). It bills nothing: every
 * purchase answers unpaid unless a test's own call to setPaidForTest says otherwise, and exit
 * asks with a plain two-button dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {

	/** 1 is paid; any other code is unpaid. */
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static boolean paid = false;

	/** For tests only: no start, setting or launcher calls it. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity activity) {
	}

	/**
	 * Answers on the main thread after this call returns, with the code it was given.
	 */
	public static void doBilling(Context context, boolean isUseSms, boolean isRepeated,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		final int resultCode = paid ? 1 : 2;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(resultCode, billingIndex, null);
			}
		});
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setTitle("退出游戏").setMessage("确定退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).create().show();
	}
}
