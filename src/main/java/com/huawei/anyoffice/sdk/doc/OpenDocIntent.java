/*
 * Intent subtype whose constructor ignores the given intent and whose document path and user name
 * getters both return null.
 */
package com.huawei.anyoffice.sdk.doc;

import android.content.Intent;

import com.huawei.anyoffice.sdk.exception.InvalidFileOpenRequest;

public class OpenDocIntent extends Intent {

    public OpenDocIntent(Intent i)
    {

    }

    public String getDocPath() throws InvalidFileOpenRequest{return null;}

    public String getUsername() throws InvalidFileOpenRequest{return null;}
}
