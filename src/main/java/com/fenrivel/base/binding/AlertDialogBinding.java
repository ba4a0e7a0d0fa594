/*
 * Binds an alert dialog layout to an EditFieldViewModel: two text fields mirror the model's name
 * and value, and the confirm button's enabled state follows the model's enabled flag. Pending work
 * is a bit set of dirty flags. setViewModel, markDirty and the change callbacks set bits, and j
 * snapshots and clears them, then re-reads and applies only the parts whose mask matches. Two
 * watchers carry user edits the other way, from the text fields back into the model's name and
 * value holders.
 */
package com.fenrivel.base.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;
import androidx.lifecycle.w;

import com.fenrivel.base.viewmodel.EditFieldViewModel;
import com.fenrivel.bgbelot.R;

public class AlertDialogBinding extends ViewDataBindingBase {

    @Nullable
    private static final ViewDataBinding.g_2 includeIds = null;

    @Nullable
    private static final SparseIntArray viewIdsArray = new SparseIntArray();

    // Writes the edited name back into the view model
    private androidx.databinding.g_2 nameWatcher = new androidx.databinding.g_2() {
        @Override
        public void a() {
            // With no view model or a null name holder the edited text is dropped; otherwise it is
            // handed to the name holder.
            String nameValue = androidx.databinding.j.b.a(nameInput);
            EditFieldViewModel javaVM = viewModel;
            boolean javaVMJavaLangObjectNull = false;
            boolean javaVMGetNameJavaLangObjectNull = false;
            javaVMJavaLangObjectNull = (javaVM) != (null);
            if (javaVMJavaLangObjectNull) {
                w<String> javaVMGetName = javaVM.getName();
                javaVMGetNameJavaLangObjectNull = (javaVMGetName) != (null);
                if (javaVMGetNameJavaLangObjectNull) {
                    javaVMGetName.o(nameValue);
                }
            }
        }
    };
    // Writes the edited value back into the view model
    private androidx.databinding.g_2 valueWatcher = new androidx.databinding.g_2() {
        @Override
        public void a() {
            // Same null guards as the name watcher, applied to the value holder.
            String valueValue = androidx.databinding.j.b.a(valueInput);
            EditFieldViewModel javaVM = viewModel;
            boolean javaVMJavaLangObjectNull = false;
            boolean javaVMGetValueJavaLangObjectNull = false;
            javaVMJavaLangObjectNull = (javaVM) != (null);
            if (javaVMJavaLangObjectNull) {
                w<String> javaVMGetValue = javaVM.getValue();
                javaVMGetValueJavaLangObjectNull = (javaVMGetValue) != (null);
                if (javaVMGetValueJavaLangObjectNull) {
                    javaVMGetValue.o(valueValue);
                }
            }
        }
    };
    private final ScrollView scrollView;
    // dirty flag
    private  long dirtyFlags = -1L;



    static {
        // Views without bindings are found by id into slots 4 to 7 of the eight-slot bindings
        // array; slots 0 to 3 are the scroll view, name field, value field and button cast in the
        // private constructor.
        viewIdsArray.put(R.id.ivClose, 4);
        viewIdsArray.put(R.id.ivIcon, 5);
        viewIdsArray.put(R.id.tvSubtitle, 6);
        viewIdsArray.put(R.id.tvTitle, 7);
    }



    public AlertDialogBinding(@NonNull androidx.databinding.e_2 component, @NonNull View view) {
        this(component, view, ViewDataBinding.t(component, view, 8, includeIds, viewIdsArray));
    }



    private AlertDialogBinding(androidx.databinding.e_2 component, View view, Object[] bindings) {
        super(component, view, 3, (Button) bindings[3], (EditText) bindings[1]
            , (EditText) bindings[2], (ImageView) bindings[4], (ImageView) bindings[5]
            , (TextView) bindings[6], (TextView) bindings[7]
            );
        this.confirmButton.setTag(null);
        this.nameInput.setTag(null);
        this.valueInput.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        B(view);
        markDirty();
    }



    /**
     * Returns whether any bindings are still pending.
     */
    @Override
    public boolean q() {
        synchronized(this) {
            // Any nonzero bit, including the 0x10 full-rebind bit, counts as pending.
            return dirtyFlags != 0;
        }
    }

