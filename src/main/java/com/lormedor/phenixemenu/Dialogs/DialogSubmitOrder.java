/*
 * Runs the order-submission dialog, which takes a password and a table code, opens a server
 * session, finds the table and posts the cart as a bill. A Save tap or the keyboard's Enter/Done
 * calls openAuthenticationSession, whose success callback calls findTable, which calls loadTables
 * and then submitOrder, either directly or through the table spinner. Each stage re-enables Save
 * and hides the progress view when it fails. The session id is kept in the static
 * Settings.session_id, and closeSession clears it. closeSession runs after a submit result, when
 * no table is found, and always when the dialog leaves the window.
 */
package com.lormedor.phenixemenu.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lormedor.phenixemenu.DataBase.DataBaseManager;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Helpers.CheckRegisteration;
import com.lormedor.phenixemenu.Model.BillBody;
import com.lormedor.phenixemenu.Model.Branches;
import com.lormedor.phenixemenu.Model.Company;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.OrderDetails;
import com.lormedor.phenixemenu.Model.TableData;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Retrofit.BillResult;
import com.lormedor.phenixemenu.Retrofit.CloseSessionClass;
import com.lormedor.phenixemenu.Retrofit.RequestsInterface;
import com.lormedor.phenixemenu.Retrofit.Result;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;
import com.lormedor.phenixemenu.Retrofit.TablesResult;
import com.lormedor.phenixemenu.Settings;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callers only construct it: the constructor sets the layout and calls show(), which triggers
 * onCreate and the wiring of the views.
 */
public class DialogSubmitOrder extends Dialog {
    LinearLayout Tableslayout;
    Spinner spinnerTables;
    Button btnCancel, btnSave;
    /**
     * Reset to 0 in Initialize and set to 1 once authentication succeeds; it is public so the
     * creator can read it after dismissal.
     */
    public int saved = 0;
    Settings settings;
    TextView etTableCode;
    ShowHidePasswordEditText etPassword;
    SharedPreferences preferences;
    List<Branches> branchesList;
    DataBaseManager dataBaseManager;
    List<Company> companiesList;
    int num = 0;
    DetailsQuantity Details;
    boolean isFirst;
    String tableId;
    View progressBar;
    boolean isonlyBranch = true;
    boolean isClicked = false;
    String GettedServer = "";
    boolean connected = false;
    Context context;
    List<OrderDetails> localDetails;
    LocalDataBaseManager localDataBaseManager;


    /**
     * localDetails is the list of order lines that submitOrder serialises into the bill.
     * setContentView must run before show() so that findViewById in onCreate finds the views.
     */
    public DialogSubmitOrder(Context context, List<OrderDetails> localDetails) {
        super(context);
        this.context = context;
        this.localDetails = localDetails;
        localDataBaseManager = new LocalDataBaseManager(context);
        setContentView(R.layout.dialog_submit_order);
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
        // The dialog takes 95% of the screen width and wraps its height; on a 1080 px wide screen
        // that gives (int)(1080 * 0.95) = 1026 px.
        wmlp.width = (int) (width_size * 0.95f);
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wmlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitDialog();
    }

