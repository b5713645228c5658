/*
 * Handles a click by the action code fixed at construction: code 0 ends the whole process with
 * System.exit(0), while code 1 and any other code do nothing.
 */
package app.clicks;

import android.view.View;

public final class AgreementClickListener implements View.OnClickListener {
    public final int action;

    public AgreementClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // 退出应用
                System.exit(0);
                break;
            }
            case 1: {
                // 无操作
                break;
            }
            default: {
                // 无操作
                break;
            }
        }
    }
}
