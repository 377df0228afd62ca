/*
 * A test screen that takes the typed order number and opens LocPointsActivity for it; the text is
 * passed on unchecked, so an empty field sends an empty order number.
 */
package com.telrazo.sijibao.ordertool.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.telrazo.sijibao.ordertool.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_edit_test)
public class EditTestActivity extends com.telrazo.sijibao.ordertool.base.BaseActivity {
    @ViewById(R.id.orderNum)
    EditText orderNumEdit;

    public static Intent build(Context context) {
        return EditTestActivity_.intent(context).get();
    }

    @Click(R.id.tv_submit)
    public void submit() {

        String orderNum = orderNumEdit.getText().toString();

        // The intent is built from the base context and started from this activity.
        Intent intent = LocPointsActivity.buildIntent(getBaseContext(),orderNum);

        startActivity(intent);
    }
}
