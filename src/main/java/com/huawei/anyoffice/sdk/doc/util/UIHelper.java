/*
 * Lets doc-viewer code convert dp to pixels by handing the value straight to the inherited dip2px.
 */
package com.huawei.anyoffice.sdk.doc.util;

import android.content.Context;

import com.huawei.anyoffice.sdk.ui.Utils;

/**
 * 界面尺寸和资源的工具，与ui.Utils同一职责：getDrawable从assets/drawable读取图片
 */
public class UIHelper extends Utils {

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