    /**
     * Sets the view model and requests a rebind.
     */
    @Override
    public void setViewModel(@Nullable EditFieldViewModel Variable) {
        viewModel = Variable;
        synchronized(this) {
            // 0x8 lies in all three masks used by j, so a new model re-reads name, value and
            // enabled, but the watchers are not attached again because 0x10 stays clear.
            dirtyFlags |= 0x8L;
        }
        a(1);
        super.y();
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    public void markDirty() {
        synchronized(this) {
            // Assigns rather than ORs; 0x10 is part of every mask in j, so the next pass refreshes
            // all three fields and attaches both watchers.
            dirtyFlags = 0x10L;
        }
        y();
    }

    /**
     * Applies the pending changes to the views.
     */
    @Override
    protected void j() {
        long dirtyFlagsLocal = 0;
        // Snapshot and clear under the lock, so a change arriving during this pass sets a fresh
        // bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        EditFieldViewModel vM = viewModel;
        String vMGetValueValue;
        String vMGetNameValue;
        boolean vMGetEnabledValue;

        // 0x1f is the union of all five bits; each inner mask is one field bit plus 0x8 and 0x10,
        // e.g. 0x19 = 0x10 | 0x8 | 0x1 for value.
        if ((dirtyFlagsLocal & 0x1fL) != 0) {
            if ((dirtyFlagsLocal & 0x19L) != 0) {
                LiveData vMGetValue;
                if (vM != null) {
                    // read vM.getValue()
                    vMGetValue = vM.getValue();
                } else {
                    vMGetValue = null;
                }
                // The slot numbers 0, 1 and 2 passed to D must match the cases in u, which route
                // changes back to the value, name and enabled bits.
                D(0, vMGetValue);
                if (vMGetValue != null) {
                    // read vM.getValue().getValue()
                    vMGetValueValue = (String) vMGetValue.f();
                } else {
                    vMGetValueValue = null;
                }
            } else {
                vMGetValueValue = null;
            }
            if ((dirtyFlagsLocal & 0x1aL) != 0) {
                LiveData vMGetName;
                if (vM != null) {
                    // read vM.getName()
                    vMGetName = vM.getName();
                } else {
                    vMGetName = null;
                }
                D(1, vMGetName);
                if (vMGetName != null) {
                    // read vM.getName().getValue()
                    vMGetNameValue = (String) vMGetName.f();
                } else {
                    vMGetNameValue = null;
                }
            } else {
                vMGetNameValue = null;
            }
            if ((dirtyFlagsLocal & 0x1cL) != 0) {
                LiveData vMGetEnabled;
                if (vM != null) {
                    // read vM.getEnabled()
                    vMGetEnabled = vM.getEnabled();
                } else {
                    vMGetEnabled = null;
                }
                D(2, vMGetEnabled);
                // read safeUnbox(vM.getEnabled().getValue())
                vMGetEnabledValue = ViewDataBinding.z(vMGetEnabled != null ? (Boolean) vMGetEnabled.f() : null);
            } else {
                vMGetEnabledValue = false;
            }
        } else {
            vMGetValueValue = null;
            vMGetNameValue = null;
            vMGetEnabledValue = false;
        }
        // Defaults from the else branches are never written, since each write is guarded by the
        // same mask; e.g. a name change alone sets 0x2, matching only 0x1a, so only nameInput is
        // rewritten.
        if ((dirtyFlagsLocal & 0x1cL) != 0) {
            this.confirmButton.setEnabled(vMGetEnabledValue);
        }
        if ((dirtyFlagsLocal & 0x1aL) != 0) {
            androidx.databinding.j.b.c(this.nameInput, vMGetNameValue);
        }
        // Watchers are attached only on a full rebind, so setViewModel does not add them a second
        // time.
        if ((dirtyFlagsLocal & 0x10L) != 0) {
            androidx.databinding.j.b.d(this.nameInput, null, null, null, nameWatcher);
            androidx.databinding.j.b.d(this.valueInput, null, null, null, valueWatcher);
        }
        if ((dirtyFlagsLocal & 0x19L) != 0) {
            androidx.databinding.j.b.c(this.valueInput, vMGetValueValue);
        }
    }

    /**
     * Called when an observed live data field changes.
     */
    @Override
    protected boolean u(int localFieldId, Object object, int fieldId) {
        // Unknown slots, and a fieldId other than 0 in the helpers, return false and leave the
        // dirty flags untouched.
        switch (localFieldId) {
            case 0 :
                return onChangeValue((w<String>) object, fieldId);
            case 1 :
                return onChangeName((w<String>) object, fieldId);
            case 2 :
                return onChangeEnabled((u<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValue(w<String> Value, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeName(w<String> Name, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(u<Boolean> Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): name
        flag 2 (0x4L): enabled
        flag 3 (0x8L): vM
        flag 4 (0x10L): null
    flag mapping end*/
}
