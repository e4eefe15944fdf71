/*
 * Binds one CircleEntity to a list-item layout that holds two counter text views and an included
 * detail layout whose own binding is kept in mboundView11. Setting the entity, or a change
 * notification from it, ORs bits into mDirtyFlags and asks for a rebind. executeBindings then
 * reads only the entity properties whose bits are set and updates the views. The bits are 0x1
 * (entity replaced or changed as a whole), 0x2 (up), 0x4 (c_Circle_up) and 0x8 (invalidate all).
 * The nested binding is invalidated, checked for pending work and executed together with this one.
 */
package com.ralvonia.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;

public class AdapterCarCircleBinding extends android.databinding.ViewDataBinding {

    /**
     * Sized for the five bound slots of this layout; the static block records that the view at
     * slot 1 includes public_circle_detail, whose binding goes into slot 4.
     */
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds = null;

    static {
        sIncludes.setIncludes(1, new String[]{"public_circle_detail"}, new int[]{4},
                new int[]{R.layout.public_circle_detail});
    }

    public final android.widget.TextView adapterCarCircleCancle;
    public final android.widget.TextView adapterCarCircleZan;
    public final android.widget.LinearLayout carCircleLinear;
    private final android.widget.LinearLayout mboundView1;
    private final com.ralvonia.app.databinding.PublicCircleDetailBinding mboundView11;
    private CircleEntity mCircleEntity;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;

