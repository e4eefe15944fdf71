/*
 * Binds a C_Anonymous object to the activity_incognitoroom layout: an ImageView loaded from its
 * url and three TextViews showing name, influence and introduction. setCAnonymous registers the
 * object as observed field 0 and marks it dirty. The object's property notifications arrive
 * through onFieldChange, which sets one bit per property. executeBindings takes and clears the
 * mask under the instance lock, calls only the getters whose bits are set and writes only the
 * matching views. The static inflate and bind factories build instances and refuse a root whose
 * tag does not name this layout.
 */
package com.ralvonia.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous;
import com.ralvonia.interfaces.ImageLoad;

public class Databinding extends ViewDataBinding {

    /**
     * No included layouts and no id-only views, so mapBindings returns only the five tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    // variables
    private C_Anonymous mCAnonymous;

    /**
     * All bits set until the constructor's invalidateAll narrows the mask to the full-refresh bit
     * 0x20.
     */
    private long mDirtyFlags = -1L;
    public Databinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; slot 0 holds the C_Anonymous object.
        super(bindingComponent, root, 1);
        // Slot n of the 5-slot array is the view stored in mboundViewN.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 (flag 5) is part of every mask in executeBindings (0x23, 0x25, 0x29, 0x31),
                // so it alone rewrites the image and all three texts.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock because setters and change callbacks write the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // BR.c_Anonymous is the same id passed to notifyPropertyChanged in setCAnonymous.
            case BR.c_Anonymous :
                setCAnonymous((C_Anonymous) variable);
                break;
            default:
                // Any other variable id is reported as not belonging to this layout.
                variableSet = false;
        }
            return variableSet;
    }

    public void setCAnonymous(C_Anonymous CAnonymous) {
        // Moves the observer on local field 0 to the new object so its later property changes
        // reach onFieldChange.
        updateRegistration(0, CAnonymous);
        this.mCAnonymous = CAnonymous;
        synchronized(this) {
            // 0x1 is in every read mask, so a new object refreshes all four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.c_Anonymous);
        super.requestRebind();
    }
    public C_Anonymous getCAnonymous() {
        return mCAnonymous;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCAnonymous((C_Anonymous) object, fieldId);
        }
        return false;
    }
    /**
     * Each BR id maps to one bit: url 0x2, name 0x4, influence 0x8 and introduction 0x10, with
     * BR._all marking the whole object as 0x1. Returning true makes the caller schedule a rebind;
     * an unknown id returns false.
     */
    private boolean onChangeCAnonymous(C_Anonymous CAnonymous, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.c_Anonymous_url) {
            // CAnonymous.C_Anonymous_url
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.c_Anonymous_name) {
            // CAnonymous.C_Anonymous_name
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.c_Anonymous_influence) {
            // CAnonymous.C_Anonymous_influence
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.c_Anonymous_introduction) {
            // CAnonymous.C_Anonymous_introduction
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and zeroed under the lock so a change during this pass sets new bits and
            // causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String CAnonymousC_Anonymous_influence = null;
        java.lang.String CAnonymousC_Anonymous_name = null;
        java.lang.String CAnonymousC_Anonymous_introduction = null;
        // Read once so all views in this pass come from the same object.
        com.ralvonia.app.circle.rivercircle.entity.C_Anonymous CAnonymous = mCAnonymous;
        java.lang.String CAnonymousC_Anonymous_url = null;

        if ((dirtyFlags & 0x3fL) != 0) {
                // Each getter runs when its property bit, the object bit 0x1 or the full-refresh
                // bit 0x20 is set: an influence-only change gives 0x08, and of the four masks only
                // 0x29 overlaps it, so only getC_Anonymous_influence is called.
                if ((dirtyFlags & 0x29L) != 0 && CAnonymous != null) {
                    // read CAnonymous.C_Anonymous_influence
                    CAnonymousC_Anonymous_influence = CAnonymous.getC_Anonymous_influence();
                }
                if ((dirtyFlags & 0x25L) != 0 && CAnonymous != null) {
                    // read CAnonymous.C_Anonymous_name
                    CAnonymousC_Anonymous_name = CAnonymous.getC_Anonymous_name();
                }
                if ((dirtyFlags & 0x31L) != 0 && CAnonymous != null) {
                    // read CAnonymous.C_Anonymous_introduction
                    CAnonymousC_Anonymous_introduction = CAnonymous.getC_Anonymous_introduction();
                }
                if ((dirtyFlags & 0x23L) != 0 && CAnonymous != null) {
                    // read CAnonymous.C_Anonymous_url
                    CAnonymousC_Anonymous_url = CAnonymous.getC_Anonymous_url();
                }
        }
        // A null object leaves the locals null, so the views get null values instead of keeping
        // earlier ones; the default_head drawable goes to ImageLoad with the url.
        if ((dirtyFlags & 0x23L) != 0) {
            ImageLoad.imageLoader(this.mboundView1, CAnonymousC_Anonymous_url, getDrawableFromResource(this.mboundView1, R.drawable.default_head));
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, CAnonymousC_Anonymous_name);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, CAnonymousC_Anonymous_influence);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, CAnonymousC_Anonymous_introduction);
        }
    }
    public static Databinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates activity_incognitoroom into root through DataBindingUtil; the parentless overloads
     * inflate without a parent and go through bind.
     */
    public static Databinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<Databinding>inflate(inflater, R.layout.activity_incognitoroom, root, attachToRoot, bindingComponent);
    }
    public static Databinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static Databinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_incognitoroom, null, false), bindingComponent);
    }
    public static Databinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static Databinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/activity_incognitoroom_0 is accepted; any other or missing tag
        // throws.
        if (!"layout/activity_incognitoroom_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Databinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): CAnonymous
        flag 1 (0x2L): CAnonymous.C_Anonymous_url
        flag 2 (0x4L): CAnonymous.C_Anonymous_name
        flag 3 (0x8L): CAnonymous.C_Anonymous_influence
        flag 4 (0x10L): CAnonymous.C_Anonymous_introduction
        flag 5 (0x20L): null
    flag mapping end*/
}
