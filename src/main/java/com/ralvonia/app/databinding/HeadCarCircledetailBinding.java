/*
 * Binds a CircleEntity to the head_car_circledetail layout, which embeds the public_circle_detail
 * layout through its own PublicCircleDetailBinding. The entity is not shown directly here:
 * executeBindings hands it to the embedded binding and then flushes that binding's pending work in
 * the same pass. invalidateAll and hasPendingBindings also cover the embedded binding, so the two
 * stay in step. Only whole-object notifications mark this binding dirty.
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
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;

public class HeadCarCircledetailBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 5 matches the bindings array size. The include inside the view at index 1
        // (headCircleLinear) has tag public_circle_detail and is stored in slot 2, inflated from
        // R.layout.public_circle_detail.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1,
            new String[] {"public_circle_detail"},
            new int[] {2},
            new int[] { R.layout.public_circle_detail});
        sViewsWithIds = new android.util.SparseIntArray();
        // The two TextViews with no bound expression are looked up by id into slots 3 and 4.
        sViewsWithIds.put(R.id.head_car_circledetail_comment, 3);
        sViewsWithIds.put(R.id.head_car_cicrcledetail_zan, 4);
    }
    // views
    @NonNull
    public final android.widget.TextView headCarCicrcledetailZan;
    @NonNull
    public final android.widget.TextView headCarCircledetailComment;
    @NonNull
    public final android.widget.LinearLayout headCircleLinear;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.ralvonia.app.databinding.PublicCircleDetailBinding mboundView1;
    // variables
    @Nullable
    private CircleEntity mCircleEntity;

    public HeadCarCircledetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slots are 0 root, 1 headCircleLinear, 2 the included binding, and 3 and 4 the id-mapped
        // TextViews.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.headCarCicrcledetailZan = (android.widget.TextView) bindings[4];
        this.headCarCircledetailComment = (android.widget.TextView) bindings[3];
        this.headCircleLinear = (android.widget.LinearLayout) bindings[1];
        this.headCircleLinear.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 2 holds a binding object rather than a View, so it is cast to the embedded
        // binding's class.
        this.mboundView1 = (com.ralvonia.app.databinding.PublicCircleDetailBinding) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, which the 0x3 mask in executeBindings tests, so the first pass
                // always passes the entity down.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the embedded binding as well, so its views also refresh on the next pass.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if either this binding or the embedded one has dirty flags.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only circleEntity is accepted; any other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            // circleEntity
            case BR.circleEntity :
                setCircleEntity((com.ralvonia.app.circle.carcircle.entity.CircleEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCircleEntity(@Nullable CircleEntity CircleEntity) {
        // Registers the entity in slot 0 so that its change events reach onFieldChange.
        updateRegistration(0, CircleEntity);
        this.mCircleEntity = CircleEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.circleEntity);
        super.requestRebind();
    }
    @Nullable
    public CircleEntity getCircleEntity() {
        return mCircleEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCircleEntity((CircleEntity) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCircleEntity(CircleEntity CircleEntity, int fieldId) {
        // Only BR._all is handled here. A change to a single property returns false and sets no
        // bit in this binding.
        switch (fieldId) {
        // whole object
        case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvonia.app.circle.carcircle.entity.CircleEntity circleEntity = mCircleEntity;

        // 0x3 is the entity bit (0x1) plus the reset bit (0x2); a null entity is passed down just
        // like a non-null one.
        if ((dirtyFlags & 0x3L) != 0) {
                mboundView1.setCircleEntity(circleEntity);
        }
        // Runs whether or not any flag was set, so the embedded binding's own pending changes are
        // applied in the same pass as its parent.
        mboundView1.executePendingBindings();
    }

    public static HeadCarCircledetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // These overloads fill in DataBindingUtil's default component when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeadCarCircledetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (HeadCarCircledetailBinding) DataBindingUtil.inflate(inflater, R.layout.head_car_circledetail, root,
                attachToRoot, bindingComponent);
    }

    public static HeadCarCircledetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeadCarCircledetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached, then checks the layout tag through bind.
        return bind(inflater.inflate(R.layout.head_car_circledetail, null, false), bindingComponent);
    }

    public static HeadCarCircledetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeadCarCircledetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag does not match this layout is refused with a RuntimeException that
        // shows the actual tag.
        if (!"layout/head_car_circledetail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeadCarCircledetailBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): circleEntity
        flag 1 (0x2L): null
    flag mapping end*/
}
