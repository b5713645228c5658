/*
 * Runs one deferred action chosen by kind, applying the stored int value to the stored target,
 * whose type must match the kind or the cast throws. Kind 0 passes both to
 * ToastUtils.showToastNow; kind 2 calls animateProgress(value) on a ViewFinderViewController and
 * sets its finder corner colour; kind 1 and every other kind report FontCallback retrieval failure
 * with value as the reason. The constructor takes value, kind, target.
 */
package app.tasks2;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.evrelix.myapplication.myapplication.scan.camerax.ViewFinderViewController;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public DeferredActionRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ToastUtils.showToastNow(value, target);
                break;
            }
            case 2: {
                ViewFinderViewController c = (ViewFinderViewController) target;
                c.animateProgress(value);
                c.finderView.setCornerColor(ContextCompat.getColor(c.activity, 2131099703));
                break;
            }
            default: {
                ResourcesCompat.FontCallback callback = (ResourcesCompat.FontCallback) target;
                callback.onFontRetrievalFailed(value);
                break;
            }
        }
    }
}
