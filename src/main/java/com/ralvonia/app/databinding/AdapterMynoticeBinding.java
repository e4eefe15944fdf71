/*
 * Binds the adapter_mynotice layout to one MynoticeEntity, filling four TextViews (username,
 * content, time, circle content) and one ImageView from the entity's getters. setNoticeEntity
 * observes the entity as local field 0. Each property change the entity reports sets its own bit
 * in mDirtyFlags through onChangeNoticeEntity, and executeBindings reads and pushes only the
 * properties whose masks match. Replacing the entity or calling invalidateAll sets a bit that
 * appears in every mask, so all five views refresh. Flags change only under this object's lock and
 * are cleared by executeBindings when it takes its snapshot.
 */
package com.ralvonia.app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.entity.MynoticeEntity;

public class AdapterMynoticeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views

    private final LinearLayout rootLayout;

    private final TextView usernameText;

    private final TextView contentText;

    private final TextView timeText;

    public final TextView mynoticeContent;

    public final ImageView mynoticeImage;

    // variables

    private MynoticeEntity mNoticeEntity;

    /**
     * Bits: 0x1 entity replaced, 0x2 imageurl, 0x4 username, 0x8 content, 0x10 time, 0x20
     * circlecontent, 0x40 full rebind. -1L marks everything until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public static AdapterMynoticeBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterMynoticeBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot,
            android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil
                .<AdapterMynoticeBinding>inflate(
                        inflater, com.ralvonia.app.R.layout.adapter_mynotice,
                        root,
                        attachToRoot,
                        bindingComponent);
    }

    public static AdapterMynoticeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater,
                android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterMynoticeBinding inflate(LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and without attaching, then checked by bind like any other root.
        return bind(inflater.inflate(R.layout.adapter_mynotice, null, false),
                bindingComponent);
    }

    public static AdapterMynoticeBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AdapterMynoticeBinding bind(View view,
            android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root not tagged "layout/adapter_mynotice_0", so views from another layout
        // never reach the casts in the constructor.
        if (!"layout/adapter_mynotice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterMynoticeBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings, so this single bit refreshes all five
            // views.
            mDirtyFlags = 0x40L;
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
            // Only BR.noticeEntity is accepted; any other id leaves the binding unchanged and
            // returns false.
            switch(variableId) {
                case BR.noticeEntity :
                    setNoticeEntity((MynoticeEntity) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setNoticeEntity(MynoticeEntity NoticeEntity) {
        // Drops the listener on the old entity and observes the new one as local field 0; with
        // null, no entity is observed.
        updateRegistration(0, NoticeEntity);

        this.mNoticeEntity = NoticeEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.noticeEntity);
        super.requestRebind();
    }
    public MynoticeEntity getNoticeEntity() {
        return mNoticeEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the registered entity; other ids return false.
                return onChangeNoticeEntity((MynoticeEntity) object, fieldId);
        }
        return false;
    }
    // Field ids are BR constants; each one marks the dirty bit of the property it backs.
    private boolean onChangeNoticeEntity(MynoticeEntity NoticeEntity, int fieldId) {
        switch (fieldId) {
            // BR._all reuses the whole-entity bit 0x1, which every read mask contains, so all
            // properties are re-read.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.circlecontent: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.content: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.imageurl: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.time: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.username: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        // Property ids not shown in this layout return false, so they trigger no rebind.
        return false;
    }

    public AdapterMynoticeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields, here only the entity.
        super(bindingComponent, root, 1);
        // Six slots: 0 root, 1 image, 2 username, 3 content, 4 time, 5 circle content. No view is
        // listed by id, so each tag is cleared after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.usernameText = (TextView) bindings[2];
        this.usernameText.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.mynoticeContent = (TextView) bindings[5];
        this.mynoticeContent.setTag(null);
        this.mynoticeImage = (ImageView) bindings[1];
        this.mynoticeImage.setTag(null);
        setRootTag(root);
        // Queues the first full bind; until an entity is set, every view receives null.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means changes that arrive while views are being written set
            // new bits for the next pass.
            mDirtyFlags = 0;
        }
        com.ralvonia.entity.MynoticeEntity NoticeEntity = mNoticeEntity;
        // Each value stays null when the entity is null, and that null is what gets written to its
        // view.
        java.lang.String NoticeEntityContent = null;
        java.lang.String NoticeEntityImageurl = null;
        java.lang.String NoticeEntityCirclecontent = null;
        java.lang.String NoticeEntityUsername = null;
        java.lang.String NoticeEntityTime = null;

        // 0x7f is the union of all bits. With no bit set, nothing is read, and every later write
        // check also fails.
        if ((dirtyFlags & 0x7fL) != 0) {

                // Each read tests its own property bit plus 0x1 and 0x40; for example, content
                // gives 0x8 | 0x1 | 0x40 = 0x49.
                if ((dirtyFlags & 0x49L) != 0 && NoticeEntity != null) {
                    // read NoticeEntity.content
                    NoticeEntityContent = NoticeEntity.getContent();
                }
                if ((dirtyFlags & 0x43L) != 0 && NoticeEntity != null) {
                    // read NoticeEntity.imageurl
                    NoticeEntityImageurl = NoticeEntity.getImageurl();
                }
                if ((dirtyFlags & 0x61L) != 0 && NoticeEntity != null) {
                    // read NoticeEntity.circlecontent
                    NoticeEntityCirclecontent = NoticeEntity.getCirclecontent();
                }
                if ((dirtyFlags & 0x45L) != 0 && NoticeEntity != null) {
                    // read NoticeEntity.username
                    NoticeEntityUsername = NoticeEntity.getUsername();
                }
                if ((dirtyFlags & 0x51L) != 0 && NoticeEntity != null) {
                    // read NoticeEntity.time
                    NoticeEntityTime = NoticeEntity.getTime();
                }
        }
        // The write masks equal the read masks, so a view is written only when its value was
        // re-read this pass. For example, a time change alone sets 0x10, which passes only 0x51,
        // so only timeText is updated.
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.usernameText, NoticeEntityUsername);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.contentText, NoticeEntityContent);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, NoticeEntityTime);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mynoticeContent, NoticeEntityCirclecontent);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // The image path uses the default_head drawable as the extra argument to
            // ImageLoad.imageLoader.
            com.ralvonia.interfaces.ImageLoad.imageLoader(this.mynoticeImage, NoticeEntityImageurl, getDrawableFromResource(this.mynoticeImage, R.drawable.default_head));
        }
    }
}
