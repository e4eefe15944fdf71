package com.ralvonia.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * One circle notice (adapter_mynotice): who did it, what they wrote, when, and the post it is
 * about.
 */
public class MynoticeEntity extends BaseObservable {
    private String imageurl;
    private String username;
    private String content;
    private String time;
    private String circlecontent;

    @Bindable
    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
        notifyPropertyChanged(81);
    }

    @Bindable
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        notifyPropertyChanged(102);
    }

    @Bindable
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        notifyPropertyChanged(76);
    }

    @Bindable
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
        notifyPropertyChanged(97);
    }

    @Bindable
    public String getCirclecontent() {
        return circlecontent;
    }

    public void setCirclecontent(String circlecontent) {
        this.circlecontent = circlecontent;
        notifyPropertyChanged(74);
    }
}
