/*
 * Request parameters that add one mobile number to the base request parameters.
 */
package com.telrazo.sijibao.ordertool.bean.req;

public class SmsReq extends BaseRequestParams {
    public String mobile;
}
