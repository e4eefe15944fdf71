/*
 * Binds the head_river_circledetail layout to one DynamicsEntity. A comment-count TextView is
 * filled from the entity, and the same entity is passed to an included
 * PublicRiverCircleDetailBinding that fills the author header. Setters and observable callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the object lock, updates only the views whose bits are set, then flushes the included
 * binding. The like and unlike TextViews are located by id but never filled here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;

public class HeadRiverCircledetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView headCarRiverdetailLike;
    public final TextView headCarRiverdetailUnlike;
    private DynamicsEntity mDynamicsEntity;
    /**
     * Bit 1 means the entity was replaced or changed as a whole, bit 2 means c_comment_count
     * changed, and bit 4 means a full invalidation. The field starts with every bit set, but the
     * constructor's invalidateAll overwrites it with 4 before any binding runs.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    /**
     * Binding of the included layout. It has its own dirty flags, so it is invalidated, queried
     * and flushed alongside this binding.
     */
    private final PublicRiverCircleDetailBinding mboundView11;
    private final TextView mboundView2;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits inside the view at index 1 and occupies binding index 3, so bindings[3]
        // holds a PublicRiverCircleDetailBinding rather than a View.
        sIncludes.setIncludes(1, new String[]{"public_river_circle_detail"}, new int[]{3}, new int[]{R.layout.public_river_circle_detail});
        sViewsWithIds = new SparseIntArray();
        // Views that have only an id and no expression take indices 4 and 5, so they can be
        // exposed as public fields.
        sViewsWithIds.put(R.id.head_car_riverdetail_like, 4);
        sViewsWithIds.put(R.id.head_car_riverdetail_unlike, 5);
    }

    public HeadRiverCircledetailBinding(DataBindingComponent dataBindingComponent, View root) {
        // The 1 reserves a single observable slot, local field id 0, which updateRegistration uses
        // for the entity.
        super(dataBindingComponent, root, 1);
        Object[] bindings = mapBindings(dataBindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.headCarRiverdetailLike = (TextView) bindings[4];
        this.headCarRiverdetailUnlike = (TextView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag only serves mapBindings in finding the bound view, and it is cleared once the
        // view is mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (PublicRiverCircleDetailBinding) bindings[3];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 4 alone passes both the 7 and the 5 masks in
            // executeBindings, so every value is re-read.
            this.mDirtyFlags = 4;
        }
        this.mboundView11.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the included layout also counts, because executeBindings flushes
        // it.
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // BR.dynamicsEntity is the only variable id accepted. Any other id returns false, so the caller
            // knows nothing was set.
            case BR.dynamicsEntity:
                setDynamicsEntity((DynamicsEntity) variable);
                return true;
            default:
                return false;
        }
    }

    public void setDynamicsEntity(DynamicsEntity DynamicsEntity) {
        // Moves the change listener from the previous entity to this one, so the old object's
        // field changes stop marking this binding dirty.
        updateRegistration(0, DynamicsEntity);
        this.mDynamicsEntity = DynamicsEntity;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.dynamicsEntity);
        super.requestRebind();
    }

    public DynamicsEntity getDynamicsEntity() {
        return this.mDynamicsEntity;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field id 0 is registered. Returning true makes the base class
                // schedule a rebind.
                return onChangeDynamicsEnti((DynamicsEntity) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeDynamicsEnti(DynamicsEntity DynamicsEntity, int fieldId) {
        switch (fieldId) {
            // A notification for the whole object is treated like a new entity, so the included
            // binding also receives it again.
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            // Sets only the comment-count bit. With flags 2, 2 & 7 = 2, so the count text is
            // refreshed, while 2 & 5 = 0 leaves the included binding untouched.
            case BR.c_comment_count:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset inside the lock, so a change notified while the views
            // update sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String cCommentCountDynamic = null;
        DynamicsEntity dynamicsEntity = this.mDynamicsEntity;
        // With a null entity the count stays null and the TextView below is set to null, which
        // empties it.
        if ((dirtyFlags & 7) != 0 && dynamicsEntity != null) {
            cCommentCountDynamic = dynamicsEntity.getC_comment_count();
        }
        // Mask 5 means the entity was replaced (1) or everything was invalidated (4). A
        // comment-count change alone does not reach the included binding.
        if ((dirtyFlags & 5) != 0) {
            this.mboundView11.setDynamicsEntity(dynamicsEntity);
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, cCommentCountDynamic);
        }
        // Runs even when none of this binding's bits were set, so changes pending only in the
        // included layout are applied in the same pass.
        this.mboundView11.executePendingBindings();
    }

    public static HeadRiverCircledetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeadRiverCircledetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HeadRiverCircledetailBinding) DataBindingUtil.inflate(inflater, R.layout.head_river_circledetail, root, attachToRoot, bindingComponent);
    }

    public static HeadRiverCircledetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeadRiverCircledetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then hands the root to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.head_river_circledetail, null, false), bindingComponent);
    }

    public static HeadRiverCircledetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeadRiverCircledetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's generated tag is accepted. Any other view, including
        // one with no tag, raises a RuntimeException.
        if ("layout/head_river_circledetail_0".equals(view.getTag())) {
            return new HeadRiverCircledetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
