/*
 * Binds the adapter_image layout, a root LinearLayout holding one ImageView, to a single string
 * variable, imageurl. The constructor finds the views once with mapBindings. After that,
 * setImageurl or invalidateAll sets bits in mDirtyFlags under this object's lock and requests a
 * rebind. executeBindings later takes those bits, clears them, and if a relevant bit is set passes
 * the url to ImageLoad.imageLoader together with the default_image drawable. The inflate overloads
 * fill in the default binding component and end in either bind or DataBindingUtil.inflate.
 */
package com.ralvonia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;

public class AdapterImageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views

    public final ImageView carCircleItemImage;

    private final LinearLayout rootLayout;

    // variables

    private java.lang.String mImageurl;

    /**
     * Bit 0x1 marks imageurl changed and 0x2 marks a full rebind. Starting at -1L sets every bit
     * until the constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public static AdapterImageBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterImageBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot,
            android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil
                .<AdapterImageBinding>inflate(
                        inflater, com.ralvonia.app.R.layout.adapter_image,
                        root,
                        attachToRoot,
                        bindingComponent);
    }

    public static AdapterImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterImageBinding inflate(LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root's layout tag is still
        // checked.
        return bind(inflater.inflate(R.layout.adapter_image, null, false),
                bindingComponent);
    }

    public static AdapterImageBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterImageBinding bind(View view,
            android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/adapter_image_0" is accepted; any other tag, including none,
        // throws.
        if (!"layout/adapter_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterImageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped; 0x2 alone still passes
            // the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings, and again after any
            // setter, since each leaves a nonzero bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch(variableId) {
                // BR.imageurl is the only variable id accepted. Any other id returns false.
                case BR.imageurl :
                    setImageurl((java.lang.String) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setImageurl(java.lang.String Imageurl) {

        // Only the flag update takes the lock; executeBindings reads the field later.
        this.mImageurl = Imageurl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageurl);
        super.requestRebind();
    }
    public java.lang.String getImageurl() {
        return mImageurl;
    }

    public AdapterImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable local fields are registered, which is why onFieldChange has
        // nothing to handle and returns false.
        super(bindingComponent, root, 0);
        // Slot 0 is the root layout and slot 1 the image; both tags are cleared once the views are
        // found.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.carCircleItemImage = (ImageView) bindings[1];
        this.carCircleItemImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first bind so the loader runs even if setImageurl is never called.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during the view update sets
            // fresh bits for the next pass instead of having them wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Imageurl = mImageurl;

        // Mask 0x3 covers a changed url (0x1) or a full rebind (0x2). For example, right after
        // construction the flags are 0x2, so the loader runs with a null url until one is set.
        if ((dirtyFlags & 0x3L) != 0) {
            com.ralvonia.interfaces.ImageLoad.imageLoader(this.carCircleItemImage, Imageurl, getDrawableFromResource(this.carCircleItemImage, R.drawable.default_image));
        }
    }
}
