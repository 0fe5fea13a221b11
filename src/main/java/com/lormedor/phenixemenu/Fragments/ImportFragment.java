/*
 * Downloads catalogue data from a server into the local database in two modes: a full import and
 * an incremental update. Each mode first opens a server session. It then runs a strictly
 * sequential chain of Retrofit calls. Each callback stores its reply in a background AsyncTask,
 * and only that task's onPostExecute starts the next request. The import walks classes, paged
 * items, one image per item, storages, clients, questions, modifiers, item and class questions,
 * and company options. The update fetches new, modified and deleted classes and items from saved
 * log positions, then images for the changed items only, then the same tail. Fields such as
 * imageId, itemsImages, pageNumber and the counters carry state between steps, and the static
 * Settings.session_id holds the open session until closeSession or an error handler releases it.
 */
package com.lormedor.phenixemenu.Fragments;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.lormedor.phenixemenu.ActivityHelper;
import com.lormedor.phenixemenu.DataBase.DataBaseManager;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Helpers.CheckRegisteration;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.Model.ItemImages;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Retrofit.ClassesResult;
import com.lormedor.phenixemenu.Retrofit.ClientsResult;
import com.lormedor.phenixemenu.Retrofit.CloseSessionClass;
import com.lormedor.phenixemenu.Retrofit.DeletedClassesResult;
import com.lormedor.phenixemenu.Retrofit.DeletedItemResult;
import com.lormedor.phenixemenu.Retrofit.ImageResult;
import com.lormedor.phenixemenu.Retrofit.ItemQuestionResponse;
import com.lormedor.phenixemenu.Retrofit.MaterialsResult;
import com.lormedor.phenixemenu.Retrofit.ModifierResult;
import com.lormedor.phenixemenu.Retrofit.OptionsResponse;
import com.lormedor.phenixemenu.Retrofit.OptionsResult;
import com.lormedor.phenixemenu.Retrofit.QuestionResult;
import com.lormedor.phenixemenu.Retrofit.RequestsInterface;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;
import com.lormedor.phenixemenu.Retrofit.StoragesResult;
import com.lormedor.phenixemenu.Settings;
import com.lormedor.phenixemenu.SharedFunctions;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The operation id passed along the shared steps is 1 for an import and 2 for an update. It
 * chooses which step bar advances, which saved session key is cleared, which text the completion
 * notification shows, and, in ImportImages, which error handler runs.
 */
