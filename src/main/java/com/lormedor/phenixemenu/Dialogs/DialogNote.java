/*
 * Lets the user edit a free-text note kept in a DetailsQuantity object. The constructor keeps the
 * object, sizes the window and calls show(), which runs onCreate to prefill the text field from
 * details.Note. Done writes the field's text back into that same object, and Cancel closes without
 * touching it. The caller holds the same reference, so it sees the updated note after the dialog
 * is dismissed. The change lives only in that object.
 */
package com.lormedor.phenixemenu.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.R;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class DialogNote extends Dialog {

    Context context;
    int localItemId;
    LocalDataBaseManager localDataBaseManager;
    public DetailsQuantity details;

    /**
     * details must be assigned before show(), because show() leads to onCreate reading
     * details.Note.
     */
    public DialogNote(Context context, int localItemId, DetailsQuantity details) {
        super(context);
        this.context = context;
        this.localItemId = localItemId;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.details=details;
        setContentView(R.layout.dialog_note);
        set_display_settings();
        show();
    }

    /**
     * Keeps the existing window attributes and changes only centring, full screen width and
     * wrap-content height.
     */
    void set_display_settings() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHight = dm.heightPixels;
        WindowManager.LayoutParams dialogParameters = new WindowManager.LayoutParams();
        dialogParameters.copyFrom(getWindow().getAttributes());
        dialogParameters.gravity = Gravity.CENTER;
        dialogParameters.width = (int) (1 * (float) screenWidth);
        dialogParameters.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(dialogParameters);
    }
/**
 * details.Note must be non-null, or the equals call throws. A non-empty note is shown, and
 * setSelection places the cursor after its last character, for example at index 5 for "spicy".
 */
void InitNoteInfo(EditText e)
{

    if (!this.details.Note.equals("")) {
        e.setText(this.details.Note);
        e.setSelection(this.details.Note.length());
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitDialog();
    }

    void InitDialog() {

        EditText editext = (EditText) findViewById(R.id.editext);
        InitNoteInfo(editext);
        FloatingTextButton done = (FloatingTextButton) findViewById(R.id.done_button);
        FloatingTextButton cancel = (FloatingTextButton) findViewById(R.id.cancel_button);

        // On Done the field's Editable is turned into a String with toString and stored as
        // details.Note, replacing the previous note.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editext.getText().equals("")) {
                    details.Note=(editext.getText().toString());
                }
                dismiss();
            }
        });

        // Cancel leaves details.Note as it was when the dialog opened, even if the field was
        // edited.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
