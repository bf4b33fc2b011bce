/*
 * Declares the callbacks a screen implements to show messages, warnings, a confirmation dialog,
 * and data tagged with a type string.
 */
package com.gallebex.myzx.base;

public interface MessageView {
    void showMessage(String message);
    void showWarning(String message);
    void showConfirmDialog(String title, String message, String position);
    void showData(String type, Object data);
}
