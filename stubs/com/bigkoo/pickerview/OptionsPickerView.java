// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry
// serves: one or three NumberPicker wheels; with linkage the second and third wheels show the
// lists that belong to the items chosen on the wheels before them. 确定 calls the select listener
// with the three chosen indexes (0 for a wheel that is not used).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private final int[] selected = new int[3];
    private final boolean[] cyclic = new boolean[3];
    private final NumberPicker[] wheels = new NumberPicker[3];
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        for (int i = 0; i < 3; i++) {
            final int column = i;
            // Each wheel is a platform NumberPicker in this stub, unlike the library, which draws
            // its own WheelView.
            wheels[i] = newWheel();
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[column] = newVal;
                    if (linkage && column < 2) {
                        for (int next = column + 1; next < 3; next++) {
                            selected[next] = 0;
                        }
                        fill(column + 1);
                    }
                }
            });
            row.addView(wheels[i]);
        }
    }

    @Override
    protected void beforeShow() {
        fill(0);
    }

    /** Puts the lists on the wheels from column on, each on its selected index. */
    private void fill(int column) {
        for (int i = column; i < 3; i++) {
            List<?> items = itemsOf(i);
            wheels[i].setVisibility(items == null ? View.GONE : View.VISIBLE);
            if (items != null) {
                String[] texts = new String[items.size()];
                for (int k = 0; k < texts.length; k++) {
                    Object item = items.get(k);
                    texts[k] = item instanceof IPickerViewData
                            ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
                }
                setValues(wheels[i], texts, selected[i], cyclic[i]);
                selected[i] = wheels[i].getValue();
            }
        }
    }

    private List<?> itemsOf(int column) {
        switch (column) {
            case 0:
                return options1Items;
            case 1:
                if (options2Items == null || options2Items.isEmpty()) return null;
                return options2Items.get(linkage ? Math.min(selected[0], options2Items.size() - 1) : 0);
            default:
                if (options3Items == null || options3Items.isEmpty()) return null;
                ArrayList<ArrayList<T>> level = options3Items.get(linkage ? Math.min(selected[0], options3Items.size() - 1) : 0);
                if (level == null || level.isEmpty()) return new ArrayList<T>();
                return level.get(linkage ? Math.min(selected[1], level.size() - 1) : 0);
        }
    }

    @Override
    protected void onSubmit() {
        // With nothing to choose from there is no selection to report.
        if (listener != null && options1Items != null && !options1Items.isEmpty()) {
            listener.onOptionsSelect(wheels[0].getValue(),
                    itemsOf(1) == null ? 0 : wheels[1].getValue(),
                    itemsOf(2) == null ? 0 : wheels[2].getValue());
        }
    }
}
