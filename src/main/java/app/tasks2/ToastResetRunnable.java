package app.tasks2;

import com.evrelix.myapplication.myapplication.utils.ToastUtils;

/**
 * Kind 0 clears the shared ToastUtils.toastShowing flag when run; any other kind does nothing.
 */
public final class ToastResetRunnable implements Runnable {
    public final int kind;

    public ToastResetRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ToastUtils.toastShowing = false;
                break;
            }
            default: {
                break;
            }
        }
    }
}
