/*
 * Binds a C_Anonymous object to the activity_flowersname layout: the constructor pulls eleven
 * views out of the inflated tree, and four TextViews then show the object's name, influence,
 * spannextdate and introduction. setCAnonymous stores the object and registers for its change
 * events. Each later property change sets one bit in mDirtyFlags, and executeBindings reads and
 * writes only the strings whose bits are set. mDirtyFlags is the state shared by the setter, the
 * change callbacks and executeBindings, and every access to it is inside synchronized(this). The
 * static inflate and bind factories build the binding, and bind rejects a root whose tag does not
 * match this layout.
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
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous;

public class Databindings extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no bound expression are found by resource id and stored at these
        // indices; slots 0-5 hold the tagged, bound views, so these continue from 6 up to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flower_name_linear, 6);
        sViewsWithIds.put(R.id.save_old_flower, 7);
        sViewsWithIds.put(R.id.user_newflowername, 8);
        sViewsWithIds.put(R.id.yao_flower_framelayout, 9);
        sViewsWithIds.put(R.id.close_yaoyiyao, 10);
    }
    // views
    @NonNull
    public final android.widget.ImageView closeYaoyiyao;
    @NonNull
    public final android.widget.LinearLayout flowerNameLinear;
    @NonNull
    public final android.widget.TextView flowersName;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView saveOldFlower;
    @NonNull
    public final android.widget.TextView userNewflowername;
    @NonNull
    public final android.widget.FrameLayout yaoFlowerFramelayout;
    // variables
    @Nullable
    private C_Anonymous mCAnonymous;

    public Databindings(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of locally observed objects; its single slot, index 0, is the one
        // updateRegistration uses for the C_Anonymous variable.
        super(bindingComponent, root, 1);
        // 11 is the size of the bindings array, covering indices 0-10 from both the tagged views
        // and sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.closeYaoyiyao = (android.widget.ImageView) bindings[10];
        this.flowerNameLinear = (android.widget.LinearLayout) bindings[6];
        this.flowersName = (android.widget.TextView) bindings[2];
        // Only the views located by tag (slots 0-5) have their tag cleared after lookup; the
        // id-mapped views at 6-10 keep their tags.
        this.flowersName.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.saveOldFlower = (android.widget.TextView) bindings[7];
        this.userNewflowername = (android.widget.TextView) bindings[8];
        this.yaoFlowerFramelayout = (android.widget.FrameLayout) bindings[9];
        // Stores this binding on the root view so the data binding library can return it later for
        // the same view.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass fills all four text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, and every mask in executeBindings (0x23, 0x25, 0x29, 0x31)
                // contains it, so this one bit forces every read and every setText.
                mDirtyFlags = 0x20L;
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
        // Returns false for any variable id other than c_Anonymous, so a caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        switch (variableId) {
            // cAnonymous
            case BR.c_Anonymous :
                setCAnonymous((com.ralvonia.app.circle.rivercircle.entity.C_Anonymous) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCAnonymous(@Nullable C_Anonymous CAnonymous) {
        // Slot 0 is re-pointed at the new object, so its later property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, CAnonymous);
        this.mCAnonymous = CAnonymous;
        synchronized(this) {
            // Bit 0x1 is in all four masks, so replacing the object refreshes every text view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.c_Anonymous);
        // Only schedules a rebind; the views change when executeBindings runs, not inside this
        // setter.
        super.requestRebind();
    }
    @Nullable
    public C_Anonymous getCAnonymous() {
        return mCAnonymous;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCAnonymous((C_Anonymous) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCAnonymous(C_Anonymous CAnonymous, int fieldId) {
        // Each property id sets its own bit. For example, a spannextdate change sets 0x8; in
        // executeBindings 0x8 & 0x29 is non-zero but 0x8 & 0x23, 0x25 and 0x31 are zero, so only
        // mboundView4 is rewritten.
        switch (fieldId) {
        // whole object
        case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // influence
            case BR.c_Anonymous_influence: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // spannextdate
            case BR.spannextdate: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // introduction
            case BR.c_Anonymous_introduction: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // name
            case BR.c_Anonymous_name: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        // Unrecognised property ids set no bit and report the change as unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while this
        // pass runs sets fresh bits and is picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cAnonymousInfluence = null;
        java.lang.String spannextdate = null;
        java.lang.String cAnonymousIntroduction = null;
        // The field is read once into a local so that the whole pass works from one object even if
        // the setter runs concurrently.
        com.ralvonia.app.circle.rivercircle.entity.C_Anonymous cAnonymous = mCAnonymous;
        java.lang.String cAnonymousName = null;

        // 0x3f covers all six flags; with none set, every read is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {
                // 0x25 is 0x20 (reset) | 0x4 (influence) | 0x1 (whole object).
                if ((dirtyFlags & 0x25L) != 0) {
                    // With no object, the string stays null and the matching TextView is given
                    // null text.
                    if (cAnonymous != null) {
                        // read cAnonymous.influence
                        cAnonymousInfluence = cAnonymous.getC_Anonymous_influence();
                    }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    if (cAnonymous != null) {
                        // read cAnonymous.spannextdate
                        spannextdate = cAnonymous.getSpannextdate();
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (cAnonymous != null) {
                        // read cAnonymous.introduction
                        cAnonymousIntroduction = cAnonymous.getC_Anonymous_introduction();
                    }
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    if (cAnonymous != null) {
                        // read cAnonymous.name
                        cAnonymousName = cAnonymous.getC_Anonymous_name();
                    }
                }
        }
        // The write masks match the read masks, so a view is set only in a pass where its string
        // was just read. For example, dirtyFlags 0x2 matches only 0x23, so only flowersName is
        // updated.
        if ((dirtyFlags & 0x23L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.flowersName, cAnonymousName);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, cAnonymousInfluence);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, spannextdate);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, cAnonymousIntroduction);
        }
    }

    /**
     * These overloads fill in DataBindingUtil's default component when none is given.
     */
    public static Databindings inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static Databindings inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (Databindings) DataBindingUtil.inflate(inflater, R.layout.activity_flowersname, root, attachToRoot,
                bindingComponent);
    }

    public static Databindings inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static Databindings inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the layout tag through bind.
        return bind(inflater.inflate(R.layout.activity_flowersname, null, false), bindingComponent);
    }

    public static Databindings bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static Databindings bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout has a different tag and is refused with a RuntimeException
        // that shows the tag it actually found.
        if (!"layout/activity_flowersname_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Databindings(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cAnonymous
        flag 1 (0x2L): cAnonymous.name
        flag 2 (0x4L): cAnonymous.influence
        flag 3 (0x8L): cAnonymous.spannextdate
        flag 4 (0x10L): cAnonymous.introduction
        flag 5 (0x20L): null
    flag mapping end*/
}
