/*
 * Request parameters: a mobile number, an SMS code, and the session.
 */
package com.telrazo.sijibao.ordertool.bean.req;

public class SmsPINCheckReq extends BaseRequestParams {
    public String mobile;
    public String smsNum;
}
