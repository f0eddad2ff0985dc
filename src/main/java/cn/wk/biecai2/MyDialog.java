/*
 * Dialog that applies the given theme and asks its window for no title bar.
 */
package cn.wk.biecai2;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}


}
