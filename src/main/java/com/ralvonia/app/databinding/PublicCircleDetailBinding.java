/*
 * Binds the public_circle_detail layout to one CircleEntity. The entity's author photo, author
 * name, publish date and remark are each shown in their own view. Each observable field of the
 * entity has its own dirty bit, so a change to one field re-reads and rewrites only that view. A
 * new entity or a full invalidation rewrites all four. The delete icon, content TextView and
 * RecyclerView are only located by id and exposed; nothing here fills them.
 */
package com.ralvonia.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;
import com.ralvonia.interfaces.ImageLoad;

public class PublicCircleDetailBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView carCircleContent;
    public final ImageView carCircleHead;
    public final RecyclerView carCircleRecycler;
    public final TextView carCircleTime;
    public final TextView carCircleUsername;
    public final ImageView deleCircle;
    private CircleEntity mCircleEntity;
    /**
     * Bit 1 means the entity was replaced or changed as a whole. Bits 2, 4, 8 and 16 mark photo,
     * name, remark and publish date, and bit 32 marks a full invalidation. The constructor's
     * invalidateAll replaces the initial all-ones value with 32.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    /**
     * Shows the entity's remark. carCircleContent is a separate view that this binding never
     * writes.
     */
    private final TextView mboundView3;

    static {
        // Indices 5 to 7 are views that have an id but no binding expression. Indices 0 to 4 come
        // from tagged views in the layout.
        sViewsWithIds.put(R.id.dele_circle, 5);
        sViewsWithIds.put(R.id.car_circle_content, 6);
        sViewsWithIds.put(R.id.car_circle_recycler, 7);
    }

    public PublicCircleDetailBinding(DataBindingComponent dataBindingComponent, View root) {
        // One observable slot, local field id 0, is reserved for the entity.
        super(dataBindingComponent, root, 1);
        // Eight binding slots are mapped: five bound views and three id-only views.
        Object[] bindings = mapBindings(dataBindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.carCircleContent = (TextView) bindings[6];
        this.carCircleHead = (ImageView) bindings[1];
        // The tag only serves mapBindings in finding the bound view, and it is cleared once the
        // view is mapped.
        this.carCircleHead.setTag(null);
        this.carCircleRecycler = (RecyclerView) bindings[7];
        this.carCircleTime = (TextView) bindings[4];
        this.carCircleTime.setTag(null);
        this.carCircleUsername = (TextView) bindings[2];
        this.carCircleUsername.setTag(null);
        this.deleCircle = (ImageView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is part of every field mask (37, 35, 41, 49), so after this every view is
            // re-read and rewritten.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // BR.circleEntity is the only variable id accepted here. Any other id returns false.
            case BR.circleEntity:
                setCircleEntity((CircleEntity) variable);
                return true;
            default:
                return false;
        }
    }

    public void setCircleEntity(CircleEntity CircleEntity) {
        // Swaps the change listener from the previous entity to this one, so only the current
        // entity's field changes mark the binding dirty.
        updateRegistration(0, CircleEntity);
        this.mCircleEntity = CircleEntity;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.circleEntity);
        super.requestRebind();
    }

    public CircleEntity getCircleEntity() {
        return this.mCircleEntity;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field id 0 is registered. Returning true makes the base class
                // schedule a rebind.
                return onChangeCircleEntity((CircleEntity) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCircleEntity(CircleEntity CircleEntity, int fieldId) {
        switch (fieldId) {
            // A whole-object notification is treated like a new entity and refreshes all four
            // views.
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case BR.c_Circle_pubDate:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case BR.c_Userinfo_name:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case BR.c_Userinfo_photo:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            // Only the remark bit is set. With flags 8, 8 & 41 = 8 refreshes the remark, while 8 &
            // 37, 8 & 35 and 8 & 49 are all 0, so the other three views stay as they are.
            case BR.remark:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing inside the lock means a notification that arrives during the
            // view updates sets bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String cUserinfoNameCircleE = null;
        String cUserinfoPhotoCircle = null;
        String remarkCircleEntity = null;
        String cCirclePubDateCircle = null;
        CircleEntity CircleEntity = this.mCircleEntity;
        // 63 covers bits 1 through 32, so the getters are skipped entirely when nothing is dirty.
        if ((dirtyFlags & 63) != 0) {
            // Mask 37 is 32 + 4 + 1: a full invalidation, a name change or a new entity. With a
            // null entity the value stays null and the view below receives null.
            if ((dirtyFlags & 37) != 0 && CircleEntity != null) {
                cUserinfoNameCircleE = CircleEntity.getC_Userinfo_name();
            }
            if ((dirtyFlags & 35) != 0 && CircleEntity != null) {
                cUserinfoPhotoCircle = CircleEntity.getC_Userinfo_photo();
            }
            if ((dirtyFlags & 41) != 0 && CircleEntity != null) {
                remarkCircleEntity = CircleEntity.getRemark();
            }
            if ((dirtyFlags & 49) != 0 && CircleEntity != null) {
                cCirclePubDateCircle = CircleEntity.getC_Circle_pubDate();
            }
        }
        if ((dirtyFlags & 35) != 0) {
            // Passes the photo string, possibly null, together with the default_head drawable from
            // resources to ImageLoad, which does the actual loading into the head view.
            ImageLoad.imageLoader(this.carCircleHead, cUserinfoPhotoCircle, getDrawableFromResource(this.carCircleHead, R.drawable.default_head));
        }
        if ((dirtyFlags & 49) != 0) {
            // Mask 49 is 32 + 16 + 1, so the publish date is rewritten on its own change, on a new
            // entity or on a full invalidation.
            TextViewBindingAdapter.setText(this.carCircleTime, cCirclePubDateCircle);
        }
        if ((dirtyFlags & 37) != 0) {
            TextViewBindingAdapter.setText(this.carCircleUsername, cUserinfoNameCircleE);
        }
        if ((dirtyFlags & 41) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, remarkCircleEntity);
        }
    }

    public static PublicCircleDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PublicCircleDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PublicCircleDetailBinding) DataBindingUtil.inflate(inflater, R.layout.public_circle_detail, root, attachToRoot, bindingComponent);
    }

    public static PublicCircleDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PublicCircleDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then passes the root through bind's tag check.
        return bind(inflater.inflate(R.layout.public_circle_detail, null, false), bindingComponent);
    }

    public static PublicCircleDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PublicCircleDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's generated tag is accepted. Any other view, including
        // one with no tag, raises a RuntimeException.
        if ("layout/public_circle_detail_0".equals(view.getTag())) {
            return new PublicCircleDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
