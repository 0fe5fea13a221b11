/*
 * This class gives the device a stable identifier and asks the server to register it. getDeviceId
 * checks the in-memory value first, then the stored settings, and only then creates and saves a
 * random UUID, so the id stays the same across restarts once it is stored. openDialogLicence shows
 * that id. On Register, registerDevice sends the company, branch, user name, password and id in
 * the request path and reports the outcome with a toast.
 */
package com.lormedor.phenixemenu.Helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Retrofit.RegisterationResult;
import com.lormedor.phenixemenu.Retrofit.RequestsInterface;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;
import com.lormedor.phenixemenu.Settings;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The device id sent with every session request, and the licence dialog that asks the server to
 * register it. Only the server's "success" marks the device licensed.
 */
public class CheckRegisteration {

    Context context;

    public CheckRegisteration(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        // A null or empty identifier both count as missing.
        if (Settings.deviceIdentifier == null || Settings.deviceIdentifier.equals("")) {
            Settings settings = new Settings(context);
            // Stored settings are loaded before a new id is generated, so an id saved in an
            // earlier run is not replaced.
            settings.loadSettings();
            if (Settings.deviceIdentifier == null || Settings.deviceIdentifier.equals("")) {
                Settings.deviceIdentifier = UUID.randomUUID().toString();
                settings.saveSettings();
            }
        }
        return Settings.deviceIdentifier;
    }

    public void openDialogLicence(String title, String message) {
        String text = context.getResources().getString(R.string.device_id) + " " + getDeviceId();
        // When a message is given, it goes on its own line above the device id line. A null or
        // empty message leaves only the id line.
        if (message != null && !message.equals("")) {
            text = message + "\n" + text;
        }
        new AlertDialog.Builder(context)
                .setTitle(title == null || title.equals("") ? context.getResources().getString(R.string.licence) : title)
                .setMessage(text)
                .setPositiveButton(context.getResources().getString(R.string.register), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        registerDevice();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.cancel), null)
                .show();
    }

    void registerDevice() {
        // The path is built by plain concatenation: with company 1 and branch 2, it is
        // registerDevice followed by "1/2/" + user + "/" + password + "/" + id.
        String url = Settings.registerDevice + Settings.compId + "/" + Settings.branchId + "/"
                + Settings.usr_name + "/" + Settings.pwd + "/" + getDeviceId();
        // An exception while building or enqueuing the call is reported the same way as a failed
        // request.
        try {
            Call<RegisterationResult> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).RegisterUser(url);
            call.enqueue(new Callback<RegisterationResult>() {
                @Override
                public void onResponse(Call<RegisterationResult> call, Response<RegisterationResult> response) {
                    // Every check must pass: a body, a non-null and non-empty result list, and a
                    // first result exactly equal to "success". An error response with a null body
                    // takes the else branch.
                    if (response.body() != null && response.body().getResult() != null
                            && response.body().getResult().size() != 0
                            && "success".equals(response.body().getResult().get(0).getResult())) {
                        // The flag is persisted at once, so registration holds after a restart.
                        Settings.isRegistred = true;
                        new Settings(context).saveSettings();
                        Toast.makeText(context, R.string.device_registered, Toast.LENGTH_LONG).show();
                    } else {
                        notLicensed();
                    }
                }

                @Override
                public void onFailure(Call<RegisterationResult> call, Throwable t) {
                    // Network errors and response parsing errors both end here.
                    notLicensed();
                }
            });
        } catch (Exception e) {
            notLicensed();
        }
    }

    void notLicensed() {
        Toast.makeText(context, R.string.device_not_licensed, Toast.LENGTH_LONG).show();
    }
}
