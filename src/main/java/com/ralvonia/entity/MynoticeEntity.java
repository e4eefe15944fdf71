/*
 * Observable data-binding holder for five notice texts. Each getter is @Bindable and each setter
 * notifies its own BR field, so a bound layout updates only the view showing that value.
 */
package com.ralvonia.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

/**
 * One circle notice (adapter_mynotice): who did it, what they wrote, when, and the post it is
 * about.
 */
public class MynoticeEntity extends BaseObservable {
    /**
     * Used as a URL string as given; nothing here checks or prefixes it.
     */
    private String imageurl;
    private String username;
    private String content;
    /**
     * Plain text shown as set; no date parsing or formatting happens here.
     */
    private String time;
    private String circlecontent;

    @Bindable
    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
        // BR.imageurl is generated from the @Bindable getter getImageurl, so renaming the getter
        // also renames this field and this call must follow.
        notifyPropertyChanged(BR.imageurl);
    }

    @Bindable
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        notifyPropertyChanged(BR.username);
    }

    @Bindable
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        notifyPropertyChanged(BR.content);
    }

    @Bindable
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
        notifyPropertyChanged(BR.time);
    }

    @Bindable
    public String getCirclecontent() {
        return circlecontent;
    }

    public void setCirclecontent(String circlecontent) {
        this.circlecontent = circlecontent;
        notifyPropertyChanged(BR.circlecontent);
    }
}
