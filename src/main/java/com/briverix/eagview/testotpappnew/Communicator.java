/*
 * Callback for passing an entered OTP string, or a chosen action name, back to a listener.
 */
package com.briverix.eagview.testotpappnew;

public interface Communicator {

    public void respond(String otp);
    public void actionSelected(String action);

}
