/*
 * Single-method callback that passes one message text string to its implementer.
 */
package com.example.lenovo.tektayapoint;

public interface SmsListener2 {
    public void messageReceived(String messageText);
}
