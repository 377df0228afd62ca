/*
 * Common contract for form rows, so a form can check, name, serialize and style each row the same
 * way whatever its input kind, with every row backed by a KeyValueBean.
 */
package com.telrazo.sijibao.ordertool.widget.formitem;

import android.os.IBinder;

import com.telrazo.sijibao.ordertool.bean.KeyValueBean;

public interface FormItemInterf {

    /**
     * 该条目是否为空或无效，无效时不可保存。
     */
    boolean isEmpty();

    String getName();

    void updateKeyValue(String key, String value);

    IBinder getToken();

    /**
     * 获取条目的json，如果条目并不是需要传递的，则返回空即可。
     */
    String getJsonString();

    void setBottomLineShow(boolean isShow);

    KeyValueBean getBean();
}
