/*
 * Every callback has an empty body, so a subclass overrides only the login outcomes it needs.
 */
package com.VelteVia.DRAMeXchar.interfaces;

public class OnLoginTaskListener
{
    public void onComplete()
    {
    }

    public void onRequestReturnMessage(String message)
    {
    }

    public void onNonactivated(String email)
    {
    }

    public void onSuccess(String login)
    {
    }

    public void onErrorResponse()
    {
    }
}