    void InitDialog() {
        Initialize();
        ImageView imageView_close = findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /********************************************************************************* Connection **********************************************************************************************/
    void Initialize() {

        this.connected = true;
        etTableCode = findViewById(R.id.etTableCode);
        etPassword = findViewById(R.id.etPassword);
        settings = new Settings(context);
        Tableslayout = findViewById(R.id.Tableslayout);
        spinnerTables = findViewById(R.id.spinnerTables);
        saved = 0;
        progressBar = findViewById(R.id.llProgressBar);
        btnSave = findViewById(R.id.btnSave);
        settings.loadSettings();
        // Save and the Enter/Done action are wired only when a server name is saved in Settings.
        // Otherwise an alert asks for settings and Save has no listener.
        if (Settings.server_name != null && !Settings.server_name.isEmpty()) {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so a second tap cannot start a parallel request chain;
                    // every failure path below re-enables it.
                    btnSave.setEnabled(false);
                    openAuthenticationSession();
                }
            });
            etTableCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Fires on a hardware Enter key or the soft keyboard's Done action. It returns
                    // false so the editor's default handling of the action still runs.
                    if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))) {
                        // Checking btnSave.isEnabled() stops Enter from starting a request while
                        // one is already running.
                        if (isClicked == false && btnSave.isEnabled()) {
                            openAuthenticationSession();
                        }
                    }
                    return false;
                }
            });

        } else {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)

                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.enter_setting))
                    .show();
        }
    }

    /**
     * Maps a list position to a company id. Any position of -1 or past the end gives -1; for
     * example, position 2 with two companies gives -1, and position 1 gives the second company's
     * id.
     */
    int getSelectedId(int Selected) {
        int ret_value;
        if (Selected == -1 || Selected >= companiesList.size())
            ret_value = -1;
        else
            ret_value = (companiesList.get(Selected).getCompanyid());
        return ret_value;

    }

    /**
     * selectedId is used as a position in companiesList, not as a company id, and Selected is a
     * branch position in that company. A Selected of -1 gives -1.
     */
    int getSelectedBranchId(int Selected, int selectedId) {
        int ret_value = -1;
        if (Selected != -1) {
            ret_value = (companiesList.get(selectedId).getBranches().get(Selected).getBranch_id());
        }
        return ret_value;

    }

    /**
     * The password is checked before the table code, so only the first empty field gets an error
     * and Save is re-enabled for a retry.
     */
    void openAuthenticationSession() {
        if (TextUtils.isEmpty(etPassword.getText())) {
            etPassword.setError(context.getResources().getString(R.string.msg_pwd));
            btnSave.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(etTableCode.getText())) {
            etTableCode.setError(context.getResources().getString(R.string.msg_table_code));
            btnSave.setEnabled(true);
            return;
        }
        // Company and branch come from the saved Settings, not from anything typed in this dialog.
        int comp_id = Settings.compId;
        int branch_id = Settings.branchId;
        btnSave.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // The timeout mode is switched to true for authentication; closeSession and submitOrder
        // switch it back to false before their calls.
        RetrofitClient.changeTimeOut(true);
        // Any earlier session id is cleared before the new one is requested.
        Settings.session_id = "";
        CheckRegisteration checkRegisteration = new CheckRegisteration(context);
        final String deviceID = checkRegisteration.getDeviceId();
        Call<Result> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getConnection(urlِAuthentication(Settings.AuthenticationUrl, comp_id, branch_id, etPassword.getText().toString(), deviceID));
        call.enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                String sessionId;
                if (response.body() != null) {
                    // Only the first entry of the result list is read, for both the session id and
                    // the result text.
                    sessionId = response.body().getResult().get(0).getSession();
                    String result = response.body().getResult().get(0).getResult();
                    if (result.equals("success")) {
                        Settings.session_id = sessionId;
                        // The id is stored with a "dssession=" prefix, for example "abc" becomes
                        // "dssession=abc", in a static field shared with the rest of the app.
                        Settings.session_id = "dssession=" + Settings.session_id;
                        saved = 1;
                        // The chain continues only on "success". The progress view stays visible
                        // until findTable or a later stage hides it.
                        findTable(etTableCode.getText().toString());
                    } else {
                        btnSave.setEnabled(true);
                        errorAuthentication(response.body().getResult().get(0).getErrorcode());
                    }

                } else
                    errorAuthentication(-1);
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                btnSave.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(context.getResources().getString(R.string.server_not_found))
                        .show();
            }
        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closeSession();
    }


    /**
     * Both callbacks clear session_id, so a failed close request still leaves no session id behind
     * for later calls.
     */
    void closeSession() {
        RetrofitClient.changeTimeOut(false);
        Call<CloseSessionClass> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).closeConnection(Settings.closeSessionUrl);
        call.enqueue(new retrofit2.Callback<CloseSessionClass>() {
            @Override

            public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                Settings.session_id = "";

            }

            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id = "";
            }
        });
    }

    /**
     * Shows the invalid-password alert for code 203 only; any other code does nothing.
     */
    public void errorSetting(int error) {

        if (error == 203) {

            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.invalid_password))
                    .show();
        }
    }

    /**
     * 203 shows the invalid-password alert and 0 shows the branch-not-found alert. Any other code
     * shows nothing, but the spinner is still hidden and Save re-enabled.
     */
    public void errorAuthentication(int error) {

        if (error == 203) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.invalid_password))
                    .show();
        } else if (error == 0) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.not_found_branch))
                    .show();

        }
        progressBar.setVisibility(View.GONE);
        btnSave.setEnabled(true);
        return;
    }

    /******************************************************************** Tables Select ************************/

    public void findTable(String table_code) {
        String tableCode = table_code;
        try {
            // numeric codes may be typed with Arabic-Indic digits
            Integer.parseInt(table_code);
            // Integer.parseInt accepts any Unicode decimal digits, so a code such as "١٢" passes
            // and is turned into "12". A non-numeric code such as "A5" throws, and is sent exactly
            // as typed.
            tableCode = arabicToDecimal(table_code);
        } catch (Exception e) {
        }

        // The lookup URL is the Settings.findTables prefix with the code appended directly.
        Call<TablesResult> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getTables(Settings.findTables + tableCode);
        String finalTableCode = table_code;
        call.enqueue(new Callback<TablesResult>() {
            @Override
            public void onResponse(Call<TablesResult> call, Response<TablesResult> response) {
                if (response.body() != null && response.body().getResult().size() != 0) {
                    // Only the first inner list of the response is used as the candidate tables.
                    List<TableData> tablesData = response.body().getResult().get(0);
                    loadTables(tablesData, finalTableCode);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.table_not_found), Toast.LENGTH_LONG).show();
                    btnSave.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<TablesResult> call, Throwable t) {
                btnSave.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(context.getResources().getString(R.string.server_not_found))
                        .show();
            }
        });
    }

    /**
     * Maps the two Arabic digit ranges to ASCII by offset and copies every other character
     * unchanged. For example, 0x0663 - 0x0660 + '0' gives '3', and 0x06F5 - 0x06F0 + '0' gives
     * '5'.
     */
    private static String arabicToDecimal(String arabicStr) {
        final char[] chars = new char[arabicStr.length()];
        for (int i = 0; i < arabicStr.length(); i++) {
            final char ch = arabicStr.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                chars[i] = (char) (ch - 0x0660 + '0');
            else if (ch >= 0x06F0 && ch <= 0x06F9)
                chars[i] = (char) (ch - 0x06F0 + '0');
            else
                chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * One match submits at once, several matches let the user pick from the spinner, and none ends
     * the attempt.
     */
    public void loadTables(List<TableData> tableList, String table_code) {
        if (tableList.size() > 1) {
            Tableslayout.setVisibility(View.VISIBLE);
            spinnerTables.setVisibility(View.VISIBLE);
            loadTablesSpinner(tableList);
        } else if (tableList.size() == 1) {
            submitOrder(tableList.get(0).getTBID());
        } else if (tableList.size() == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.table_not_found), Toast.LENGTH_LONG).show();
            btnSave.setEnabled(true);
            Tableslayout.setVisibility(View.GONE);
            spinnerTables.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // No order will follow, so the session opened by authentication is closed here.
            closeSession();
            return;
        }

    }

    void loadTablesSpinner(List<TableData> tableList) {

        List<String> lables = new ArrayList<>();

        // Position 0 holds a prompt, so spinner positions are shifted by one from tableList
        // indexes.
        lables.add(context.getResources().getString(R.string.select_hall));

        for (int i = 0; i < tableList.size(); i++) {
            lables.add(tableList.get(i).getSecName());
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.context, R.layout.hall_row, lables) {
            @Override
            public boolean isEnabled(int position) {
                // The prompt row cannot be selected, and getDropDownView greys it out to match.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        arrayAdapter.setDropDownViewResource(R.layout.hall_row);

        spinnerTables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                String Sectionsname = (String) parent.getItemAtPosition(position);
                // The initial selection of position 0 is ignored. Position 2, for example, submits
                // tableList.get(1).
                if (position > 0) {
                    tableId = tableList.get(position - 1).getTBID();
                    submitOrder(tableId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        spinnerTables.setAdapter(arrayAdapter);
    }

    /**
     * The table id comes either from the single match or from the spinner, and the bill body
     * combines it with localDetails.
     */
    void submitOrder(String tableId) {

        RetrofitClient.changeTimeOut(false);
        BillBody billBody = new BillBody(context);
        try {
            Call<BillResult> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).saverestaurantbill("api/rest/TLormedorApi/\"saverestaurantbill\"/", billBody.createJson(tableId, localDetails));
            call.enqueue(new Callback<BillResult>() {
                @Override
                public void onResponse(Call<BillResult> call, Response<BillResult> response) {
                    if (response.body() != null) {
                        String result = response.body().getResult().get(0).getResult();
                        // Only the first result entry decides between success and failure.
                        if (result.equals("success")){                        // Success
                            messageSuccessSubmit();

                            // closeSession runs from an AsyncTask background thread. It enqueues
                            // its own call, so it returns at once, and onPostExecute does nothing.
                            new AsyncTask(){
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    closeSession();
                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(Object msg) {}
                            }.execute();
                        }else{           // Failed
                            // On failure the server's value text is shown to the user as the error
                            // message.
                            String errorMsg = response.body().getResult().get(0).getValue();
                            messageFailedSubmit(errorMsg);
                        }

                    } else {
                        messageFailedSubmit("error");
                    }
                }

                @Override
                public void onFailure(Call<BillResult> call, Throwable t) {
                    btnSave.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    // On a network failure the session is closed here as well as on dismissal.
                    closeSession();
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the call only closes the session.
            closeSession();
        }

    }

    /**
     * The cart is deleted only in the confirm handler, after the dialog has been dismissed, so it
     * survives if the alert is closed another way.
     */
    public void messageSuccessSubmit() {
        btnSave.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setContentText(context.getResources().getString(R.string.order_submitted))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        dismiss();
                        LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(context);
                        localDataBaseManager.deleteCart();
                    }
                }).show();
    }

    /**
     * Save is re-enabled for a retry, and the session is closed, so a retry authenticates again.
     */
    public void messageFailedSubmit(String errorMsg) {
        progressBar.setVisibility(View.GONE);
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(errorMsg)
                .show();
        btnSave.setEnabled(true);
closeSession();

    }

    /**
     * Appends the path segments to the base URL in a fixed order; for example, company 3 and
     * branch 1 give base + "3/1/<password>/<deviceID>".
     */
    private String urlِAuthentication(String AuthenticationUrl, int icompany, int ibranch, String password, String deviceID) {
        AuthenticationUrl += String.valueOf(icompany) + "/"
                + String.valueOf(ibranch) + "/"
                + password + "/"
                + deviceID;
        return AuthenticationUrl;
    }

}
