/*
 * Observable model for data binding: the @Bindable getters give the ids BR.photo and BR.username,
 * and each setter stores its value, then calls notifyPropertyChanged with that id so bound views
 * redraw.
 */
package com.ralvonia.app.circle.carcircle.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.ralvonia.app.BR;

/**
 * One person in the "may know" strip (adapter_may_image): head photo and user name.
 */
public class CircleMayEntity extends BaseObservable {
    private String photo;
    private String username;

    @Bindable
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
        notifyPropertyChanged(BR.photo);
    }

    @Bindable
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        notifyPropertyChanged(BR.username);
    }
}
