/*
 * Click listener that cancels the dialog it was constructed with.
 */
package cn.wk.biecai2;

import android.view.View;

class Close implements View.OnClickListener {
    MyDialog dialog;

    public Close(MyDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
