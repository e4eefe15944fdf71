/*
 * Binds the adapter_may_image layout to one CircleMayEntity: the entity's photo goes to the head
 * ImageView and its username to a TextView, while the type TextView is only looked up by id.
 * setMayEntity registers the entity as observed local field 0, so its property changes come back
 * through onFieldChange and onChangeMayEntity as dirty bits. executeBindings then calls only the
 * getters whose bits are set and updates only the matching views. Every flag change takes this
 * object's lock, and executeBindings clears the flags as it snapshots them.
 */
package com.ralvonia.app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.carcircle.entity.CircleMayEntity;

public class AdapterMayImageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the may_image_type id to slot 3 of the bindings array, so mapBindings finds that view
     * by id rather than by a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.may_image_type, 3);
    }
    // views

    public final ImageView mayImageHead;

    public final TextView mayImageType;

    public final TextView mayImageUsername;

    private final LinearLayout rootLayout;

    // variables

    private CircleMayEntity mMayEntity;

    /**
     * Bits: 0x1 entity replaced, 0x2 photo, 0x4 username, 0x8 full rebind. -1L sets all of them
     * until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public static AdapterMayImageBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterMayImageBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot,
            android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterMayImageBinding>inflate(
                inflater, com.ralvonia.app.R.layout.adapter_may_image,
                root,
                attachToRoot,
                bindingComponent);
    }

    public static AdapterMayImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterMayImageBinding inflate(LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_may_image, null, false), bindingComponent);
    }

    public static AdapterMayImageBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterMayImageBinding bind(View view,
            android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root not tagged "layout/adapter_may_image_0" before the constructor casts
        // its child views.
        if (!"layout/adapter_may_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterMayImageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit; 0x8 is part of both masks in executeBindings, so both
            // the photo and the username views refresh.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch(variableId) {
                case BR.mayEntity :
                    setMayEntity((CircleMayEntity) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setMayEntity(CircleMayEntity MayEntity) {
        // Moves the change listener from the previous entity, if any, to the new one under local
        // id 0, which is the id onFieldChange switches on.
        updateRegistration(0, MayEntity);

        this.mMayEntity = MayEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mayEntity);
        super.requestRebind();
    }
    public CircleMayEntity getMayEntity() {
        return mMayEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the entity registered by setMayEntity; any other id falls through
                // to false.
                return onChangeMayEntity((CircleMayEntity) object, fieldId);
        }
        return false;
    }
    // Field ids are BR constants; each one marks the dirty bit of the property it backs.
    private boolean onChangeMayEntity(CircleMayEntity MayEntity, int fieldId) {
        switch (fieldId) {
            // BR._all means every property may have changed, so it reuses the whole-entity bit
            // 0x1, which both read masks include.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.photo: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.username: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        // Returning false reports that this property id does not need a rebind of this layout.
        return false;
    }

    public AdapterMayImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields, here just the entity.
        super(bindingComponent, root, 1);
        // Four slots: 0 root, 1 head image, 2 username, 3 type; only the first three are cleared
        // of tags below, while the type view was found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mayImageHead = (ImageView) bindings[1];
        this.mayImageHead.setTag(null);
        this.mayImageType = (TextView) bindings[3];
        this.mayImageUsername = (TextView) bindings[2];
        this.mayImageUsername.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvonia.app.circle.carcircle.entity.CircleMayEntity MayEntity = mMayEntity;
        // These stay null when the entity is null, so the views then receive a null photo and null
        // text.
        java.lang.String MayEntityPhoto = null;
        java.lang.String MayEntityUsername = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // Mask 0xd combines username 0x4, entity 0x1 and full rebind 0x8. For example, a
                // photo-only change (0x2) fails it, so getUsername is not called.
                if ((dirtyFlags & 0xdL) != 0 && MayEntity != null) {
                    // read MayEntity.username
                    MayEntityUsername = MayEntity.getUsername();
                }
                if ((dirtyFlags & 0xbL) != 0 && MayEntity != null) {
                    // read MayEntity.photo
                    MayEntityPhoto = MayEntity.getPhoto();
                }
        }
        // Uses the same 0xb mask as the photo read, so the image is reloaded, with the
        // default_head drawable passed alongside, exactly when the photo value was re-read.
        if ((dirtyFlags & 0xbL) != 0) {
            com.ralvonia.interfaces.ImageLoad.headimageLoader(this.mayImageHead, MayEntityPhoto, getDrawableFromResource(this.mayImageHead, R.drawable.default_head));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mayImageUsername, MayEntityUsername);
        }
    }
}
