/*
 * Binds one CircleCommentEntity to a comment row showing the author photo, the author name, the
 * time and the content. setCommentEntity and change notifications from the entity set bits in
 * mDirtyFlags and request a rebind; executeBindings clears the bits under a lock and rewrites only
 * the views whose properties changed. The bits are 0x1 (entity replaced or changed as a whole),
 * 0x2 (publish_photo), 0x4 (publish_name), 0x8 (c_Comment_time), 0x10 (c_Comment_content) and 0x20
 * (invalidate all).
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
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.interfaces.ImageLoad;

public class AdapterCircledetailCommentBinding extends android.databinding.ViewDataBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final android.widget.TextView circleDetailContent;
    public final android.widget.TextView circleDetailName;
    public final android.widget.ImageView circleDetailPhoto;
    public final android.widget.TextView circleDetailTime;
    private CircleCommentEntity mCommentEntity;
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    /**
     * The super call's 1 is the single observed field slot, used for the entity.
     */
    public AdapterCircledetailCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Array slots: 0 root LinearLayout, 1 photo, 2 name, 3 time, 4 content.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.circleDetailContent = (android.widget.TextView) bindings[4];
        this.circleDetailContent.setTag(null);
        this.circleDetailName = (android.widget.TextView) bindings[2];
        this.circleDetailName.setTag(null);
        this.circleDetailPhoto = (android.widget.ImageView) bindings[1];
        this.circleDetailPhoto.setTag(null);
        this.circleDetailTime = (android.widget.TextView) bindings[3];
        this.circleDetailTime.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the binding tags frees these views' tags for other code.
        this.mboundView0.setTag(null);
        setRootTag(root);

        // Guarantees an initial pass that writes null text and the default photo before any entity
        // arrives.
        invalidateAll();
    }

    public static AdapterCircledetailCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCircledetailCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AdapterCircledetailCommentBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.adapter_circledetail_comment, root, attachToRoot, bindingComponent);
    }

    public static AdapterCircledetailCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCircledetailCommentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_circledetail_comment, null, false), bindingComponent);
    }

    public static AdapterCircledetailCommentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterCircledetailCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/adapter_circledetail_comment_0"; any other view
        // throws.
        if (!"layout/adapter_circledetail_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterCircledetailCommentBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 appears in every mask used in executeBindings, so one assignment is enough to
            // refresh all views.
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
        boolean variableSet = true;
        switch (variableId) {
            case BR.commentEntity:
                setCommentEntity((CircleCommentEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCommentEntity(CircleCommentEntity CommentEntity) {
        // Re-registers slot 0 on the new entity so that the old one's notifications stop reaching
        // this row; null unregisters it.
        updateRegistration(0, CommentEntity);
        this.mCommentEntity = CommentEntity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.commentEntity);
        // Bit 0x1 was just set and is part of every mask, so replacing the entity refreshes the
        // photo, name, time and content.
        super.requestRebind();
    }

    public CircleCommentEntity getCommentEntity() {
        return mCommentEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCommentEntit((CircleCommentEntity) object, fieldId);
        }
        return false;
    }

    /**
     * Returning true marks the row for rebinding; property ids not listed return false and are
     * ignored.
     */
    private boolean onChangeCommentEntit(CircleCommentEntity CommentEntity, int fieldId) {
        switch (fieldId) {
            // _all stands for a change to the whole object and maps to 0x1, the same bit as
            // replacing the entity.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.publish_photo: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.publish_name: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.c_Comment_time: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.c_Comment_content: {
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
            // Reading and zeroing under the lock keeps a concurrent change from being cleared
            // before it is applied.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value stays null when the entity is null, so the text views are cleared and the
        // photo call receives a null url.
        java.lang.String publish_name = null;
        java.lang.String c_Comment_time = null;
        java.lang.String c_Comment_content = null;
        CircleCommentEntity CommentEntity = mCommentEntity;
        java.lang.String publish_photo = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x25 = entity | name | invalidate. For example, a content change (0x10) gives 0x10 &
            // 0x25 = 0, so the name is not re-read.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (CommentEntity != null) {
                        // read CommentEntity.publish_name
                        publish_name = CommentEntity.getPublish_name();
                    }
            }
            // 0x29 = entity | time | invalidate.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (CommentEntity != null) {
                        // read CommentEntity.c_Comment_time
                        c_Comment_time = CommentEntity.getC_Comment_time();
                    }
            }
            // 0x31 = entity | content | invalidate.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (CommentEntity != null) {
                        // read CommentEntity.c_Comment_content
                        c_Comment_content = CommentEntity.getC_Comment_content();
                    }
            }
            // 0x23 = entity | photo | invalidate.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (CommentEntity != null) {
                        // read CommentEntity.publish_photo
                        publish_photo = CommentEntity.getPublish_photo();
                    }
            }
        }
        // These blocks test the same masks as the reads above, so every view written was refreshed
        // in this pass.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.circleDetailContent, c_Comment_content);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextViewBindingAdapter.setText(this.circleDetailName, publish_name);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // Passes the photo view, the url and the default_head drawable to
            // ImageLoad.headimageLoader, unlike the news row, which uses imageLoader with
            // default_image.
            ImageLoad.headimageLoader(this.circleDetailPhoto, publish_photo, getDrawableFromResource(this.circleDetailPhoto, R.drawable.default_head));
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.circleDetailTime, c_Comment_time);
        }
    }

}