    public AdapterCarCircleBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; only slot 0, the entity, is ever
        // registered.
        super(bindingComponent, root, 1);
        // Slot layout of the returned array: 0 root LinearLayout, 1 inner LinearLayout, 2 cancel
        // TextView, 3 zan TextView, 4 the included layout's binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.adapterCarCircleCancle = (android.widget.TextView) bindings[2];
        // Clearing the binding tags leaves setTag free for other code on these views.
        this.adapterCarCircleCancle.setTag(null);
        this.adapterCarCircleZan = (android.widget.TextView) bindings[3];
        this.adapterCarCircleZan.setTag(null);
        this.carCircleLinear = (android.widget.LinearLayout) bindings[0];
        this.carCircleLinear.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.ralvonia.app.databinding.PublicCircleDetailBinding) bindings[4];
        setRootTag(root);

        // Forces a first full pass, so the views get their null-entity defaults before any entity
        // is set.
        invalidateAll();
    }

    public static AdapterCarCircleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCarCircleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AdapterCarCircleBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.adapter_car_circle, root, attachToRoot, bindingComponent);
    }

    public static AdapterCarCircleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCarCircleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_car_circle, null, false), bindingComponent);
    }

    public static AdapterCarCircleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCarCircleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view tagged "layout/adapter_car_circle_0" is accepted; an untagged view or a
        // view from another layout throws.
        if (!"layout/adapter_car_circle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterCarCircleBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 is part of every mask tested in executeBindings
            // (0xb, 0xd, 0x9) and so already forces a full recompute.
            mDirtyFlags = 0x8L;
        }
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if either this binding or the included one has unapplied
            // changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than BR.circleEntity, so a caller can tell that the
        // variable was not taken.
        boolean variableSet = true;
        switch (variableId) {
            case BR.circleEntity:
                setCircleEntity((CircleEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCircleEntity(CircleEntity CircleEntity) {
        // Moves the slot-0 listener from the previous entity to the new one, so later changes on
        // the old entity no longer mark this binding dirty.
        updateRegistration(0, CircleEntity);
        this.mCircleEntity = CircleEntity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.circleEntity);
        super.requestRebind();
    }

    public CircleEntity getCircleEntity() {
        return mCircleEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCircleEntity((CircleEntity) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCircleEntity(CircleEntity CircleEntity, int fieldId) {
        switch (fieldId) {
            // A whole-object change sets 0x1, which every mask includes, so all views are
            // refreshed.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.up: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.c_Circle_up: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock; a change that arrives while views are being
            // updated sets fresh bits for a later pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null entity these defaults hold: isUp is false and the count is 0, so cancel is
        // GONE, zan is VISIBLE and both show "0".
        boolean isUp = false;
        int c_Circle_up = 0;
        java.lang.String androidStringAdapterCarCircleZanInterpolationCUp1 = null;
        int CircleEntityIsUpAdapterCarCircleCancleAndroidVisibilityGONEAdapterCarCircleZanAndroidVisibilityVISIBLEAdapterCarCircleCancleAndroidVisibilityVISIBLEAdapterCarCircleZanAndroidVisibilityGONE = 0;

        CircleEntity CircleEntity = mCircleEntity;
        int CircleEntityIsUpAdapterCarCircleCancleAndroidVisibilityGONEAdapterCarCircleZanAndroidVisibilityVISIBLEAdapterCarCircleCancleAndroidVisibilityVISIBLEAdapterCarCircleZanAndroidVisibilityGONE1 = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb = entity (0x1) | up (0x2) | invalidate (0x8). For example, a change to
            // c_Circle_up alone gives 0x4 & 0xb = 0, and visibility is left untouched.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (CircleEntity != null) {
                        // read CircleEntity.isUp
                        isUp = CircleEntity.isUp();
                    }
                if ((dirtyFlags & 0xbL) != 0) {
                    if (isUp) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read CircleEntity.isUp ? View.GONE : View.VISIBLE
                    CircleEntityIsUpAdapterCarCircleCancleAndroidVisibilityGONEAdapterCarCircleZanAndroidVisibilityVISIBLEAdapterCarCircleCancleAndroidVisibilityVISIBLEAdapterCarCircleZanAndroidVisibilityGONE = ((isUp) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read CircleEntity.isUp ? View.VISIBLE : View.GONE
                    CircleEntityIsUpAdapterCarCircleCancleAndroidVisibilityGONEAdapterCarCircleZanAndroidVisibilityVISIBLEAdapterCarCircleCancleAndroidVisibilityVISIBLEAdapterCarCircleZanAndroidVisibilityGONE1 = ((isUp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xd = entity (0x1) | c_Circle_up (0x4) | invalidate (0x8); a change to up alone
            // (0x2) skips the count text.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (CircleEntity != null) {
                        // read CircleEntity.c_Circle_up
                        c_Circle_up = CircleEntity.getC_Circle_up();
                    }


                    // read String.valueOf(CircleEntity.c_Circle_up)
                    androidStringAdapterCarCircleZanInterpolationCUp1 = java.lang.String.valueOf(c_Circle_up);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

                // The two views get opposite values. When isUp is true, cancel is VISIBLE and zan
                // is GONE; when it is false the reverse holds, so exactly one of them is shown.
                this.adapterCarCircleCancle.setVisibility(CircleEntityIsUpAdapterCarCircleCancleAndroidVisibilityGONEAdapterCarCircleZanAndroidVisibilityVISIBLEAdapterCarCircleCancleAndroidVisibilityVISIBLEAdapterCarCircleZanAndroidVisibilityGONE1);
                this.adapterCarCircleZan.setVisibility(CircleEntityIsUpAdapterCarCircleCancleAndroidVisibilityGONEAdapterCarCircleZanAndroidVisibilityVISIBLEAdapterCarCircleCancleAndroidVisibilityVISIBLEAdapterCarCircleZanAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both views receive the same count string, so whichever one is visible shows the
            // current count.
            TextViewBindingAdapter.setText(this.adapterCarCircleCancle, androidStringAdapterCarCircleZanInterpolationCUp1);
            TextViewBindingAdapter.setText(this.adapterCarCircleZan, androidStringAdapterCarCircleZanInterpolationCUp1);
        }
        // 0x9 passes the entity down only when it is replaced or everything is invalidated, not on
        // an up or count change alone.
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView11.setCircleEntity(CircleEntity);
        }
        // Called on every pass, so the included layout's pending changes are applied in the same
        // frame as this one's.
        mboundView11.executePendingBindings();
    }

}
