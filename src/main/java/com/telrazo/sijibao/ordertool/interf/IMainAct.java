package com.telrazo.sijibao.ordertool.interf;

/**
 * What the main screen offers its pages.
 */
public interface IMainAct {
    void updateUnusualOrderNum(int num);
}
