/*
 * Handles taps on the product web screen. Type 0 closes its tip dialog, type 1 opens the CameraX
 * scanner, and any other type opens the scanner and also records a run count of 3. Both scanner
 * branches choose the analyzer mode the same way and pass it to the camera screen as an intent
 * extra.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.scan.CameraXActivity;
import com.evrelix.myapplication.myapplication.scan.ProductWebActivity;
import com.evrelix.myapplication.myapplication.scan.camerax.CameraXImageAnalyzer;
import com.evrelix.myapplication.myapplication.utils.BcxImageHelper;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;

public final class ScanClickListener implements View.OnClickListener {

    public final ProductWebActivity activity;
    public final int type;

    public ScanClickListener(ProductWebActivity productWebActivity, int type) {
        this.type = type;
        this.activity = productWebActivity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = activity;
        switch (type) {
            case 0:
                baseActivity.tipDialog.dismiss();
                break;
            case 1:
                CameraXImageAnalyzer.AnalyzerMode analyzerMode0 = CameraXImageAnalyzer.AnalyzerMode.CircleBitmap;
                // The mode defaults to circle bitmap analysis and switches to QR code plus bitmap
                // when the default code image type is Old15 or the code type is 5; for example,
                // code type 5 with any image type gives QrCodeAndBitmap.
                if (BcxApplication.defaultCodeImageType == BcxImageHelper.CodeImageType.Old15 || BcxApplication.codeType == 5) {
                    analyzerMode0 = CameraXImageAnalyzer.AnalyzerMode.QrCodeAndBitmap;
                }
                Context context0= baseActivity.activity;
                Intent intent0 = new Intent(context0, CameraXActivity.class);
                intent0.putExtra("analyzerMode", analyzerMode0);
                context0.startActivity(intent0);
                break;
            default:
                CameraXImageAnalyzer.AnalyzerMode analyzerMode1 = CameraXImageAnalyzer.AnalyzerMode.CircleBitmap;
                if (BcxApplication.defaultCodeImageType == BcxImageHelper.CodeImageType.Old15|| BcxApplication.codeType == 5) {
                    analyzerMode1 = CameraXImageAnalyzer.AnalyzerMode.QrCodeAndBitmap;
                }
                Context context1= baseActivity.activity;
                Intent intent1 = new Intent(context1, CameraXActivity.class);
                intent1.putExtra("analyzerMode", analyzerMode1);
                context1.startActivity(intent1);
                //运行次数记为 3
                ConfigUtil.getMmkv().encode("run_num", 3);
                break;
        }
    }
}
