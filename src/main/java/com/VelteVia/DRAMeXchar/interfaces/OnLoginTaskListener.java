package com.VelteVia.DRAMeXchar.interfaces;

/**
 * A class with empty default methods, so callers override only the callbacks they need.
 */
public class OnLoginTaskListener
{
    public void onComplete()
    {
    }

    public void onRequestReturnMessage(String message)
    {
    }

    public void onNonactivated(String url)
    {
    }

    public void onSuccess(String url)
    {
    }

    public void onErrorResponse()
    {
    }
}
