package i;

import android.os.Build;
import android.view.WindowManager;

public class b_2 {

    /**
     * 设置刘海屏显示模式
     */
    public static void a(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
