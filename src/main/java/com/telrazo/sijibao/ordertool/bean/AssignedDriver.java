package com.telrazo.sijibao.ordertool.bean;

/**
 * 被派遣的司机.
 */
public class AssignedDriver {

}
