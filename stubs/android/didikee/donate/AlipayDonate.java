/*
 * Stand-in for com.github.didikee:AndroidDonate, which no registry here serves: opens the Alipay app,
 * when it is installed, on the pay page of a payment code.
 */
package android.didikee.donate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AlipayDonate {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean hasInstalledAlipayClient(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAlipayClient(Activity activity, String code) {
        String page = "https://qr.alipay.com/" + code;
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(page))));
    }
}
