/*
 * Lets the user type a label, save it as a stored entry for one template, reuse saved labels as
 * tags, delete them, and pass the typed text on as a title. initData must run before any tap: it
 * keeps the activity and template id, gets the data logic from LogicFactory, builds the
 * LabelTagLayout from the template's stored entries and wires the two save buttons. Saving adds a
 * record and repopulates the tags. A tag tap appends its text to the input box. A long tap asks
 * for confirmation, and deleteLabel removes the entry and repopulates. A saved title goes to the
 * StringPickedListener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.tpl.BaseTemplateActivity;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.pad.zdclock.util.StatReporter;
import com.torvonix.android.zdclock.logic.IUsrDataLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.AlreadyExistException;
import com.torvonix.android.zdclock.logic.impl.exception.TextTooLongException;
import com.torvonix.android.zdclock.model.UsrData;

import java.util.List;

public class CustomUsrDataView extends CustomRightViewBase
        implements View.OnClickListener, LabelTagListener {
    /**
     * Set in initData and null before it, so onClick and deleteLabel depend on initData having
     * run.
     */
    IUsrDataLogic dataManager;

    /**
     * Text placed in the label box when initData runs.
     */
    private String initialLabel;

    private BaseTemplateActivity activity;

    private StringPickedListener titleListener;

    /**
     * Built in initData around the body container; refreshLabels repopulates it.
     */
    private LabelTagLayout labelList;

    /**
     * Filters the entries loaded from dataManager, and is stored as the template type of every
     * saved record.
     */
    private int templateId;

    public CustomUsrDataView(Context context) {
        super(context);
        initView();
    }

    public CustomUsrDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /*------------------------------------------------------------------
     * public methods
     * ------------------------------------------------------------------*/

    /**
     * Binds the view to the activity and loads the labels of the template
     * 
     * @param templateId
     * @param initialLabel
     */
    public final void initData(BaseTemplateActivity activity, int templateId, String initialLabel) {
        this.activity = activity;
        this.templateId = templateId;
        this.initialLabel = initialLabel;

        dataManager = LogicFactory.getUsrDataLogic(this.activity);
        
        // Only entries for this template are loaded.
        List list = dataManager.getUsrDataList(templateId);
        
        LinearLayout contaner = (LinearLayout) findViewById(R.id.body);
        // This view is the LabelTagListener, so tag taps come back to onTagClick and
        // onTagLongClick.
        labelList = new LabelTagLayout(this.activity, contaner, list, this);

        findViewById(R.id.btn_save_label).setOnClickListener(this);
        findViewById(R.id.btn_save_title).setOnClickListener(this);
        ((EditText) findViewById(R.id.label)).setText(this.initialLabel);
    }

    public final void setTitleListener(StringPickedListener listener) {
        this.titleListener = listener;
    }

    /*------------------------------------------------------------------
     * private methods
     * ------------------------------------------------------------------*/

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.usr_data, this);
    }

    /**
     * Deletes a label after the user confirmed it and refreshes the labels
     * 
     * @param index
     */
    final void deleteLabel(int index) {
        // index is the value given to onTagLongClick and is handed straight to delete. When delete
        // returns false, the tags stay as they are.
        if (dataManager.delete(index)) {
            // null means no label was just saved.
            refreshLabels(null);
        }
    }

    /**
     * Refresh labels
     * 
     * @param title The label just saved, or null
     */
    private void refreshLabels(String title) {
        // Reloads from storage instead of editing the shown tags, so the tags match what
        // dataManager holds.
        List list = dataManager.getUsrDataList(templateId);
        labelList.populateLabels(list, title);
    }

    private String getLabelText() {
        // Returns the raw text, untrimmed, and an empty string when the box is empty.
        return ((EditText) findViewById(R.id.label)).getText().toString();
    }

    /*------------------------------------------------------------------
     * interface implementations
     * ------------------------------------------------------------------*/

    /**
     * User tap a label tag
     * 
     * @param text
     */
    @Override
    public final void onTagClick(String text) {
        ((EditText) findViewById(R.id.label)).getText().append(text);
    }

    /**
     * User long tap a label tag, we should delete this tag in datastore
     * and refresh view
     * 
     * @param index
     * @param text
     */
    @Override
    public final void onTagLongClick(int index, String text) {
        // Only the neutral "yes" button acts: its UsrDataClickListener gets this view and the
        // index. "No" just closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_title_text)
                .setMessage(getContext().getString(R.string.label_delete_confirm, text))
                .setNeutralButton(R.string.btn_yes, new UsrDataClickListener(this, index))
                .setNegativeButton(R.string.btn_no, null)
                .show();
    }

    /*------------------------------------------------------------------
     * overrides
     * ------------------------------------------------------------------*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_save_label:
            // The box's text becomes the label value exactly as typed.
            String title = getLabelText();

            UsrData record = new UsrData();
            record.setValue(title);
            // The template type stores the template id, which is the type getUsrDataList filters
            // on.
            record.setCategory(2);
            record.setTemplateType(templateId);

            try {
                // A false return leaves the tags unchanged. Either exception ends in a short
                // toast, and the list also stays as it is.
                if (dataManager.add(record)) {
                    // The saved value goes to populateLabels as the just-saved title.
                    refreshLabels(record.getValue());
                    final ScrollView scroller = (ScrollView) findViewById(R.id.usr_data_scroller);

                    // Scrolls to a y equal to the scroller's own height; ScrollView clamps this to
                    // its content, so a short list rests at its end.
                    scroller.smoothScrollTo(0, scroller.getHeight());
                }
            } catch (AlreadyExistException e) {
                Toast.makeText(getContext(), getContext().getString(R.string.label_exist), Toast.LENGTH_SHORT).show();
            } catch (TextTooLongException e) {
                Toast.makeText(getContext(), getContext().getString(R.string.label_text_too_long), Toast.LENGTH_SHORT).show();
            }
            
            break;
            
        case R.id.btn_save_title:
            // With no title listener the text is dropped, but the "ctc" report and keyboard hiding
            // still run.
            if (null != titleListener) {
                titleListener.onStringPicked(getLabelText());
            }

            StatReporter.reportEvent("ctc");
            AppUtils.hideKeyboard(getContext(), findViewById(R.id.btn_save_title));
            break;
        }
    }
}
