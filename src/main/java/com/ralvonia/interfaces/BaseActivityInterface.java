/*
 * Contract for activities: toolbar and view setup, plus setters for an image, button text and
 * button text color.
 */
package com.ralvonia.interfaces;

public interface BaseActivityInterface {
    void setToolbar();

    void initView();

    void setImage(int resource);

    void setButtonText(String text);

    void setButtonTextColor(String colorID);

}
