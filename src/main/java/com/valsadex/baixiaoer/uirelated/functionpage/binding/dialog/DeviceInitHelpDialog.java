package com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valsadex.wkl.R;

/**
 * The device-init help: the help texts and a button that closes it.
 */
public class DeviceInitHelpDialog extends Dialog {

    public DeviceInitHelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_init_help);
        findViewById(R.id.help_dialog_btn).setOnClickListener(view -> dismiss());
    }
}
