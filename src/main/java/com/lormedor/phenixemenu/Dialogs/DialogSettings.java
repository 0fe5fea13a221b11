/*
 * Connection settings are edited here; they are held in static fields of Settings. The constructor
 * sets the layout and shows the dialog straight away. The first show runs onCreate, which binds
 * the fields, fills them from the current Settings values and wires the buttons. Save writes the
 * fields back, persists them and points the HTTP client at the new server before closing, while
 * Cancel only closes.
 */
package com.lormedor.phenixemenu.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;
import com.lormedor.phenixemenu.Settings;

/**
 * Connection settings: server address, company, branch, user name and password. Save stores them
 * through Settings and points RetrofitClient at the server; an empty server address is refused.
 */
public class DialogSettings extends Dialog {

    Context context;
    EditText etServer, etCompany, etBranch, etUserName, etPassword;

    public DialogSettings(Context context) {
        super(context);
        this.context = context;
        // The content view must be set before show(), because show() runs onCreate and InitDialog,
        // which look up these views.
        setContentView(R.layout.dialog_settings);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitDialog();
    }

    void InitDialog() {
        etServer = (EditText) findViewById(R.id.et_server);
        etCompany = (EditText) findViewById(R.id.et_company);
        etBranch = (EditText) findViewById(R.id.et_branch);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        etServer.setText(Settings.server_name);
        // Company and branch are ints in Settings, so they are shown as text and parsed back on
        // save.
        etCompany.setText(String.valueOf(Settings.compId));
        etBranch.setText(String.valueOf(Settings.branchId));
        etUserName.setText(Settings.usr_name);
        etPassword.setText(Settings.pwd);

        Button save = (Button) findViewById(R.id.btn_save_settings);
        Button cancel = (Button) findViewById(R.id.btn_cancel_settings);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void saveSettings() {
        // Trimmed before the check, so an address made only of spaces counts as empty and the
        // dialog stays open.
        String server = etServer.getText().toString().trim();
        if (server.equals("")) {
            Toast.makeText(context, R.string.enter_server, Toast.LENGTH_SHORT).show();
            return;
        }
        Settings.server_name = server;
        // A company or branch that is not a number keeps its previous value instead of failing the
        // save. For example, " 12 " gives 12, while "abc" or an empty field keeps the current id.
        Settings.compId = toNumber(etCompany.getText().toString(), Settings.compId);
        Settings.branchId = toNumber(etBranch.getText().toString(), Settings.branchId);
        Settings.usr_name = etUserName.getText().toString();
        Settings.pwd = etPassword.getText().toString();
        // The static fields are assigned before this call, so it runs with the new values already
        // in place.
        new Settings(context).saveSettings();
        RetrofitClient.changeApiBaseUrl(server);
        dismiss();
    }

    /**
     * parseInt rejects empty text and values outside the int range, and both cases fall back to
     * current.
     */
    int toNumber(String text, int current) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return current;
        }
    }
}
