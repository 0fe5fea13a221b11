/*
 * Edits the free-text note attached to one order line, stored in the local database as a detail
 * entry of type Settings.note_details. On creation it loads the line's quantity record, then fills
 * the field with the first existing note. Done with an empty field deletes that note. Done with
 * any other text hands a new note entry to the database manager, and both buttons close the
 * dialog.
 */
package com.lormedor.phenixemenu.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.DetailsInfo;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;

import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class DialogUpdateNote extends Dialog {
    DetailsQuantity detaileds;
    TextView note_id;
    Context context;
    LocalDataBaseManager localDataBaseManager;
    public int orderDetailsId;
    int localItemId ;
    public DialogUpdateNote(Context context, int localItems, int orderDetailsId) {
        super(context);
        this.context = context;
        this.localItemId= localItems;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.orderDetailsId = orderDetailsId;
        setContentView(R.layout.dialog_note);

        set_display_settings();
        show();
    }

    void set_display_settings() {
        DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        int width_size = displaymetrics.widthPixels;
        int height_size = displaymetrics.heightPixels;
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.gravity = Gravity.CENTER;
        // The dialog spans the full screen width; for a 720 px screen the width is (int)(720 *
        // 1.0f) = 720.
        wmlp.width = (int) (width_size * 1.0f);
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wmlp);
    }

    /**
     * Only the first stored note is shown. Its id goes into note_id and the cursor is placed after
     * the text. An empty list leaves the field as the layout defines it.
     */
    void InitNoteInfo(EditText editext){
        List<DetailsInfo> selectedDetails = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details, detaileds.getOrder_details_quantity_id());
        if(selectedDetails!=null){
            if(selectedDetails.size()!=0){
                note_id.setText(String.valueOf(selectedDetails.get(0).getQuantity_detail_id()));
                editext.setText(selectedDetails.get(0).getInfo_text().toString());
                editext.setSelection(selectedDetails.get(0).getInfo_text().toString().length());
            }
        }else {
            editext.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitDialog();
    }

    void InitDialog() {
        EditText editext = findViewById(R.id.editext);
        note_id = findViewById(R.id.note_id);
        // detaileds must be loaded before InitNoteInfo and the click handlers run, because they
        // read its quantity id.
        detaileds = localDataBaseManager.selectQunantityByDetailsId(orderDetailsId);
        InitNoteInfo(editext);

        FloatingTextButton done_button = findViewById(R.id.done_button);
        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String note = editext.getText().toString();
                // An empty note means delete: the first matching note entry is removed, and if
                // none exists nothing happens.
                if(note.equals("") || note ==""){
                    //Delete
                    List<DetailsInfo> selectedDetails = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details, detaileds.getOrder_details_quantity_id());
                    if(selectedDetails!=null){
                        if(selectedDetails.size()!=0){
                            localDataBaseManager.DeleteQuantityDetailsNoteByID(selectedDetails.get(0).getInfo_id());
                            Toast.makeText(context,context.getResources().getString(R.string.note_deleted),Toast.LENGTH_LONG).show();
                        }
                    }
                }else{
                    // The entry is built with id 0, the line id and the quantity id, and is passed
                    // with the note type to updateOrderDetailsInfoQuestion.
                    DetailsInfo info = new DetailsInfo(0,note,orderDetailsId,-1,-1, Settings.note_details,0.0,detaileds.getOrder_details_quantity_id(),"");
                    localDataBaseManager.updateOrderDetailsInfoQuestion(info,Settings.note_details);
                }
                // Both paths close the dialog once the database call returns.
                dismiss();
            }
        });
        FloatingTextButton cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


}
