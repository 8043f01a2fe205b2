/*
 * Declares a single callback, onClickBack, whose boolean result implementers decide.
 */
package com.VelteVia.DRAMeXchar.interfaces;

public interface OnClickBackListener
{
    public boolean onClickBack();
}