public class ImportFragment extends Fragment {
    DataBaseManager dataBaseManager;
    MainActivity mainActivity;
    Button btnImport, btnUpdate;
    SharedPreferences preferences;
    ProgressBar downloadProgressBar;
    StateProgressBar stateProgressBar, stateProgressBar2;
    Context cnt;
    /**
     * The notification manager and builder are kept as fields so processProgress can re-post the
     * same builder under id 1 with new numbers. initProgress must therefore run before the first
     * processProgress call of a run.
     */
    private android.app.NotificationManager notificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Static, so every instance shares it. It holds the number of the next item page to fetch.
     * ImportMaterials sets it to 2 and importPages advances it until it passes the page count.
     */
    static int pageNumber = 2;
    /**
     * These totals are shown by InitStatisitics when a run ends. An import zeroes all three in
     * ImportCategories. An update zeroes the class count in NewClasses, the item count in
     * finshUpdateClasses and the image count in ImportMaterialFromClasses.
     */
    int categoriesCount = 0, itemsConunt = 0, imagesCount = 0;
    /**
     * Localised finished messages, read in InitItems. progressDone uses them as the action string
     * of the completion notification's intent.
     */
    String importString = "", updateString = "";
    CheckRegisteration checkRegisteration;
    // for progress bar
    View progressBarWait, progressBarWait2;
    /**
     * The list whose images ImportItemsImages fetches, one entry at a time, at index imageId. An
     * import fills it with every stored item. An update fills it only with the new and modified
     * items gathered by addItemsToItemImages.
     */
    List<Items> itemsImages;
    /**
     * Kept as a field because the background task in NewClasses reads it after the callback that
     * set it has returned.
     */
    List<Classes> newClassesList;
    /**
     * imageId is the position in itemsImages of the next image to fetch. It is reset to 0 in
     * finishImportClients, in closeSession and at the start of an update's item stage, so a new
     * run starts from the first item.
     */
    int imageId = 0, operationId = 1;
    LinearLayout statics_layout;
    Button back_to_home_button;
    TextView tv_categories_count, tv_items_count, tv_images_count, tv_import;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated before initFragment because every view lookup there needs the
        // inflated tree.
        View view = inflater.inflate(R.layout.fragment_import, container, false);
        initFragment(view);
        return view;
    }

    /**
     * Views and preferences are bound first because init and initState use them. Both activity
     * flags are cleared so that no run counts as active when the screen opens.
     */
    void initFragment(View view) {
        InitItems(view);
        // MainActivity.mainActivity is a static reference. It may be null, which is why
        // finishImportClients and closeSession check it before use.
        mainActivity =MainActivity.mainActivity;
        cnt = getActivity();
        checkRegisteration = new CheckRegisteration(getActivity());
        new ActivityHelper();
        ActivityHelper.isUpdate = false;
        ActivityHelper.isImport = false;
        init();
    }

    /**
     * Preferences must be read before initDialog at the end of this method, because the
     * last-import line shown there comes from the saved ImportDate value.
     */
    void InitItems(View view) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        btnImport = (Button) view.findViewById(R.id.btnImport);
        btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        stateProgressBar = (StateProgressBar) view.findViewById(R.id.statusProgressBar);
        stateProgressBar2 = (StateProgressBar) view.findViewById(R.id.statusProgressBar2);
        progressBarWait2 = view.findViewById(R.id.llProgressBar2);
        progressBarWait = view.findViewById(R.id.llProgressBar);
        statics_layout = (LinearLayout) view.findViewById(R.id.statics_layout);
        tv_categories_count = (TextView) view.findViewById(R.id.tv_categories_count);
        tv_items_count = (TextView) view.findViewById(R.id.tv_items_count);
        tv_images_count = (TextView) view.findViewById(R.id.tv_images_count);
        tv_import = (TextView) view.findViewById(R.id.tv_import_info);
        back_to_home_button = (Button) view.findViewById(R.id.back_to_home_button);
        initDialog();
        importString = getActivity().getResources().getString(R.string.data_imported);
        updateString = getActivity().getResources().getString(R.string.data_updated);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Shows the last-import line in tv_import. It is called again from closeSession so that the
     * date written by saveImport appears once a run ends.
     */
    void initDialog() {
        String importInfo = LoadImportData();
        tv_import.setVisibility(View.VISIBLE);
        tv_import.setText(importInfo);
    }

    /**
     * Builds the line from the date that saveImport stores under ImportDate. The line is the
     * last-import label, one space, and that date. With no saved date, the no-data message is
     * returned instead.
     */
    String LoadImportData() {
        String import_info = "";
        String date = preferences.getString("ImportDate", "");
        import_info = date;
        if (import_info != "")
            import_info = getString(R.string.last_import) + " " + date;
        else
            import_info = getString(R.string.no_data_was_Imported);
        return import_info;
    }

    /**
     * Resets a step bar to four labelled steps: classes, items, images and clients. The bar is
     * hidden, placed at step one and marked not completed. Both bars get this at start-up, and
     * each again when its button is pressed.
     */
    void initState(StateProgressBar v) {
        String[] descriptionData = {getResources().getString(R.string.classes),
                getResources().getString(R.string.items), getResources().getString(R.string.images), getResources().getString(R.string.clients)};
        v.setStateDescriptionData(descriptionData);
        v.setVisibility(View.GONE);
        v.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        v.setAllStatesCompleted(false);
    }

    /**
     * Loading Settings here fills the static connection values and URLs that every request in this
     * fragment reads. They must be set before either button is pressed.
     */
    private void init() {
        dataBaseManager = new DataBaseManager();
        dataBaseManager.myContext = cnt;
        // The local manager shares the fragment's context. Background tasks and the image loop
        // reach it through dataBaseManager.localDataBaseManager.
        dataBaseManager.localDataBaseManager = new LocalDataBaseManager(dataBaseManager.myContext);
        Settings settings = new Settings(cnt);
        settings.loadSettings();
        initState(stateProgressBar);
        initState(stateProgressBar2);
        // On press, the import button is disabled and greyed, and the download bar is reset to 0
        // of 100 before the import starts.
        PushDownAnim.setPushDownAnimTo(btnImport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnImport.setEnabled(false);
                downloadProgressBar.setProgress(0);
                downloadProgressBar.setMax(100);
                btnImport.setBackgroundColor(getResources().getColor(R.color.colorGray));
                // ImportData only enqueues the connection request. The initState call right after
                // it therefore runs before any reply arrives, and the success callback can then
                // make the bar visible again.
                ImportData();
                initState(stateProgressBar);
                stateProgressBar2.setVisibility(View.GONE);
                // Marks an import as running. closeSession, errorOccurs and initImportSession
                // clear this flag again.
                ActivityHelper.isImport = true;
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An update needs a company id other than -1 and a server name. Otherwise the
                // settings error dialog is shown and nothing is disabled or started.
                if (Settings.compId == -1 || Settings.server_name == null || Settings.server_name== "") {
                    new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText(getResources().getString(R.string.enter_setting)).show();
                } else {
                    // The update flag is set before UpdateData. UpdateData clears it again when no
                    // import date is saved.
                    ActivityHelper.isUpdate = true;
                    btnUpdate.setEnabled(false);
                    initState(stateProgressBar2);
                    stateProgressBar.setVisibility(View.GONE);
                    btnUpdate.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    UpdateData();

                }
            }

        });
    }

    /**
     * Joins the connection path segments with slashes after the root. For example, root "r/",
     * company 5, branch 2, user "u", password "p" and serial "s" give "r/5/2/u/p/s".
     */
    private String url(String root, int compID, int branch, String UserName, String Password, String
            serialNumber) {
        return (root + compID + "/" + branch + "/" + UserName + "/" + Password + "/" + serialNumber);
    }

    /**
     * Closes an import session saved in preferences by making it the current session_id before
     * calling the close endpoint. When nothing was saved, no request is made. When that request
     * fails, an update session saved under "sessionUpdate" is closed in turn.
     */
    void initImportSession() {
        // The import flag is cleared at once, whether or not a saved session exists to close.
        ActivityHelper.isImport = false;
        String value = preferences.getString("sessionImport", "");
        if (value != "") {
            // The close request is built from Settings.closeSessionUrl only, so the saved session
            // must be placed into Settings.session_id before the call is created.
            Settings.session_id = value;
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<CloseSessionClass> connectionCall = requestsInterface.closeConnection(Settings.closeSessionUrl);
            connectionCall.enqueue(new Callback<CloseSessionClass>() {
                @Override
                public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                    Settings.session_id = "";
                }

                @Override
                public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                    Settings.session_id = null;
                    // The saved update session is read and its key cleared before the close
                    // attempt. Each saved value is therefore tried at most once from here.
                    String value2 = preferences.getString("sessionUpdate", "");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sessionUpdate", "");
                    editor.commit();
                    if (!value2.equals("")) {
                        closeUpdateSession(value2);
                    }
                }
            });
        }
    }

    /**
     * Closes a given update session through the same endpoint by first making it the current
     * Settings.session_id. On failure, the saved update key is cleared as well.
     */
    void closeUpdateSession(String value2) {
        Settings.session_id = value2;
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<CloseSessionClass> connectionCall = requestsInterface.closeConnection(Settings.closeSessionUrl);
        connectionCall.enqueue(new Callback<CloseSessionClass>() {
            @Override
            public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                Settings.session_id = null;
            }

            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id = "";
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("sessionUpdate", "");
                editor.commit();
            }
        });

    }

    /**
     * Opens the licence dialog with two empty strings. errorImport and errorUpdate use it when the
     * connection reply carries error code 200.
     */
    void openRegistrationDialog() {
        checkRegisteration.openDialogLicence("", "");

    }

    /**
     * Handles any failure of an import step. A non-empty session_id means the connection had
     * already succeeded, so the session is closed and no dialog appears. Otherwise the reply's
     * error code picks the message: 200 opens registration, 0 reports bad user data, 100 asks for
     * Wi-Fi, and anything else, such as -1, shows a retry message and also closes any saved import
     * session.
     */
    void errorImport(int err) {
        if (!Settings.session_id.equals("")) {
            closeSession(1);
        } else if (err == 200) {
            openRegistrationDialog();
        } else if (err == 0) {
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getResources().getString(R.string.msg_user_name_error)).show();
        } else if (err == 100) {

            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getResources().getString(R.string.turn_on_wifi_and_try_again)).show();

        } else {
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getResources().getString(R.string.try_again_msg)).show();
            initImportSession();
        }
        // On every error path the wait view and bars are hidden and both buttons are enabled
        // again, so another run can start.
        progressBarWait.setVisibility(View.GONE);
        btnImport.setEnabled(true);
        btnUpdate.setEnabled(true);
        stateProgressBar.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);
        btnImport.setBackgroundResource(R.drawable.custom_button_drawable);
    }

    /**
     * Stores the prefixed import session under sessionImport. initImportSession can then close it
     * later, and closeSession(1) clears it.
     */
    void saveSessionId(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sessionImport", value);
        editor.commit();
    }

    /**
     * Same as saveSessionId, but under sessionUpdate, which closeSession(2) and the two close
     * helpers clear.
     */
    void saveSessionId2(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sessionUpdate", value);
        editor.commit();
    }

    /**
     * Posts notification 1 with a progress of 1 out of 100 and an empty intent. Later
     * processProgress calls change both the maximum and the value on this same builder.
     */
    void initProgress() {
        Intent resultIntent = new Intent();
        PendingIntent resultPendingIntent = PendingIntent.getActivity(cnt, 0, resultIntent, 0);
        mBuilder = new NotificationCompat.Builder(cnt)
                .setSmallIcon(R.drawable.lormedor_emenu_logo)
                .setContentTitle(getString(R.string.downloading));
        mBuilder.setContentIntent(resultPendingIntent);
        notificationManager = (android.app.NotificationManager) cnt.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder.setProgress(100, 1, false);
        notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Starts a full import. The connection request authenticates with the company, branch, user,
     * password and this device's id, and its reply either carries a session or an error code.
     */
    private void ImportData() {
        // Cleared first, so that a failed connection reaches errorImport with an empty session and
        // takes the error-code branch instead of closeSession.
        Settings.session_id = "";
        try {
            progressBarWait.setVisibility(View.VISIBLE);
            RequestsInterface req_connection = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<com.lormedor.phenixemenu.Retrofit.Result> call_ = req_connection.getConnection(url(Settings.connectionUrl, Settings.compId, Settings.branchId, Settings.usr_name, Settings.pwd, checkRegisteration.getDeviceId()));
            call_.enqueue(new Callback<com.lormedor.phenixemenu.Retrofit.Result>() {
                @Override
                public void onResponse(Call<com.lormedor.phenixemenu.Retrofit.Result> call, Response<com.lormedor.phenixemenu.Retrofit.Result> response) {

                    if (response.body() != null) {
                        // Only the first entry of the reply's result list is read, both for the
                        // session and for the success check.
                        String session = response.body().getResult().get(0).getSession();
                        if (response.body().getResult().get(0).getResult().equals("success")) {
                            Settings.session_id = session;
                            try {
                                // The update button stays disabled for the whole import, so the
                                // two chains cannot run at the same time.
                                btnUpdate.setEnabled(false);
                                initProgress();
                                stateProgressBar.setVisibility(View.VISIBLE);
                                // The session is kept in the prefixed form dssession=…, both in
                                // Settings and in preferences, and that form is what the close
                                // calls later rely on.
                                Settings.session_id = "dssession=" + Settings.session_id;
                                saveSessionId(Settings.session_id);
                                ImportCategories();
                            } catch (Exception e) {
                                // Any exception while starting the chain is reported with the
                                // reply's error code. Because session_id is already set by then,
                                // errorImport closes the session.
                                errorImport(response.body().getResult().get(0).getErrorcode());
                            }
                        } else
                            errorImport(response.body().getResult().get(0).getErrorcode());
                    } else
                        errorImport(-1);
                }

                @Override
                public void onFailure(Call<com.lormedor.phenixemenu.Retrofit.Result> call, Throwable t) {

                    errorImport(-1);

                }
            });
        } catch (Exception e) {
            errorImport(-1);
        }
    }

    /**
     * First import step. It zeroes all three counters, because the import totals are built from
     * here. It then fetches every class and replaces the local copy.
     */
    void ImportCategories() {
        categoriesCount = 0;
        itemsConunt = 0;
        imagesCount = 0;
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<ClassesResult> call = null;
        try {
            call = requestsInterface.getClasses(Settings.classessUrl);
            call.enqueue(new Callback<ClassesResult>() {
                @Override
                public void onResponse(Call<ClassesResult> call, final Response<ClassesResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        downloadProgressBar.setVisibility(View.VISIBLE);
                        // The reply's first result is cast to the classes response type. Its class
                        // list and its max_trnlg_id are the only parts used.
                        final List<Classes> departments = ((ClassesResult.ClassesResponse) response.body().getResult().get(0)).getClasseses();
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                categoriesCount = departments.size();
                                // Storing classes, clearing the cart and saving the class log
                                // position all happen in the background, before onPostExecute
                                // moves on.
                                dataBaseManager.storeClasses(departments);
                                dataBaseManager.localDataBaseManager.deleteCart();
                                // Saves the reply's max_trnlg_id as the class log position.
                                // NewClasses later reads it through getClassLogUrl to ask only for
                                // changes after this point.
                                dataBaseManager.storeNewClassesLog(((ClassesResult.ClassesResponse) response.body().getResult().get(0)).getMax_trnlg_id());
                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                // Items are requested only once classes are stored. The download
                                // bar shows 1 at this point, which matches the first page of
                                // items.
                                ImportMaterials();
                                downloadProgressBar.setProgress(1);
                                stateProgressBar.checkStateCompleted(true);
                                stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);

                            }
                        }.execute();
                    } else
                        errorImport(-1);
                }

                @Override
                public void onFailure(Call<ClassesResult> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);
                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();
        }
    }

    void errorOccurs() {
        new SweetAlertDialog(cnt, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.warning_sessionClosed))
                .setContentText(getResources().getString(R.string.try_again_msg))
                .setCancelButton(getResources().getString(R.string.No), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).show();
        ActivityHelper.isImport = false;
    }

    void ImportMaterials() {
        Call<MaterialsResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            // Requests page 1 of all items. importPages fetches any further pages.
            call = requestsInterface.getItems(getUrl(1));
            call.enqueue(new Callback<MaterialsResult>() {
                @Override
                public void onResponse(Call<MaterialsResult> call, final Response<MaterialsResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        final List<Items> items = ((MaterialsResult.MaterialResponse) response.body().getResult().get(0)).getItems();
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                itemsConunt = items.size();
                                dataBaseManager.storeItems(items);

                                dataBaseManager.storeNewItemsLog(((MaterialsResult.MaterialResponse) response.body().getResult().get(0)).getMax_trnlg_id());
                                // Keeps page 1's items as the image list for the single-page case.
                                // The multi-page path replaces it with every stored item later.
                                itemsImages = items;
                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                // With the bar's maximum set to the page count, the page numbers
                                // set in importPages fill it in page steps.
                                downloadProgressBar.setMax(((MaterialsResult.MaterialResponse) response.body().getResult().get(0)).getPagecount());
                                if (((MaterialsResult.MaterialResponse) response.body().getResult().get(0)).getPagecount() > 1) {
                                    // paging restarts at the second page for every import
                                    pageNumber = 2;
                                    // Worked case: with 3 pages, page 1 is already stored and
                                    // importPages fetches page 2 then page 3. pageNumber ends at
                                    // 4, which is past the count, and that starts the image stage.
                                    importPages(((MaterialsResult.MaterialResponse) response.body().getResult().get(0)).getPagecount());
                                    processProgress(((MaterialsResult.MaterialResponse) response.body().getResult().get(0)).getPagecount(), 1);
                                } else {

                                    // With a single page, the bar is rescaled to one step per item
                                    // before the image loop starts.
                                    downloadProgressBar.setMax(itemsImages.size());
                                    ImportItemsImages(1);
                                }
                            }
                        }.execute();
                        call.cancel();

                    }
                }

                @Override
                public void onFailure(Call<MaterialsResult> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);

                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();
        }

    }

    /**
     * Re-posts notification 1 with a new maximum and value. It is used for page counts during
     * import, for item counts in the image loop, and for eight fixed steps during an update.
     */
    void processProgress(int pageCout, int i) {
        mBuilder.setProgress(pageCout, i, false);
        notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Operation 1 gets the import message and any other operation gets the update message. Both
     * call saveImport, so ImportDate records the end of an update too.
     */
    void progressDone(int operation) {
        Intent resultIntent = null;
        if (operation == 1) {
            resultIntent = new Intent(importString);
            saveImport();
        } else {

            resultIntent = new Intent(updateString);
            saveImport();
        }
        // Request code 1 keeps this pending intent apart from the one made with code 0 in
        // initProgress.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(cnt, 1, resultIntent, 0);
        NotificationCompat.Builder mBuilder_done;
        mBuilder_done = new NotificationCompat.Builder(cnt)
                .setSmallIcon(R.drawable.success_circle)
                .setContentTitle(cnt.getString(R.string.done))
                .setContentText((operation == 1 ? cnt.getString(R.string.data_imported) : cnt.getString(R.string.data_updated)));
        mBuilder_done.setContentIntent(resultPendingIntent);
        notificationManager = (android.app.NotificationManager) cnt.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under id 1 replaces the progress notification with the done notification.
        notificationManager.notify(1, mBuilder_done.build());
    }

    /**
     * Saves the current local time with the pattern year.month.day, two spaces, then
     * hours:minutes:seconds. LoadImportData shows it, and UpdateData requires it before an update
     * can run.
     */
    void saveImport() {
        SharedPreferences.Editor editor = preferences.edit();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        editor.putString("ImportDate", currentDateandTime);
        editor.commit();
    }

    /**
     * Fetches the page at pageNumber. From inside the background task it starts the next page's
     * request, so paging goes on until pageNumber exceeds pageCout.
     */
    void importPages(final int pageCout) {
        final String session_id = Settings.session_id;
        Call<MaterialsResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getItems(getUrl(pageNumber));
            call.enqueue(new Callback<MaterialsResult>() {
                @Override
                public void onResponse(final Call<MaterialsResult> call, final Response<MaterialsResult> response) {

                    if (response.body() != null && response.body().getResult().size() != 0) {
                        final List<Items> items = ((MaterialsResult.MaterialResponse) response.body().getResult().get(0)).getItems();
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                // The page is stored, counted and then cleared. Nothing holds on
                                // to page lists, and the image stage later rereads every item from
                                // the database.
                                dataBaseManager.storeItemsPages(items);
                                itemsConunt = itemsConunt + items.size();
                                items.clear();
                                // pageNumber is advanced before the comparison, so the last page
                                // pushes it to pageCout + 1. For example, page 3 of 3 leaves it at
                                // 4.
                                pageNumber = pageNumber + 1;
                                if (pageNumber <= pageCout)
                                    importPages(pageCout);
                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                Log.i("page", String.valueOf(pageNumber));
                                // The bar and the notification both show the advanced page number
                                // against the page count.
                                downloadProgressBar.setProgress(pageNumber);
                                processProgress(pageCout, pageNumber);
                                // Runs only after the last page, once pageNumber is past pageCout.
                                // The items step is then marked complete and the bar moves to the
                                // images step.
                                if (pageNumber > pageCout) {
                                    call.cancel();
                                    stateProgressBar.checkStateCompleted(true);
                                    stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                                    // Rereads every stored item from the local database, because
                                    // the page lists were cleared after storing. Images are
                                    // fetched for all of them.
                                    itemsImages = dataBaseManager.localDataBaseManager.selectTotalItems();
                                    downloadProgressBar.setMax(itemsImages.size());
                                    ImportItemsImages(1);
                                }

                            }
                        }.execute();

                    }
                }

                @Override
                public void onFailure(Call<MaterialsResult> call, Throwable t) {
                    errorImport(-1);

                }
            });

        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();

        }

    }

    /**
     * Each call fetches one image. ImportImages increases imageId and calls this method again, so
     * images download one request at a time. For example, with 3 items, ids 0, 1 and 2 are
     * fetched, and the call that finds imageId at 3 starts ImportStorages.
     */
    void ImportItemsImages(int operation) {
        if (imageId < itemsImages.size()) {
            // Notification progress here is measured in items, imageId out of the list size.
            // During an update this replaces the eight-step scale until processProgress(8, 8)
            // resets it.
            processProgress(itemsImages.size(), imageId);
            ImportImages(itemsImages.get(imageId).Material_id(), operation);
            downloadProgressBar.setProgress(imageId);
            Log.i("img", String.valueOf(imageId));
        } else
            ImportStorages(operation);
    }

    /**
     * Import completes the clients step on the first bar and update on the second, then both run
     * the same ImportClients chain with their operation id.
     */
    void initImportClients(int operation) {
        if (operation == 1) {
            stateProgressBar.checkStateCompleted(true);
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
            ImportClients(1);
        } else {
            stateProgressBar2.checkStateCompleted(true);
            stateProgressBar2.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
            ImportClients(2);
        }
    }

    /**
     * Stores storages when the reply has any. An empty list or a missing body skips the store but
     * still moves to the clients step, so only a failed request stops the chain.
     */
    void ImportStorages(final int id) {
        Call<StoragesResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getStorages(Settings.storageUrl);
            call.enqueue(new Callback<StoragesResult>() {
                @Override
                public void onResponse(Call<StoragesResult> call, final Response<StoragesResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        // The first result entry is itself the list of storages, used as a raw
                        // List and passed unchanged to the database manager.
                        final List Storages = response.body().getResult().get(0);
                        if (Storages.size() != 0) {
                            @SuppressLint("StaticFieldLeak")
                            final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {

                                    dataBaseManager.storeStorages(Storages);
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(String r) {
                                    initImportClients(id);
                                }
                            }.execute();
                        } else {
                            initImportClients(id);
                        }
                    } else
                        initImportClients(id);


                }

                @Override
                public void onFailure(Call<StoragesResult> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);
                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();
        }

    }

    /**
     * Last step of both chains. It hides the wait views, completes both step bars, posts the done
     * notification, resets imageId, closes the session and saves Settings.
     */
    void finishImportClients(int operation) {
        if (cnt == null)
            cnt = getActivity();
        stateProgressBar.checkStateCompleted(true);
        progressBarWait.setVisibility(View.GONE);
        stateProgressBar.checkStateCompleted(true);
        stateProgressBar.setAllStatesCompleted(true);
        progressBarWait2.setVisibility(View.GONE);
        stateProgressBar2.checkStateCompleted(true);
        stateProgressBar2.setAllStatesCompleted(true);
        downloadProgressBar.setVisibility(View.GONE);
        // progressDone runs before closeSession, so the import date is saved before closeSession
        // refreshes the last-import line through initDialog.
        progressDone(operation);
        imageId = 0;
        closeSession(operation);
        Settings settings = new Settings(getActivity());
        settings.saveSettings();

        // UI work is posted to the main looper. Exceptions there are swallowed, so a failed
        // refresh or toast does not undo a finished run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.refresh();
                    // The cart is cleared again after the refresh, using a local manager built on
                    // the main activity.
                    new LocalDataBaseManager(MainActivity.mainActivity).deleteCart();
                    Toast.makeText(cnt, getString(R.string.data_imported), Toast.LENGTH_SHORT).show();
                    InitStatisitics();
                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * Shows the collected counts. The back button replaces the viewLayout container with the home
     * fragment and adds the step to the back stack under the app name.
     */
    public void InitStatisitics() {
        statics_layout.setVisibility(View.VISIBLE);
        tv_categories_count.setText(String.valueOf(categoriesCount));
        tv_items_count.setText(String.valueOf(itemsConunt));
        tv_images_count.setText(String.valueOf(imagesCount));
        back_to_home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHome fragment = new FragmentHome();
                String backStateName = getResources().getString(R.string.app_name);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.viewLayout, fragment);
                ft.addToBackStack(backStateName);
                ft.commit();
            }
        });
    }

    /**
     * Fetches questions and stores any that arrive. An empty reply passes straight to
     * ImportModifiers. For an update (id 2), the notification is first set to 8 of 8.
     */
    void ImportQuestions(final int id) {
        if (id == 2)
            processProgress(8, 8);
        Call<QuestionResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getQuestions(Settings.QuestionsUrl);
            call.enqueue(new Callback<QuestionResult>() {
                @Override
                public void onResponse(Call<QuestionResult> call, final Response<QuestionResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        // As with storages, the first result entry is the question list itself.
                        final List questionUrls = response.body().getResult().get(0);
                        if (questionUrls.size() != 0) {
                            @SuppressLint("StaticFieldLeak")
                            final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {

                                    dataBaseManager.storeQuestions(questionUrls);
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(String r) {
                                    ImportModifiers(id);
                                }
                            }.execute();
                        } else {
                            ImportModifiers(id);
                        }
                    } else
                        ImportModifiers(id);


                }

                @Override
                public void onFailure(Call<QuestionResult> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);
                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();

        }
    }

    /**
     * Fetches modifiers, stores any that arrive, then continues with item questions. A failed
     * request ends the run through errorImport.
     */
    void ImportModifiers(final int id) {
        if (id == 2)
            processProgress(8, 8);
        Call<ModifierResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getModifiers(Settings.ModifiersUrl);
            call.enqueue(new Callback<ModifierResult>() {
                @Override
                public void onResponse(Call<ModifierResult> call, final Response<ModifierResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        final List modifiers = response.body().getResult().get(0);
                        if (modifiers.size() != 0) {
                            @SuppressLint("StaticFieldLeak")
                            final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {

                                    dataBaseManager.storeModifiers(modifiers);
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(String r) {
                                    ImportItemQuestions(id);
                                }
                            }.execute();
                        } else {
                            ImportItemQuestions(id);
                        }
                    } else
                        ImportItemQuestions(id);


                }

                @Override
                public void onFailure(Call<ModifierResult> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);
                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();
        }

    }

    /**
     * Fetches the per-item question links. Each of the tail steps repeats the same 8 of 8
     * notification value for an update.
     */
    void ImportItemQuestions(final int id) {
        if (id == 2)
            processProgress(8, 8);
        Call<ItemQuestionResponse> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getItemQuestions(Settings.ItemQuestionUrl);
            call.enqueue(new Callback<ItemQuestionResponse>() {
                @Override
                public void onResponse(Call<ItemQuestionResponse> call, final Response<ItemQuestionResponse> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        final List itemquestions = response.body().getResult().get(0);
                        if (itemquestions.size() != 0) {
                            @SuppressLint("StaticFieldLeak")
                            final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {

                                    // Item questions are stored with the value 2. The class-level
                                    // step below uses the same store path shape with 1.
                                    dataBaseManager.storeItemQuestions(itemquestions, 2);
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(String r) {
                                    ImportClassesQuestions(id);
                                }
                            }.execute();
                        } else {
                            ImportClassesQuestions(id);
                        }
                    } else
                        ImportClassesQuestions(id);


                }

                @Override
                public void onFailure(Call<ItemQuestionResponse> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);
                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();
        }
    }

    /**
     * Uses the same item-question endpoint and reply type as ImportItemQuestions but with the
     * classes question URL, and hands off to company options.
     */
    void ImportClassesQuestions(final int id) {
        if (id == 2)
            processProgress(8, 8);
        Call<ItemQuestionResponse> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getItemQuestions(Settings.ClassesQuestionUrl);
            call.enqueue(new Callback<ItemQuestionResponse>() {
                @Override
                public void onResponse(Call<ItemQuestionResponse> call, final Response<ItemQuestionResponse> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        final List itemquestions = response.body().getResult().get(0);
                        if (itemquestions.size() != 0) {
                            @SuppressLint("StaticFieldLeak")
                            final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {

                                    dataBaseManager.storeClassesQuestions(itemquestions, 1);
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(String r) {
                                    ImportCompanyOptions(id);
                                }
                            }.execute();
                        } else {
                            ImportCompanyOptions(id);
                        }
                    } else
                        ImportCompanyOptions(id);


                }

                @Override
                public void onFailure(Call<ItemQuestionResponse> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);
                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();
        }
    }

    /**
     * Last fetch of both chains. Only the first entry of the result list is used, cast to the
     * options type, and stored together with the two question-selection settings.
     */
    void ImportCompanyOptions(final int id) {
        if (id == 2)
            processProgress(8, 8);
        Call<OptionsResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getCompanyOptions(Settings.CompanyOptionsUrl);
            call.enqueue(new Callback<OptionsResult>() {
                @Override
                public void onResponse(Call<OptionsResult> call, final Response<OptionsResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        // Unlike the earlier steps, the whole result list is kept here, not its
                        // first entry, because that entry is the options object itself.
                        final List options = response.body().getResult();

                        if (options.size() != 0) {
                            @SuppressLint("StaticFieldLeak")
                            final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {
                                    if (options != null && options.size() != 0)
                                        dataBaseManager.storeCompanyoptions((OptionsResponse) options.get(0), Settings.Res_EnableSelectQuest_Num, Settings.Res_EnableSelectQuest_Name);
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(String r) {
                                    // The finish step runs whether or not options were stored, so
                                    // an empty options reply still completes the run.
                                    finishImportClients(id);
                                }
                            }.execute();
                        } else {
                            finishImportClients(id);
                        }
                    } else
                        finishImportClients(id);


                }

                @Override
                public void onFailure(Call<OptionsResult> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);
                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();
        }
    }

    /**
     * Fetches clients and stores any that arrive, then starts the questions step. This is the
     * first step after the step bar reaches clients.
     */
    void ImportClients(final int id) {
        if (id == 2)
            processProgress(8, 8);
        Call<ClientsResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getClients(Settings.clientURL);
            call.enqueue(new Callback<ClientsResult>() {
                @Override
                public void onResponse(Call<ClientsResult> call, final Response<ClientsResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        final List Clients = response.body().getResult().get(0);
                        if (Clients.size() != 0) {
                            @SuppressLint("StaticFieldLeak")
                            final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {

                                    dataBaseManager.storeClients(Clients);
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(String r) {
                                    ImportQuestions(id);
                                }
                            }.execute();
                        } else {
                            ImportQuestions(id);
                        }
                    } else
                        ImportQuestions(id);


                }

                @Override
                public void onFailure(Call<ClientsResult> call, Throwable t) {
                    call.cancel();
                    errorImport(-1);
                }
            });
        } catch (Exception e) {
            if (call != null)
                call.cancel();
            errorOccurs();
        }
    }

    /**
     * The close request is enqueued, and the rest runs at once without waiting for it. Either
     * callback only empties Settings.session_id, so a failed close still ends the local session.
     */
    void closeSession(final int operation) {
        // Sets a shared flag in SharedFunctions whenever a run finishes or fails with an open
        // session.
        SharedFunctions.isUpdateSetting = true;
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<CloseSessionClass> connectionCall = requestsInterface.closeConnection(Settings.closeSessionUrl);
        connectionCall.enqueue(new Callback<CloseSessionClass>() {
            @Override
            public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                Settings.session_id = "";
            }

            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id = "";
            }
        });

        // Operation 1 clears the saved import session and any other value clears the saved update
        // session, matching saveSessionId and saveSessionId2.
        if (operation == 1) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sessionImport", "");
            editor.commit();

        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sessionUpdate", "");
            editor.commit();
        }
        btnImport.setEnabled(true);
        btnUpdate.setEnabled(true);
        // Button colours and the last-import line are restored only while the static main activity
        // reference exists, because its resources are used for the colours.
        if (MainActivity.mainActivity != null) {
            btnImport.setBackgroundColor(MainActivity.mainActivity.getResources().getColor(R.color.colorPrimary));
            btnUpdate.setBackgroundColor(MainActivity.mainActivity.getResources().getColor(R.color.colorPrimary));
            btnImport.setBackgroundResource(R.drawable.custom_button_drawable);
            btnUpdate.setBackgroundResource(R.drawable.custom_button_drawable);
            try {
                initDialog();
            } catch (Exception ignored) {
            }
        }
        ActivityHelper.isImport = false;
        ActivityHelper.isUpdate = false;
        // Resetting imageId here lets the next run start its image loop at the first item, even if
        // this run stopped partway through.
        imageId = 0;
    }

    /**
     * Appends the page number to the items URL. For example, page 3 gives itemsUrl followed by
     * "3".
     */
    String getUrl(int number) {

        return Settings.itemsUrl + number;
    }

    /**
     * Mirrors errorImport for an update. It clears the update flag, closes an open session as
     * operation 2, or shows the error-code message, and then restores the second bar and the
     * buttons.
     */
    void errorUpdate(int err) {
        ActivityHelper.isUpdate = false;
        if (!Settings.session_id.equals("")) {
            closeSession(2);
        } else if (err == 200) {
            openRegistrationDialog();
        } else if (err == 0) {
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getResources().getString(R.string.msg_user_name_error)).show();
        } else if (err == 100) {

            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getResources().getString(R.string.turn_on_wifi_and_try_again)).show();

        } else {
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getResources().getString(R.string.try_again_msg)).show();
            // For unknown codes this calls the import-session cleanup. That cleanup can reach a
            // saved update session only if closing the import session fails.
            initImportSession();
        }
        progressBarWait2.setVisibility(View.GONE);
        btnImport.setEnabled(true);
        btnUpdate.setEnabled(true);
        stateProgressBar2.setVisibility(View.GONE);
        btnUpdate.setBackgroundResource(R.drawable.custom_button_drawable);
    }

    /**
     * Fetches the image for one item id. An empty string or a missing body stores nothing but
     * still advances imageId, so the loop goes on. imagesCount counts only non-empty images. The
     * Base64 decode runs on the main thread and the store runs in the background. imageId is
     * advanced only after the store has finished. A failed download ends the run through
     * errorImport (operation 1) or errorUpdate.
     */
    void ImportImages(final int id, final int operation) {
        // The request URL is built from the item id. A failure before enqueueing only cancels the
        // call, and no further step is started from here.
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<ImageResult> callimage = null;
        try {
            callimage = requestsInterface.getImageResult(ImageUrl(id));
            callimage.enqueue(new Callback<ImageResult>() {
                @Override
                public void onResponse(Call<ImageResult> call, Response<ImageResult> response) {

                    if (response.body() != null) {

                        // The first entry of the reply's result list is the Base64 text of the
                        // image. An empty string counts as no image.
                        final String imageString = response.body().getResult().get(0);
                        if (!imageString.equals("")) {
                            imagesCount = imagesCount + 1;
                            // Decoding runs in the callback, before the task starts, so the
                            // background task only writes bytes.
                            final byte[] imageByteArray = Base64.decode(imageString, Base64.DEFAULT);
                            @SuppressLint("StaticFieldLeak")
                            final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {
                                    StoreImage(id, imageByteArray);
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(String r) {
                                    imageId = imageId + 1;
                                    ImportItemsImages(operation);
                                }
                            }.execute();

                        } else {
                            imageId = imageId + 1;
                            ImportItemsImages(operation);
                        }
                    } else {
                        imageId = imageId + 1;
                        ImportItemsImages(operation);
                    }
                }

                @Override
                public void onFailure(Call<ImageResult> call, Throwable t) {
                    call.cancel();
                    if (operation == 1)
                        errorImport(-1);
                    else
                        errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            if (callimage != null)
                callimage.cancel();
        }
    }

    /**
     * Appends the item id to the image URL. For example, id 42 gives MaterialImageUrl followed by
     * "42".
     */
    String ImageUrl(int ID) {
        return Settings.MaterialImageUrl + ID;
    }

    /**
     * Wraps the bytes in an ItemImages record with the item id and fixed values for the other
     * fields, and hands it to the database manager.
     */
    void StoreImage(int ID, byte[] ImageByte) {
        ItemImages itemImages = new ItemImages("s", 0, ID, "a", ImageByte);
        dataBaseManager.storeImages(itemImages);
    }

    /**
     * Starts an incremental update. It needs an earlier import date and a server name, then opens
     * a session the same way ImportData does.
     */
    void UpdateData() {
        String date = "";
        date = preferences.getString("ImportDate", date);
        // With no ImportDate saved, no import has finished yet. The update is refused, its button
        // is restored and the flag is cleared.
        if (date == "") {
            Toast.makeText(getActivity(), R.string.import_first, Toast.LENGTH_LONG).show();
            btnUpdate.setEnabled(true);
            btnUpdate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnUpdate.setBackgroundResource(R.drawable.custom_button_drawable);
            ActivityHelper.isUpdate = false;
            return;
        } else
        if (Settings.server_name == null) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getActivity().getResources().getString(R.string.no_setting_was_Selected)).show();
        } else {
            try {
                Settings.session_id = "";
                RequestsInterface req_connection = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
                Call<com.lormedor.phenixemenu.Retrofit.Result> call_ = req_connection.getConnection(url(Settings.connectionUrl, Settings.compId, Settings.branchId, Settings.usr_name, Settings.pwd, checkRegisteration.getDeviceId()));
                call_.enqueue(new Callback<com.lormedor.phenixemenu.Retrofit.Result>() {
                    @Override
                    public void onResponse(Call<com.lormedor.phenixemenu.Retrofit.Result> call, Response<com.lormedor.phenixemenu.Retrofit.Result> response) {

                        if (response.body() != null) {
                            String session = response.body().getResult().get(0).getSession();
                            if (response.body().getResult().get(0).getResult().equals("success")) {
                                // Both buttons are disabled only after the server grants a
                                // session, so a refused login leaves them as errorUpdate sets
                                // them.
                                btnImport.setEnabled(false);
                                btnUpdate.setEnabled(false);
                                Settings.session_id = session;
                                try {
                                    initProgress();
                                    stateProgressBar2.setVisibility(View.VISIBLE);
                                    // Same prefixed form as the import. It is saved under
                                    // sessionUpdate so closeSession(2) or closeUpdateSession can
                                    // clear it.
                                    Settings.session_id = "dssession=" + Settings.session_id;
                                    saveSessionId2(Settings.session_id);
                                    progressBarWait2.setVisibility(View.VISIBLE);
                                    NewClasses();
                                } catch (Exception e) {
                                    // Any exception while starting the update is reported with the
                                    // reply's error code. With the session set, errorUpdate closes
                                    // it.
                                    errorUpdate(response.body().getResult().get(0).getErrorcode());

                                }
                            } else
                                errorUpdate(response.body().getResult().get(0).getErrorcode());
                        } else
                            errorUpdate(-1);
                    }

                    @Override
                    public void onFailure(Call<com.lormedor.phenixemenu.Retrofit.Result> call, Throwable t) {

                        errorUpdate(-1);

                    }
                });
            } catch (Exception e) {
                errorUpdate(-1);
            }
        }

    }

    /**
     * First update step. It counts new classes, stores them, and saves the reply's max_trnlg_id as
     * the class log position. An empty reply goes straight to modified classes.
     */
    void NewClasses() {
        categoriesCount = 0;
        processProgress(8, 1);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // The URLs for modified and deleted classes are built before the new classes' log is
        // stored. All three class requests therefore start from the log position of the previous
        // run.
        updateClasslogUrl = dataBaseManager.getClassLogUrl(Settings.modifiedlassessUrl);
        deleteClasslogUrl = dataBaseManager.getClassLogUrl(Settings.deletedClassessUrl);
        requestsInterface.getNewClasses(dataBaseManager.getClassLogUrl(Settings.newClassessUrl)).enqueue(new Callback<ClassesResult>() {
            @Override
            public void onResponse(Call<ClassesResult> call, final Response<ClassesResult> response) {

                if (response.body() != null && response.body().getResult().size() != 0) {
                    newClassesList = ((ClassesResult.ClassesResponse) response.body().getResult().get(0)).getClasseses();
                    if (newClassesList.size() != 0) {
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                dataBaseManager.storeNewClasses(newClassesList);
                                // The class total adds new, then modified classes. Deleted classes
                                // are not counted.
                                if (newClassesList != null)
                                    categoriesCount += newClassesList.size();
                                dataBaseManager.storeClassesLog(((ClassesResult.ClassesResponse) response.body().getResult().get(0)).getMax_trnlg_id());
                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                UpdateClasses();
                            }
                        }.execute();
                    } else {
                        UpdateClasses();
                    }
                } else
                    UpdateClasses();

            }

            @Override
            public void onFailure(Call<ClassesResult> call, Throwable t) {

                errorUpdate(-1);
            }
        });
    }

    /**
     * Class change URLs prepared by NewClasses and used by the next two steps.
     */
    String updateClasslogUrl, deleteClasslogUrl;

    /**
     * Fetches classes changed since the saved log position and applies them with updateClasses. It
     * then continues to deletions even when nothing changed.
     */
    void UpdateClasses() {
        processProgress(8, 2);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.getModifiedClasses(updateClasslogUrl).enqueue(new Callback<ClassesResult>() {
            @Override
            public void onResponse(Call<ClassesResult> call, final Response<ClassesResult> response) {

                if (response.body() != null && response.body().getResult().size() != 0) {
                    final List<Classes> departments = ((ClassesResult.ClassesResponse) response.body().getResult().get(0)).getClasseses();
                    if (departments.size() != 0) {
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                dataBaseManager.updateClasses(departments);
                                if (departments != null)
                                    categoriesCount += departments.size();
                                // Each class step that stores something moves the saved class log
                                // to its reply's max_trnlg_id, ready for the next update.
                                dataBaseManager.storeClassesLog(((ClassesResult.ClassesResponse) response.body().getResult().get(0)).getMax_trnlg_id());
                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                DeletedClasses();
                            }
                        }.execute();
                    } else {
                        DeletedClasses();
                    }
                } else
                    DeletedClasses();

            }

            @Override
            public void onFailure(Call<ClassesResult> call, Throwable t) {

                errorUpdate(-1);
            }
        });
    }

    /**
     * Ends the class stage. It resets the item counter, moves the second bar to the items step and
     * starts the item stage.
     */
    void finshUpdateClasses() {
        itemsConunt = 0;
        stateProgressBar2.checkStateCompleted(true);
        stateProgressBar2.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        ImportMaterialFromClasses();
    }

    /**
     * Fetches the ids of deleted classes and removes them locally. An empty reply still completes
     * the class stage.
     */
    void DeletedClasses() {
        processProgress(8, 3);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.getDeletedClasses(deleteClasslogUrl).enqueue(new Callback<DeletedClassesResult>() {
            @Override
            public void onResponse(Call<DeletedClassesResult> call, final Response<DeletedClassesResult> response) {

                if (response.body() != null && response.body().getResult().size() != 0) {
                    final List departments = ((DeletedClassesResult.DeletedClassesResponse) response.body().getResult().get(0)).getItems();
                    if (departments.size() != 0) {
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                dataBaseManager.deleteClasses(departments);
                                dataBaseManager.storeClassesLog(((DeletedClassesResult.DeletedClassesResponse) response.body().getResult().get(0)).getMax_trnlg_id());
                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                finshUpdateClasses();
                            }
                        }.execute();
                    } else
                        finshUpdateClasses();
                } else
                    finshUpdateClasses();

            }

            @Override
            public void onFailure(Call<DeletedClassesResult> call, Throwable t) {

                errorUpdate(-1);
            }
        });
    }

    /**
     * Starts the item stage with a fresh image list, so only items that are new or modified in
     * this update get their images fetched.
     */
    void ImportMaterialFromClasses() {
        processProgress(8, 4);
        imageId = 0;
        imagesCount = 0;
        itemsImages = new ArrayList<>();
        NewMaterials(0);
    }

    /**
     * Runs inside background tasks. Each item is counted and added to the image list. For example,
     * 3 new and 2 modified items give itemsConunt 5 and five images to fetch.
     */
    void addItemsToItemImages(List<Items> items) {
        if (items != null)
            for (int i = 0; i < items.size(); i++) {
                itemsConunt = itemsConunt + 1;
                itemsImages.add(items.get(i));
            }
    }

    /**
     * Item change URLs, filled by getNewMaterialUrl and read by the modified and deleted item
     * steps.
     */
    String updateMateriallogUrl, deletedMateriallogUrl;

    /**
     * Fetches one page, the page number passed in, of new items since the item log. It stores
     * them, adds them to the image list and saves the new log position, then goes on to modified
     * items at page 0.
     */
    void NewMaterials(final int page_number) {
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.getItems(getNewMaterialUrl(page_number)).enqueue(new Callback<MaterialsResult>() {
            @Override
            public void onResponse(Call<MaterialsResult> call, final Response<MaterialsResult> response1) {

                if (response1.body() != null && response1.body().getResult().size() != 0) {
                    final List<Items> items = ((MaterialsResult.MaterialResponse) response1.body().getResult().get(0)).getItems();
                    if (items.size() != 0) {
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                dataBaseManager.storeNewItems(items);
                                addItemsToItemImages(items);
                                dataBaseManager.storeItemsLog(((MaterialsResult.MaterialResponse) response1.body().getResult().get(0)).getMax_trnlg_id());

                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                UpdatedMaterials(0);
                            }
                        }.execute();
                    } else {
                        UpdatedMaterials(0);
                    }
                } else
                    UpdatedMaterials(0);

            }

            @Override
            public void onFailure(Call<MaterialsResult> call, Throwable t) {

                errorUpdate(-1);
            }
        });
    }

    /**
     * Reads the item log before storeItemsLog runs for this update. The modified and deleted item
     * URLs therefore use the position from the previous run, not the one the new items write. For
     * example, a log value L gives newItemsUrl followed by "0/L".
     */
    String getNewMaterialUrl(int nextPageNumber) {
        updateMateriallogUrl = dataBaseManager.getItemLog();
        deletedMateriallogUrl = dataBaseManager.getItemLog();
        return Settings.newItemsUrl + String.valueOf(nextPageNumber) + "/" + dataBaseManager.getItemLog();
    }

    /**
     * Fetches modified items for the given page since the earlier log position and updates them
     * locally. It adds them to the image list and continues to deletions whatever the reply holds.
     */
    void UpdatedMaterials(final int page_number) {
        processProgress(8, 5);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.getItems(getUpdatedMaterialUrl(page_number)).enqueue(new Callback<MaterialsResult>() {
            @Override
            public void onResponse(Call<MaterialsResult> call, final Response<MaterialsResult> response2) {

                if (response2.body() != null && response2.body().getResult().size() != 0) {
                    final List<Items> items = ((MaterialsResult.MaterialResponse) response2.body().getResult().get(0)).getItems();
                    if (items.size() != 0) {
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                dataBaseManager.updateItems(items);
                                addItemsToItemImages(items);

                                dataBaseManager.storeItemsLog(((MaterialsResult.MaterialResponse) response2.body().getResult().get(0)).getMax_trnlg_id());
                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                DeletedItems();
                            }
                        }.execute();
                    } else {
                        DeletedItems();
                    }
                } else
                    DeletedItems();

            }

            @Override
            public void onFailure(Call<MaterialsResult> call, Throwable t) {

                errorUpdate(-1);
            }
        });
    }

    /**
     * Joins the modified-items URL, the page number, a slash and the log position captured in
     * getNewMaterialUrl.
     */
    String getUpdatedMaterialUrl(int nextPageNumber) {
        return Settings.modifiedItemsUrl + String.valueOf(nextPageNumber) + "/" + updateMateriallogUrl;
    }

    /**
     * Ends the item stage. It marks the images step on the second bar, sets the notification to
     * step 7 of 8, and runs the shared image loop as operation 2.
     */
    void finishedDeleteingItems() {
        stateProgressBar2.checkStateCompleted(true);
        stateProgressBar2.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
        processProgress(8, 7);
        ImportItemsImages(2);
    }

    /**
     * Fetches deleted item ids since the captured log position, removes them and saves the reply's
     * max_trnlg_id. An empty reply goes straight on to images.
     */
    void DeletedItems() {
        processProgress(8, 6);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.getDeletedItems(getDeletedMaterialUrl()).enqueue(new Callback<DeletedItemResult>() {
            @Override
            public void onResponse(Call<DeletedItemResult> call, final Response<DeletedItemResult> response) {

                if (response.body() != null && response.body().getResult().size() != 0) {
                    final List items = ((DeletedItemResult.DeletedItemsResponse) response.body().getResult().get(0)).getItems();
                    if (items.size() != 0) {
                        @SuppressLint("StaticFieldLeak")
                        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                dataBaseManager.deleteItembyId(items);
                                dataBaseManager.storeItemsLog(((DeletedItemResult.DeletedItemsResponse) response.body().getResult().get(0)).getMax_trnlg_id());
                                return "success";
                            }

                            @Override
                            protected void onPostExecute(String r) {
                                finishedDeleteingItems();
                            }
                        }.execute();
                    } else
                        finishedDeleteingItems();
                } else
                    finishedDeleteingItems();

            }

            @Override
            public void onFailure(Call<DeletedItemResult> call, Throwable t) {

                errorUpdate(-1);
            }
        });
    }

    /**
     * Appends the log position captured before new items were stored. No page number is used here.
     */
    String getDeletedMaterialUrl() {
        return Settings.deletedItemsUrl + deletedMateriallogUrl;
    }

}
