package com.telrazo.sijibao.ordertool.bean.rsp;

import com.telrazo.net.RopResult;

/**
 * A reply that says whether the operation was done.
 */
public class StaterRsp extends RopResult {
    public boolean state;
}
