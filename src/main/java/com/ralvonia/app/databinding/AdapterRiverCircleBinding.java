/*
 * Binds a DynamicsEntity to a row holding two pairs of toggle TextViews and an included
 * public_river_circle_detail layout. The entity's up flag decides which of like and likecancel is
 * visible, and its down flag does the same for unlike and unlikecancel. setDynamicsEntity and
 * onChangeDynamicsEnti set dirty bits under the instance lock. executeBindings takes and clears
 * those bits, recomputes only the affected pair, hands the entity to the included binding and then
 * flushes that binding in the same pass. invalidateAll and hasPendingBindings also reach into the
 * included binding, so the two are refreshed and reported together.
 */
package com.ralvonia.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;

public class AdapterRiverCircleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six binding slots; the include sits inside the view at slot 0 (the root LinearLayout)
        // and its binding is placed in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"public_river_circle_detail"},
            new int[] {5},
            new int[] { R.layout.public_river_circle_detail});
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView adapterRiverCircleLike;
    public final android.widget.TextView adapterRiverCircleLikecancel;
    public final android.widget.TextView adapterRiverCircleUnlike;
    public final android.widget.TextView adapterRiverCircleUnlikecancel;
    public final android.widget.LinearLayout carCircleLinear;
    /**
     * Binding of the included detail layout, taken from slot 5 rather than from a view.
     */
    private final com.ralvonia.app.databinding.PublicRiverCircleDetailBinding mboundView0;
    // variables
    private DynamicsEntity mDynamicsEntity;

    private long mDirtyFlags = -1L;
    public AdapterRiverCircleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Slot order differs from field order: likecancel is 1, like 2, unlikecancel 3 and unlike
        // 4, so these indexes must match the layout's tags.
        this.adapterRiverCircleLike = (android.widget.TextView) bindings[2];
        this.adapterRiverCircleLike.setTag(null);
        this.adapterRiverCircleLikecancel = (android.widget.TextView) bindings[1];
        this.adapterRiverCircleLikecancel.setTag(null);
        this.adapterRiverCircleUnlike = (android.widget.TextView) bindings[4];
        this.adapterRiverCircleUnlike.setTag(null);
        this.adapterRiverCircleUnlikecancel = (android.widget.TextView) bindings[3];
        this.adapterRiverCircleUnlikecancel.setTag(null);
        this.carCircleLinear = (android.widget.LinearLayout) bindings[0];
        this.carCircleLinear.setTag(null);
        this.mboundView0 = (com.ralvonia.app.databinding.PublicRiverCircleDetailBinding) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 (flag 3) is in every mask used by executeBindings (0xd, 0xb, 0x9), so it
                // alone forces both pairs and the included binding to refresh.
                mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated as well so its own views are rebuilt on a full
        // refresh.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.dynamicsEntity :
                setDynamicsEntity((DynamicsEntity) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setDynamicsEntity(DynamicsEntity DynamicsEntity) {
        // Moves the observer on local field 0 to the new entity so its up and down changes reach
        // onFieldChange.
        updateRegistration(0, DynamicsEntity);
        this.mDynamicsEntity = DynamicsEntity;
        synchronized(this) {
            // 0x1 appears in all three masks, so a new entity updates both pairs and is handed to
            // the included binding.
            mDirtyFlags |= 0x1L;
        }
        // BR.dynamicsEntity matches the id handled in setVariable.
        notifyPropertyChanged(BR.dynamicsEntity);
        super.requestRebind();
    }
    public DynamicsEntity getDynamicsEntity() {
        return mDynamicsEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDynamicsEnti((DynamicsEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Maps BR.up to 0x2 and BR.down to 0x4, with BR._all marking the whole entity as 0x1;
     * returning true schedules a rebind, and any other id returns false.
     */
    private boolean onChangeDynamicsEnti(DynamicsEntity DynamicsEnti, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.up) {
            // dynamicsEntity.up
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.down) {
            // dynamicsEntity.down
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copied and zeroed under the lock so changes that land during this pass set new bits and
        // cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dynamicsEntityDown = false;
        int dynamicsEntityDownUnlikeVisibility = 0;
        boolean dynamicsEntityUp = false;
        int dynamicsEntityUpLikeVisibility = 0;
        int dynamicsEntityUpLikecancelVisibility = 0;
        com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity dynamicsEntity = mDynamicsEntity;
        int dynamicsEntityDownUnlikecancelVisibility = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is entity, down and full refresh (0x1 | 0x4 | 0x8); an up-only change (0x2)
            // gives 0x2 & 0xd = 0 and leaves the unlike pair alone.
            if ((dirtyFlags & 0xdL) != 0) {
                // With a null entity down stays false, so unlike is shown and unlikecancel hidden;
                // the up branch below behaves the same way for like and likecancel.
                if (dynamicsEntity != null) {
                    // read dynamicsEntity.down
                    dynamicsEntityDown = dynamicsEntity.isDown();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(dynamicsEntityDown) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x400L;
                    }
                }
                // read dynamicsEntity.down ? View.GONE : View.VISIBLE
                dynamicsEntityDownUnlikeVisibility = ((dynamicsEntityDown) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read dynamicsEntity.down ? View.VISIBLE : View.GONE
                dynamicsEntityDownUnlikecancelVisibility = ((dynamicsEntityDown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xb is entity, up and full refresh (0x1 | 0x2 | 0x8).
            if ((dirtyFlags & 0xbL) != 0) {
                if (dynamicsEntity != null) {
                    // read dynamicsEntity.up
                    dynamicsEntityUp = dynamicsEntity.isUp();
                }
                if((dirtyFlags & 0xbL) != 0) {
                    if(dynamicsEntityUp) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                // read dynamicsEntity.up ? View.GONE : View.VISIBLE
                dynamicsEntityUpLikeVisibility = ((dynamicsEntityUp) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read dynamicsEntity.up ? View.VISIBLE : View.GONE
                dynamicsEntityUpLikecancelVisibility = ((dynamicsEntityUp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Visibilities are written only under the mask they were computed under; otherwise the
        // untouched pair would get the default 0, which is View.VISIBLE, and both of its views
        // would show.
        if ((dirtyFlags & 0xbL) != 0) {
            this.adapterRiverCircleLike.setVisibility(dynamicsEntityUpLikeVisibility);
            this.adapterRiverCircleLikecancel.setVisibility(dynamicsEntityUpLikecancelVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.adapterRiverCircleUnlike.setVisibility(dynamicsEntityDownUnlikeVisibility);
            this.adapterRiverCircleUnlikecancel.setVisibility(dynamicsEntityDownUnlikecancelVisibility);
        }
        // 0x9 is entity or full refresh, so an up or down change alone does not re-send the same
        // entity to the included binding.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView0.setDynamicsEntity(dynamicsEntity);
        }
        // Runs on every pass so the included binding's own pending changes are applied now,
        // together with this row.
        mboundView0.executePendingBindings();
    }
    public static AdapterRiverCircleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.adapter_river_circle into root through DataBindingUtil; the parentless
     * overloads inflate without a parent and go through bind.
     */
    public static AdapterRiverCircleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterRiverCircleBinding>inflate(inflater, R.layout.adapter_river_circle, root, attachToRoot, bindingComponent);
    }
    public static AdapterRiverCircleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AdapterRiverCircleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_river_circle, null, false), bindingComponent);
    }
    public static AdapterRiverCircleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AdapterRiverCircleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/adapter_river_circle_0 is accepted; any other or missing tag
        // throws.
        if (!"layout/adapter_river_circle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterRiverCircleBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): dynamicsEntity
        flag 1 (0x2L): dynamicsEntity.up
        flag 2 (0x4L): dynamicsEntity.down
        flag 3 (0x8L): null
    flag mapping end*/
}
