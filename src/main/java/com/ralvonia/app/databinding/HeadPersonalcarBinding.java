/*
 * Binds a UserEntity to the head_personalcar layout. The user's photo goes to an ImageView through
 * ImageLoad.imageLoader along with the default_head drawable, and the name, location name, trade
 * name and sign go to four TextViews. setUserEntity registers the entity and marks everything
 * dirty. Property-change callbacks each set one bit in mDirtyFlags, and executeBindings reads and
 * writes only the fields whose bits are set. All flag access is inside synchronized(this), and
 * bind rejects a root whose tag does not belong to this layout.
 */
package com.ralvonia.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.entity.UserEntity;

public class HeadPersonalcarBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only headPersonalCirclenume has no bound expression, so it is located by id into slot 6,
        // after the tagged slots 0-5.
        sViewsWithIds.put(R.id.head_personal_circlenume, 6);
    }
    // views
    @NonNull
    public final android.widget.TextView headPersonalCirclenume;
    @NonNull
    public final android.widget.ImageView headPersonalHead;
    @NonNull
    public final android.widget.TextView headPersonalJob;
    @NonNull
    public final android.widget.TextView headPersonalLoca;
    @NonNull
    public final android.widget.TextView headPersonalName;
    @NonNull
    public final android.widget.TextView headPersonalSign;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private UserEntity mUserEntity;

    public HeadPersonalcarBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object, the UserEntity, kept in registration slot 0.
        super(bindingComponent, root, 1);
        // 7 slots: indices 0-5 from tagged views plus 6 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.headPersonalCirclenume = (android.widget.TextView) bindings[6];
        this.headPersonalHead = (android.widget.ImageView) bindings[1];
        // Bound views have their lookup tag cleared; headPersonalCirclenume, found by id, keeps
        // its tag.
        this.headPersonalHead.setTag(null);
        this.headPersonalJob = (android.widget.TextView) bindings[4];
        this.headPersonalJob.setTag(null);
        this.headPersonalLoca = (android.widget.TextView) bindings[3];
        this.headPersonalLoca.setTag(null);
        this.headPersonalName = (android.widget.TextView) bindings[2];
        this.headPersonalName.setTag(null);
        this.headPersonalSign = (android.widget.TextView) bindings[5];
        this.headPersonalSign.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is flag 6, which is in every mask in executeBindings (0x43, 0x45, 0x49,
                // 0x51, 0x61), so all five views are refreshed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only userEntity is accepted; any other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            // userEntity
            case BR.userEntity :
                setUserEntity((com.ralvonia.entity.UserEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUserEntity(@Nullable UserEntity UserEntity) {
        // Slot 0 follows the new entity, so its property notifications reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, UserEntity);
        this.mUserEntity = UserEntity;
        synchronized(this) {
            // 0x1 is in every mask, so replacing the entity rewrites the image and all four texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userEntity);
        super.requestRebind();
    }
    @Nullable
    public UserEntity getUserEntity() {
        return mUserEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeUserEntity((UserEntity) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserEntity(UserEntity UserEntity, int fieldId) {
        // Each property sets its own bit: photo 0x2, name 0x4, locationName 0x8, tradeName 0x10
        // and sign 0x20. For example, a sign change sets 0x20, which matches only the 0x61 mask,
        // so just headPersonalSign is rewritten.
        switch (fieldId) {
        // whole object
        case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // c_Userinfo_name
            case BR.c_Userinfo_name: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // c_Userinfo_photo
            case BR.c_Userinfo_photo: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // c_Userinfo_locationName
            case BR.c_Userinfo_locationName: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // c_Userinfo_sign
            case BR.c_Userinfo_sign: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // c_Userinfo_tradeName
            case BR.c_Userinfo_tradeName: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        // Any other property id sets nothing and returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock; a change that arrives during this pass
        // sets new bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userEntityCUserinfoLocationName = null;
        java.lang.String userEntityCUserinfoSign = null;
        java.lang.String userEntityCUserinfoTradeName = null;
        java.lang.String userEntityCUserinfoName = null;
        // The entity is read once so that every field in this pass comes from the same object.
        com.ralvonia.entity.UserEntity userEntity = mUserEntity;
        java.lang.String userEntityCUserinfoPhoto = null;

        // 0x7f covers all seven flags; with none set, no getter is called.
        if ((dirtyFlags & 0x7fL) != 0) {
                // 0x49 is reset 0x40 | locationName 0x8 | whole object 0x1.
                if ((dirtyFlags & 0x49L) != 0) {
                    // With no entity, each string stays null and is passed on as null.
                    if (userEntity != null) {
                        // read userEntity.c_Userinfo_locationName
                        userEntityCUserinfoLocationName = userEntity.getC_Userinfo_locationName();
                    }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (userEntity != null) {
                        // read userEntity.c_Userinfo_sign
                        userEntityCUserinfoSign = userEntity.getC_Userinfo_sign();
                    }
                }
                if ((dirtyFlags & 0x51L) != 0) {
                    if (userEntity != null) {
                        // read userEntity.c_Userinfo_tradeName
                        userEntityCUserinfoTradeName = userEntity.getC_Userinfo_tradeName();
                    }
                }
                if ((dirtyFlags & 0x45L) != 0) {
                    if (userEntity != null) {
                        // read userEntity.c_Userinfo_name
                        userEntityCUserinfoName = userEntity.getC_Userinfo_name();
                    }
                }
                // 0x43 is reset 0x40 | photo 0x2 | whole object 0x1.
                if ((dirtyFlags & 0x43L) != 0) {
                    if (userEntity != null) {
                        // read userEntity.c_Userinfo_photo
                        userEntityCUserinfoPhoto = userEntity.getC_Userinfo_photo();
                    }
                }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // The photo string and the default_head drawable, resolved from the ImageView's
            // resources, are passed together on every pass whose flags match 0x43.
            com.ralvonia.interfaces.ImageLoad.imageLoader(this.headPersonalHead, userEntityCUserinfoPhoto, getDrawableFromResource(this.headPersonalHead, R.drawable.default_head));
        }
        // The write masks match the read masks, so a view is set only when its value was just
        // read.
        if ((dirtyFlags & 0x51L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headPersonalJob, userEntityCUserinfoTradeName);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headPersonalLoca, userEntityCUserinfoLocationName);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headPersonalName, userEntityCUserinfoName);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headPersonalSign, userEntityCUserinfoSign);
        }
    }

    public static HeadPersonalcarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // These overloads fill in DataBindingUtil's default component when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeadPersonalcarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (HeadPersonalcarBinding) DataBindingUtil.inflate(inflater, R.layout.head_personalcar, root, attachToRoot,
                bindingComponent);
    }

    public static HeadPersonalcarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeadPersonalcarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached, then checks the layout tag through bind.
        return bind(inflater.inflate(R.layout.head_personalcar, null, false), bindingComponent);
    }

    public static HeadPersonalcarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeadPersonalcarBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout is refused with a RuntimeException that shows the tag
        // actually found.
        if (!"layout/head_personalcar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeadPersonalcarBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userEntity
        flag 1 (0x2L): userEntity.c_Userinfo_photo
        flag 2 (0x4L): userEntity.c_Userinfo_name
        flag 3 (0x8L): userEntity.c_Userinfo_locationName
        flag 4 (0x10L): userEntity.c_Userinfo_tradeName
        flag 5 (0x20L): userEntity.c_Userinfo_sign
        flag 6 (0x40L): null
    flag mapping end*/
}
