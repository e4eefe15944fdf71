/*
 * Binds the public_river_circle_detail layout to one DynamicsEntity, filling the author photo,
 * author name and publish-date views. HeadRiverCircledetailBinding includes this layout and pushes
 * its entity in through setDynamicsEntity, but the binding also works on its own. Setters and
 * observable callbacks only set bits and request a rebind. executeBindings then takes and clears
 * the bits under the lock and updates only the views they select. The delete icon, content
 * TextView and RecyclerView are exposed by id but never filled here.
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
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;
import com.ralvonia.interfaces.ImageLoad;

public class PublicRiverCircleDetailBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView carCircleContent;
    public final ImageView carCircleHead;
    public final RecyclerView carCircleRecycler;
    public final TextView carCircleTime;
    public final TextView carCircleUsername;
    public final ImageView deleCircle;
    private DynamicsEntity mDynamicsEntity;
    /**
     * Bit 1 means the entity was replaced or changed as a whole. Bits 2, 4 and 8 mark photo, name
     * and publish date, and bit 16 marks a full invalidation. The constructor's invalidateAll
     * replaces the initial all-ones value with 16.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        // Indices 4 to 6 are views that have an id but no binding expression. Indices 0 to 3 come
        // from tagged views in the layout.
        sViewsWithIds.put(R.id.dele_circle, 4);
        sViewsWithIds.put(R.id.car_circle_content, 5);
        sViewsWithIds.put(R.id.car_circle_recycler, 6);
    }

    public PublicRiverCircleDetailBinding(DataBindingComponent dataBindingComponent, View root) {
        // One observable slot, local field id 0, is reserved for the entity.
        super(dataBindingComponent, root, 1);
        // Seven binding slots are mapped: four bound views and three id-only views.
        Object[] bindings = mapBindings(dataBindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.carCircleContent = (TextView) bindings[5];
        this.carCircleHead = (ImageView) bindings[1];
        // The tag only serves mapBindings in finding the bound view, and it is cleared once the
        // view is mapped.
        this.carCircleHead.setTag(null);
        this.carCircleRecycler = (RecyclerView) bindings[6];
        this.carCircleTime = (TextView) bindings[3];
        this.carCircleTime.setTag(null);
        this.carCircleUsername = (TextView) bindings[2];
        this.carCircleUsername.setTag(null);
        this.deleCircle = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is part of each field mask (19, 21, 25), so every view is rewritten on the
            // next pass. The enclosing binding calls this from its own invalidateAll.
            this.mDirtyFlags = 16;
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
            // BR.dynamicsEntity is the only variable id accepted. Any other id returns false.
            case BR.dynamicsEntity:
                setDynamicsEntity((DynamicsEntity) variable);
                return true;
            default:
                return false;
        }
    }

    public void setDynamicsEntity(DynamicsEntity DynamicsEntity) {
        // Swaps the change listener from the previous entity to this one, so field changes of an
        // entity no longer shown stop triggering rebinds.
        updateRegistration(0, DynamicsEntity);
        this.mDynamicsEntity = DynamicsEntity;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.dynamicsEntity);
        // Only schedules the update. The views change when executeBindings runs, either on its own
        // or when the enclosing binding calls executePendingBindings.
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
            // A whole-object notification is treated like a new entity, so all three views are
            // refreshed.
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            // Only the date bit is set. With flags 8, 8 & 25 = 8 refreshes the time view, while 8
            // & 19 = 0 and 8 & 21 = 0 skip the photo and the name.
            case BR.c_Dynamics_pubDate:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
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
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing inside the lock means a notification during the view updates
            // sets bits for the next pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        String cUserinfoPhotoDynami = null;
        String cUserinfoNameDynamic = null;
        String cDynamicsPubDateDyna = null;
        DynamicsEntity DynamicsEntity = this.mDynamicsEntity;
        // 31 covers bits 1 through 16, so the getters are skipped entirely when nothing is dirty.
        if ((dirtyFlags & 31) != 0) {
            // Mask 19 is 16 + 2 + 1. With a null entity the photo value stays null and is still
            // passed to the loader below.
            if ((dirtyFlags & 19) != 0 && DynamicsEntity != null) {
                cUserinfoPhotoDynami = DynamicsEntity.getC_Userinfo_photo();
            }
            if ((dirtyFlags & 21) != 0 && DynamicsEntity != null) {
                cUserinfoNameDynamic = DynamicsEntity.getC_Userinfo_name();
            }
            if ((dirtyFlags & 25) != 0 && DynamicsEntity != null) {
                cDynamicsPubDateDyna = DynamicsEntity.getC_Dynamics_pubDate();
            }
        }
        if ((dirtyFlags & 19) != 0) {
            // Passes the photo string together with the default_head drawable from resources to
            // ImageLoad, which does the loading into the head view.
            ImageLoad.imageLoader(this.carCircleHead, cUserinfoPhotoDynami, getDrawableFromResource(this.carCircleHead, R.drawable.default_head));
        }
        if ((dirtyFlags & 25) != 0) {
            // Mask 25 is 16 + 8 + 1. A null date is set as null text, which empties the view.
            TextViewBindingAdapter.setText(this.carCircleTime, cDynamicsPubDateDyna);
        }
        if ((dirtyFlags & 21) != 0) {
            TextViewBindingAdapter.setText(this.carCircleUsername, cUserinfoNameDynamic);
        }
    }

    public static PublicRiverCircleDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PublicRiverCircleDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PublicRiverCircleDetailBinding) DataBindingUtil.inflate(inflater, R.layout.public_river_circle_detail, root, attachToRoot, bindingComponent);
    }

    public static PublicRiverCircleDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PublicRiverCircleDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then passes the root through bind's tag check.
        return bind(inflater.inflate(R.layout.public_river_circle_detail, null, false), bindingComponent);
    }

    public static PublicRiverCircleDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PublicRiverCircleDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's generated tag is accepted. Any other view, including
        // one with no tag, raises a RuntimeException.
        if ("layout/public_river_circle_detail_0".equals(view.getTag())) {
            return new PublicRiverCircleDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
