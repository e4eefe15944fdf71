/*
 * Keeps one order-form row in sync with an OrderformEntity: an ImageView fed from the entity's url
 * and four TextViews showing name, price, repairname and type. Changes are tracked as bits in
 * mDirtyFlags. setEntity and onChangeEntity set those bits under the instance lock.
 * executeBindings takes and clears the mask in one step, calls only the getters whose bits are set
 * and writes only the matching views. The static inflate and bind factories build instances and
 * reject a root whose tag does not name the adapter_orderform layout.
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
import com.ralvonia.app.order.entity.OrderformEntity;
import com.ralvonia.interfaces.ImageLoad;

public class AdapterOrderformBinding extends ViewDataBinding {

    /**
     * Both null: the layout has no included layouts and no views picked out by id only, so
     * mapBindings returns just the tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    // variables
    private OrderformEntity mEntity;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the
     * full-refresh bit 0x40. Any nonzero value counts as pending work.
     */
    private long mDirtyFlags = -1L;
    public AdapterOrderformBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields; only slot 0, the entity, is ever
        // registered.
        super(bindingComponent, root, 1);
        // mapBindings fills a 6-slot array indexed by each view's binding tag, so slot n is the
        // view stored in mboundViewN.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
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
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 (flag 6) is part of every mask in executeBindings (0x43, 0x45, 0x49, 0x51,
                // 0x61), so setting it alone reloads the entity and rewrites every view; plain
                // assignment is enough because this bit already covers the others.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings for later instead of running it inline, so several
        // invalidations coalesce into one pass.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.entity :
                setEntity((OrderformEntity) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setEntity(OrderformEntity Entity) {
        // Moves the observer on local field 0 to the new entity, so its later property changes
        // arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Entity);
        this.mEntity = Entity;
        synchronized(this) {
            // 0x1 is in every read mask, so a new entity refreshes the image and all four texts.
            mDirtyFlags |= 0x1L;
        }
        // BR.entity is the same id that setVariable routes to setEntity.
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }
    public OrderformEntity getEntity() {
        return mEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEntity((OrderformEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a BR property id into one dirty bit and returns true so the caller schedules a rebind;
     * BR._all marks the whole entity as 0x1, and an unknown id returns false, leaving the views
     * untouched.
     */
    private boolean onChangeEntity(OrderformEntity Entity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.url) {
            // entity.url
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            // entity.name
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.price) {
            // entity.price
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.repairname) {
            // entity.repairname
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.type) {
            // entity.type
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed under the lock, so a change that arrives while views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String entityName = null;
        java.lang.String entityPrice = null;
        com.ralvonia.app.order.entity.OrderformEntity entity = mEntity;
        java.lang.String entityType = null;
        java.lang.String entityRepairname = null;
        java.lang.String entityUrl = null;

        if ((dirtyFlags & 0x7fL) != 0) {
                // Each getter runs when its own bit, the entity bit 0x1 or the full-refresh bit
                // 0x40 is set: a url-only change gives 0x02, and 0x02 & 0x43 is nonzero while 0x02
                // & 0x45 is zero, so only getUrl is called.
                if ((dirtyFlags & 0x43L) != 0 && entity != null) {
                    // read entity.url
                    entityUrl = entity.getUrl();
                }
                if ((dirtyFlags & 0x61L) != 0 && entity != null) {
                    // read entity.type
                    entityType = entity.getType();
                }
                if ((dirtyFlags & 0x45L) != 0 && entity != null) {
                    // read entity.name
                    entityName = entity.getName();
                }
                if ((dirtyFlags & 0x49L) != 0 && entity != null) {
                    // read entity.price
                    entityPrice = entity.getPrice();
                }
                if ((dirtyFlags & 0x51L) != 0 && entity != null) {
                    // read entity.repairname
                    entityRepairname = entity.getRepairname();
                }
        }
        // With a null entity the locals stay null, so the views receive a null url and null text
        // instead of keeping the previous row's values; the default_head drawable is passed to
        // ImageLoad with the url.
        if ((dirtyFlags & 0x43L) != 0) {
            ImageLoad.imageLoader(this.mboundView1, entityUrl, getDrawableFromResource(this.mboundView1, R.drawable.default_head));
        }
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, entityName);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, entityPrice);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, entityRepairname);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, entityType);
        }
    }
    /**
     * The overloads without a DataBindingComponent use the default one; the parentless overloads
     * inflate with no parent and go through bind.
     */
    public static AdapterOrderformBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AdapterOrderformBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterOrderformBinding>inflate(inflater, R.layout.adapter_orderform, root, attachToRoot, bindingComponent);
    }
    public static AdapterOrderformBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AdapterOrderformBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_orderform, null, false), bindingComponent);
    }
    public static AdapterOrderformBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AdapterOrderformBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/adapter_orderform_0 belongs to this layout; an untagged or
        // differently tagged view throws instead of being cast into the wrong fields.
        if (!"layout/adapter_orderform_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterOrderformBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): entity
        flag 1 (0x2L): entity.url
        flag 2 (0x4L): entity.name
        flag 3 (0x8L): entity.price
        flag 4 (0x10L): entity.repairname
        flag 5 (0x20L): entity.type
        flag 6 (0x40L): null
    flag mapping end*/
}
