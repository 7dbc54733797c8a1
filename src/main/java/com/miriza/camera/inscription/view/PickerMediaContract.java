/*
 * Launches PickerMediaActivity and turns its result into a PickerMediaResult. createIntent packs
 * the options into the intent and records their request code in this instance, and parseResult
 * stamps that code on the result. The two calls therefore share state, and a result is tagged with
 * the code of the most recent launch.
 */
package com.miriza.camera.inscription.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.miriza.camera.inscription.activity.PickerMediaActivity;
import com.miriza.camera.inscription.entity.PickerMediaParameter;
import com.miriza.camera.inscription.entity.PickerMediaResult;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    /**
     * Stays at the default when createIntent receives null options.
     */
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter pickerMediaOptions) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (pickerMediaOptions != null) {
            requestCode = pickerMediaOptions.getRequestCode();
            intent.putExtra("PickerMediaOptions", pickerMediaOptions);
            intent.putExtra("PickerMedia", pickerMediaOptions.getPickerData());
        }
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        PickerMediaResult result = new PickerMediaResult(requestCode);
        // A non-OK result code, a missing intent or an empty list each yield a result that carries
        // only the request code.
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            ArrayList arrayList = intent.getParcelableArrayListExtra("PickerMediaOptions");
            if (arrayList != null && arrayList.size() > 0) {
                result.addData(arrayList);
            }
        }
        return result;
    }
}
