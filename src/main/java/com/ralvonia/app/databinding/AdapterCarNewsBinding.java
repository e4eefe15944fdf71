/*
 * Binds one NewsEntity to a news list item with an image, a title, a time and a comment count.
 * setNewEntity and change notifications from the entity OR bits into mDirtyFlags and request a
 * rebind; executeBindings snapshots those bits and refreshes only the views they cover. The bits
 * are 0x1 (entity replaced or changed as a whole), 0x2 (c_Article_pic), 0x4 (c_Article_title), 0x8
 * (c_Article_pubTime), 0x10 (c_Article_comment) and 0x20 (invalidate all). Each view's mask
 * combines its own property bit with 0x1 and 0x20.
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
import com.ralvonia.app.circle.carcircle.entity.NewsEntity;
import com.ralvonia.interfaces.ImageLoad;

public class AdapterCarNewsBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included layouts and no views bound only by id, so both tables are null.
     */
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final android.widget.TextView adapterCarNewsComment;
    public final android.widget.ImageView adapterCarNewsImage;
    public final android.widget.TextView adapterCarNewsTime;
    public final android.widget.TextView adapterCarNewsTitle;
    private final android.widget.LinearLayout mboundView0;
    private NewsEntity mNewEntity;
    /**
     * All bits start set; the constructor's invalidateAll narrows this to 0x20.
     */
    private long mDirtyFlags = -1L;

    public AdapterCarNewsBinding(DataBindingComponent bindingComponent, View root) {
        // Only one observed field, slot 0, which holds the entity.
        super(bindingComponent, root, 1);
        // Array slots: 0 root LinearLayout, 1 image, 2 title, 3 time, 4 comment.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.adapterCarNewsComment = (android.widget.TextView) bindings[4];
        this.adapterCarNewsComment.setTag(null);
        this.adapterCarNewsImage = (android.widget.ImageView) bindings[1];
        this.adapterCarNewsImage.setTag(null);
        this.adapterCarNewsTime = (android.widget.TextView) bindings[3];
        this.adapterCarNewsTime.setTag(null);
        this.adapterCarNewsTitle = (android.widget.TextView) bindings[2];
        this.adapterCarNewsTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);

        // Makes the first pass fill every view even if no entity is ever set.
        invalidateAll();
    }

    public static AdapterCarNewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCarNewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AdapterCarNewsBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.adapter_car_news, root, attachToRoot, bindingComponent);
    }

    public static AdapterCarNewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCarNewsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_car_news, null, false), bindingComponent);
    }

    public static AdapterCarNewsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCarNewsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/adapter_car_news_0" is accepted; anything else throws.
        if (!"layout/adapter_car_news_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterCarNewsBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is contained in every view mask below (0x23, 0x25, 0x29, 0x31), so all four
            // views are rewritten.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown variable ids are refused with false rather than an exception.
        boolean variableSet = true;
        switch (variableId) {
            case BR.newEntity:
                setNewEntity((NewsEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setNewEntity(NewsEntity NewEntity) {
        // Stops listening to the previously set entity and starts listening to this one in slot 0;
        // passing null just drops the listener.
        updateRegistration(0, NewEntity);
        this.mNewEntity = NewEntity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // This uses the same id, BR.newEntity, that setVariable accepts.
        notifyPropertyChanged(BR.newEntity);
        // Sets 0x1, which every mask contains, so a new entity refreshes all four views.
        super.requestRebind();
    }

    public NewsEntity getNewEntity() {
        return mNewEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeNewEntity((NewsEntity) object, fieldId);
        }
        return false;
    }

    private boolean onChangeNewEntity(NewsEntity NewEntity, int fieldId) {
        switch (fieldId) {
            // Each recognised property sets its own bit and returns true; any other property id
            // returns false and causes no rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.c_Article_pic: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.c_Article_title: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.c_Article_pubTime: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.c_Article_comment: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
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
            // Taking and clearing the flags under the lock means updates that arrive mid-pass are
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String c_Article_pubTime = null;
        // With a null entity the count stays 0 and is shown as "0", while the title, time and
        // image url stay null.
        int c_Article_comment = 0;
        java.lang.String androidStringAdapterCarNewsCommentInterpolationCArticleComment1 = null;
        java.lang.String c_Article_pic = null;
        java.lang.String c_Article_title = null;
        NewsEntity NewEntity = mNewEntity;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x29 = entity | pubTime | invalidate. For example, only a title change (0x4) gives
            // 0x4 & 0x29 = 0, so pubTime is not read.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (NewEntity != null) {
                        // read NewEntity.c_Article_pubTime
                        c_Article_pubTime = NewEntity.getC_Article_pubTime();
                    }
            }
            // 0x31 = entity | comment | invalidate; the int count is converted with String.valueOf
            // for the TextView.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (NewEntity != null) {
                        // read NewEntity.c_Article_comment
                        c_Article_comment = NewEntity.getC_Article_comment();
                    }


                    // read String.valueOf(NewEntity.c_Article_comment)
                    androidStringAdapterCarNewsCommentInterpolationCArticleComment1 = java.lang.String.valueOf(c_Article_comment);
            }
            // 0x23 = entity | pic | invalidate.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (NewEntity != null) {
                        // read NewEntity.c_Article_pic
                        c_Article_pic = NewEntity.getC_Article_pic();
                    }
            }
            // 0x25 = entity | title | invalidate.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (NewEntity != null) {
                        // read NewEntity.c_Article_title
                        c_Article_title = NewEntity.getC_Article_title();
                    }
            }
        }
        // Each setter below reuses the same mask that guarded its read, so a view is written only
        // when its value was actually recomputed.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.adapterCarNewsComment, androidStringAdapterCarNewsCommentInterpolationCArticleComment1);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // The image view, the picture url (null with no entity) and the default_image drawable
            // are handed to ImageLoad.imageLoader.
            ImageLoad.imageLoader(this.adapterCarNewsImage, c_Article_pic, getDrawableFromResource(this.adapterCarNewsImage, R.drawable.default_image));
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.adapterCarNewsTime, c_Article_pubTime);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextViewBindingAdapter.setText(this.adapterCarNewsTitle, c_Article_title);
        }
    }

}
