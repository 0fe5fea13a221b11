/*
 * Runs an incremental data refresh as one chain of asynchronous Retrofit requests, each step
 * starting the next from its callback. The chain opens a server session, then handles new,
 * modified and deleted classes and items, sends one image request per collected item, and then
 * fetches storages, clients, questions, modifiers, item and class questions and company options.
 * It ends in closeSession and a UI refresh. The static fields are the chain's shared state: the
 * DataBaseManager every step writes through, log URLs read early and used by later steps, and the
 * list and cursor that drive the image loop. Most steps move on when they get no body or an empty
 * result, while a failed request or a caught exception goes to errorUpdate and stops the chain;
 * RefreshData must run first because it sets the context and database manager the other methods
 * use.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lormedor.phenixemenu.DataBase.DataBaseManager;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Helpers.CheckRegisteration;
import com.lormedor.phenixemenu.Helpers.ErrorLogin;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.Model.ItemImages;
import com.lormedor.phenixemenu.Model.Items;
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
import com.lormedor.phenixemenu.Retrofit.Result;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;
import com.lormedor.phenixemenu.Retrofit.StoragesResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static state and static methods, so callers use the class directly and every step of
 * a pass shares the same fields.
 */
public abstract class SharedFunctions {
    /**
     * Replaced with a new instance by each RefreshData call and used by every storing step and URL
     * builder, so any import step depends on RefreshData having set it and its local manager
     * first.
     */
    public static DataBaseManager dataBaseManager;
    /**
     * True while an update pass is in flight: the RefreshData background task sets it, errorUpdate
     * clears it on failure, and closeSession clears it at the end of a successful pass.
     */
    public static boolean isUpdate;
    /**
     * Context stored by RefreshData; url() uses it for the device id, finishImportClients uses it
     * to build Settings, and the final toast uses it.
     */
    public static Context context;
    public static boolean isUpdateSetting;

    ////models//////////
    public static List<Classes> newClassesList;

    ////variables///////////////
    public static String updateClasslogUrl,deleteClasslogUrl;
    /**
     * Both are set in getNewMaterialUrl from getItemLog before storeItemsLog runs for the new
     * items, so the modified and deleted item requests use the item log as it was read there
     * rather than the value saved afterwards.
     */
    public static String updateMateriallogUrl,deletedMateriallogUrl;

    /**
     * Items returned by the new and modified item requests, appended in arrival order by
     * addItemsToItemImages. ImportItemsImages walks this list by index and requests one image per
     * entry. RefreshData and ImportMaterialFromClasses reset it to an empty list.
     */
    public static List<Items> itemsImages;

    public static int operatId;
    /**
     * Counts the entries added to itemsImages; finshUpdateClasses zeroes it just before
     * ImportMaterialFromClasses empties the list, so during the item steps the count and the list
     * size move together.
     */
    public static int itemsConunt;
    /**
     * Cursor into itemsImages for the image loop. Only the image callbacks advance it, one step
     * per finished item, so at most one image request of the pass is pending at a time.
     * RefreshData, ImportMaterialFromClasses, finishImportClients and closeSession reset it to 0.
     */
    public static int imageId;
    /**
     * Counts only image responses that carried non-empty data; an empty string or a missing body
     * advances imageId without raising this count.
     */
    public static int imagesCount;
    /**
     * Sets up the shared state and, only when an ImportDate preference has been saved before,
     * starts an update pass on a background thread. Without an ImportDate it returns after setup
     * with isUpdate false and sends no request. The call itself returns at once, and the pass
     * finishes later through the request callbacks.
     */
    public static void RefreshData(Context context) {
        itemsImages=new ArrayList<>();
        SharedFunctions.context=context;
        imageId=0;
        operatId=0;
        dataBaseManager = new DataBaseManager();
        dataBaseManager.myContext = SharedFunctions.context;
        // Gives the new manager a new LocalDataBaseManager built from the same context, so both
        // managers of this call share the context passed in.
        dataBaseManager.localDataBaseManager = new LocalDataBaseManager(dataBaseManager.myContext);
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(SharedFunctions.context);

        // The default "" covers both a missing key and a stored empty value, and either one skips
        // the update pass.
        String importDate = prf.getString("ImportDate", "");
        if ("".equals(importDate)) {
            isUpdate = false;
        } else {
            // isUpdate becomes true before UpdateData enqueues the session request, so errorUpdate or
            // closeSession, which set it back to false when the pass ends, always come after.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // UpdateData only enqueues the session request and returns, so this task ends
                    // quickly and the rest of the pass runs in callbacks; the catch below clears
                    // the session and isUpdate if an exception escapes UpdateData.
                    try {
                        isUpdate=true;
                        UpdateData();
                    } catch (Exception exp) {
                        Settings.session_id = "";
                        isUpdate=false;
                    }
                    return "success";
                }
                @Override
                protected void onPostExecute(Object result) {
                }
            }.execute();
        }
    }

    /**
     * Builds a login URL by appending compId, branchId, the user name, pd and this device's id,
     * separated by slashes, to key. With key K, compId 3, branchId 1, user u and pd p on device D,
     * the result is K3/1/u/p/D. The device id comes from a CheckRegisteration built with the
     * shared context, so context must be set first.
     */
    private static String url(String key, int compId, int branchId, String usrName, String pd, String newKey) {
        CheckRegisteration cr = new CheckRegisteration(context);
        String device = cr.getDeviceId();
        return key + compId + "/" + branchId + "/" + usrName + "/" + pd + "/" + device;
    }

    /**
     * Opens a server session and, on success, starts the class steps with NewClasses. A null
     * server name ends the pass before any request. A missing body, a result other than success, a
     * transport failure or a thrown exception all go to errorUpdate, so no data request is sent
     * without a session.
     */
    static void UpdateData() {
        if (Settings.server_name == null) {
            isUpdate = false;
            return;
        }
        try {
            // Clears any earlier session before logging in, so a failed login does not leave an
            // old session id in place.
            Settings.session_id = "";
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String cnUrl = url(Settings.connectionUrl, Settings.compId, Settings.branchId, Settings.usr_name, Settings.pwd, "");
            Call<Result> call = requestsInterface.getConnection(cnUrl);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if (response.body() != null) {
                        // Only the first result entry is read, and its session is kept only when
                        // that entry's result equals success.
                        String sessionId = response.body().getResult().get(0).getSession();
                        if (response.body().getResult().get(0).getResult().equals("success")) {
                            Settings.session_id = sessionId;
                            try {
                                // The stored id carries the dssession= prefix; a returned session
                                // abc is stored as dssession=abc.
                                Settings.session_id = "dssession=" + Settings.session_id;
                                NewClasses();
                            } catch (Exception exp) {
                                errorUpdate(-1);
                            }
                        } else {
                            errorUpdate(-1);
                        }
                    } else {
                        errorUpdate(-1);
                    }
                }
                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            errorUpdate(-1);
        }
    }
    /**
     * Ends the pass after a failure by setting isUpdate back to false and clearing the session id,
     * with no close request and no UI update. Nothing here undoes the writes of earlier steps, so
     * data stored before the failure stays in the database.
     */
    static void errorUpdate(int errorCode) {
            isUpdate = false;
        Settings.session_id = "";
    }
    /**
     * First data step of the pass: it requests new classes, stores any it gets and then moves on
     * to UpdateClasses. When the list holds classes, the storing runs in a background task and
     * UpdateClasses starts from onPostExecute; otherwise UpdateClasses is called directly from the
     * callback.
     */
    static void NewClasses() {
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            // Both URLs are read before storeNewClasses and storeClassesLog run below, so the
            // modified and deleted class requests start from the class log as it stood at the
            // start of the class steps.
            updateClasslogUrl= dataBaseManager.getClassLogUrl(Settings.modifiedlassessUrl);
            deleteClasslogUrl= dataBaseManager.getClassLogUrl(Settings.deletedClassessUrl);
            Call<ClassesResult> call = requestsInterface.getNewClasses(dataBaseManager.getClassLogUrl(Settings.newClassessUrl));
            call.enqueue(new Callback<ClassesResult>() {
                @Override
                public void onResponse(Call<ClassesResult> call, Response<ClassesResult> response) {
                    if (response.body() != null) {
                        // A missing body or an empty result list counts as no new classes rather
                        // than as an error; only onFailure and caught exceptions end the pass
                        // here.
                        if(response.body().getResult().size()!=0) {
                            // Kept in a static field that the background task reads; each
                            // NewClasses response that reaches this line replaces it.
                            newClassesList = response.body().getResult().get(0).getClasseses();
                            if (newClassesList.size() != 0) {
                                // The database writes run in doInBackground and the next step
                                // starts in onPostExecute, so UpdateClasses never begins before
                                // the new classes and the log id have been stored.
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.storeNewClasses(newClassesList);
                                        dataBaseManager.storeClassesLog(response.body().getResult().get(0).getMax_trnlg_id());
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        UpdateClasses();
                                    }
                                }.execute();

                            } else {
                                UpdateClasses();
                            }
                        }
                        else{
                            UpdateClasses();
                        }
                    }
                    else{
                        UpdateClasses();
                    }
                }

                @Override
                public void onFailure(Call<ClassesResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            errorUpdate(-1);
        }
    }
    /**
     * Second class step, which sends the modified-classes request with the URL prepared by
     * NewClasses, so NewClasses must have run earlier in the same pass. Changed classes go to
     * updateClasses and the response's max log id is saved before DeletedClasses runs. No body, an
     * empty result or an empty list goes straight to DeletedClasses.
     */
    static void UpdateClasses() {
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<ClassesResult> call = requestsInterface.getModifiedClasses(updateClasslogUrl);
            call.enqueue(new Callback<ClassesResult>() {
                @Override
                public void onResponse(Call<ClassesResult> call, Response<ClassesResult> response) {
                    if (response.body() != null) {
                        if(response.body().getResult().size()!=0) {
                            // This list is a local captured by the background task, whereas
                            // NewClasses passes its list through the newClassesList field.
                            List<Classes> classesList = response.body().getResult().get(0).getClasseses();

                            if (classesList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.updateClasses(classesList);
                                        dataBaseManager.storeClassesLog(response.body().getResult().get(0).getMax_trnlg_id());
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        DeletedClasses();
                                    }
                                }.execute();

                            } else {
                                DeletedClasses();
                            }
                        }
                        else {
                            DeletedClasses();
                        }
                    }
                    else
                        {
                        DeletedClasses();
                    }
                }
                @Override
                public void onFailure(Call<ClassesResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            errorUpdate(-1);
        }
    }
     /**
      * Third class step, which uses deleteClasslogUrl from NewClasses. The returned ClassesItems
      * entries go to deleteClasses before the log id is stored. finshUpdateClasses follows whether
      * anything was deleted or not.
      */
     static void DeletedClasses() {
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<DeletedClassesResult> call = requestsInterface.getDeletedClasses(deleteClasslogUrl);
            call.enqueue(new Callback<DeletedClassesResult>() {
                @Override
                public void onResponse(Call<DeletedClassesResult> call, Response<DeletedClassesResult> response) {
                    if (response.body() != null) {
                        if(response.body().getResult().size()!=0) {
                            List<DeletedClassesResult.ClassesItems> classesList = response.body().getResult().get(0).getItems();

                            if (classesList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.deleteClasses(classesList);
                                        dataBaseManager.storeClassesLog(response.body().getResult().get(0).getMax_trnlg_id());
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        finshUpdateClasses();
                                    }
                                }.execute();

                            } else {
                                finshUpdateClasses();
                            }
                        }
                        else {
                            finshUpdateClasses();
                        }
                    }
                    else
                    {
                        finshUpdateClasses();
                    }
                }
                @Override
                public void onFailure(Call<DeletedClassesResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            errorUpdate(-1);
        }
    }
    /**
     * Bridges the class steps to the item steps: it zeroes itemsConunt and then starts the item
     * import.
     */
    static void finshUpdateClasses() {
        itemsConunt=0;
        ImportMaterialFromClasses();
    }
    /**
     * Resets the image cursor, the image counter and the list, so the image loop covers only the
     * items collected in this pass, and then requests page 0 of new items.
     */
    static void ImportMaterialFromClasses() {
        imageId=0;imagesCount=0;
        itemsImages = new ArrayList<>();
        NewMaterials(0);
    }
    /**
     * Builds the new-items URL from newItemsUrl, the page number, a slash and the current item
     * log; page 0 with log L gives newItemsUrl followed by 0/L. As a side effect it also sets the
     * modified and deleted item log URLs, which is why the later item steps depend on this method
     * having run first.
     */
    static String getNewMaterialUrl(int pageNumber) {
        updateMateriallogUrl = dataBaseManager.getItemLog();
        deletedMateriallogUrl= dataBaseManager.getItemLog();
        return Settings.newItemsUrl + String.valueOf(pageNumber) + "/" + dataBaseManager.getItemLog();
    }
    /**
     * First item step. Within one background task it stores the new items, appends them to
     * itemsImages for the image loop and saves the max log id. UpdatedMaterials(0) follows in
     * every case except a failed request or a caught exception.
     */
    public static void NewMaterials(int pageNumber) {
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<MaterialsResult> call = requestsInterface.getItems(getNewMaterialUrl(pageNumber));
            call.enqueue(new Callback<MaterialsResult>() {
                @Override
                public void onResponse(Call<MaterialsResult> call, Response<MaterialsResult> response) {
                    if(response.body()!=null) {
                        if(response.body().getResult().size()!=0) {
                            List<Items> itemsList = response.body().getResult().get(0).getItems();
                            if (itemsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.storeNewItems(itemsList);
                                        // This runs on the AsyncTask thread and changes the shared
                                        // list and counter; the next step starts only in
                                        // onPostExecute, so no later step of the chain reads them
                                        // while they change.
                                        addItemsToItemImages(itemsList);
                                        dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        UpdatedMaterials(0);
                                    }
                                }.execute();
                            } else {
                                UpdatedMaterials(0);
                            }
                        }
                        else{
                            UpdatedMaterials(0);
                        }
                    }
                    else{
                        UpdatedMaterials(0);
                    }
                }
                @Override
                public void onFailure(Call<MaterialsResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            errorUpdate(-1);
        }
    }
    /**
     * Appends each item in order and counts it, and a null list adds nothing. Entries are not
     * checked for duplicates, so an item returned by both the new and the modified request appears
     * twice and gets two image requests.
     */
    static void addItemsToItemImages(List<Items> itemsList) {
        if (itemsList != null) {
            for (int index = 0; index < itemsList.size(); index++) {
                itemsConunt++;
                itemsImages.add(itemsList.get(index));
            }
        }
    }
    /**
     * Appends the page number, a slash and the log captured in getNewMaterialUrl to
     * modifiedItemsUrl; page 0 with log L ends in 0/L.
     */
    static String getUpdatedMaterialUrl(int pageNumber) {
        return Settings.modifiedItemsUrl + String.valueOf(pageNumber) + "/" + updateMateriallogUrl;
    }
    /**
     * Second item step. Modified items are written with updateItems and also added to itemsImages,
     * so their images are requested again in this pass, and then DeletedItems runs.
     */
    static void UpdatedMaterials(int pageNumber) {
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<MaterialsResult> call = requestsInterface.getItems(getUpdatedMaterialUrl(pageNumber));
            call.enqueue(new Callback<MaterialsResult>() {
                @Override
                public void onResponse(Call<MaterialsResult> call, Response<MaterialsResult> response) {
                    if (response.body() != null) {
                        if(response.body().getResult().size()!=0) {
                            List<Items> itemsList = response.body().getResult().get(0).getItems();
                            if (itemsList.size() != 0) {

                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.updateItems(itemsList);
                                        addItemsToItemImages(itemsList);
                                        dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        DeletedItems();
                                    }
                                }.execute();
                            } else {
                                DeletedItems();
                            }
                        }
                        else{
                            DeletedItems();
                        }
                    }
                    else{
                        DeletedItems();
                    }
                }
                @Override
                public void onFailure(Call<MaterialsResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            errorUpdate(-1);
        }
    }
    /**
     * Unlike the new and modified item URLs, this one has no page number, only the log captured in
     * getNewMaterialUrl.
     */
    static String getDeletedMaterialUrl() {
        return Settings.deletedItemsUrl + deletedMateriallogUrl;
    }
    /**
     * Third item step. It deletes the listed items by id, saves the log id and then hands over to
     * the image loop. The deleted items are not removed from itemsImages, so an item that is added
     * and deleted in the same pass still gets an image request.
     */
    static void DeletedItems() {

        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<DeletedItemResult> call = requestsInterface.getDeletedItems(getDeletedMaterialUrl());
            call.enqueue(new Callback<DeletedItemResult>() {
                @Override
                public void onResponse(Call<DeletedItemResult> call, Response<DeletedItemResult> response) {
                    if (response.body() != null) {
                        if(response.body().getResult().size()!=0) {
                           List<DeletedItemResult.DeletedItems> deletedItems = response.body().getResult().get(0).getItems();
                            if (deletedItems.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.deleteItembyId(deletedItems);
                                        dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                       finishedDeleteingItems();
                                    }
                                }.execute();
                            } else {
                                finishedDeleteingItems();
                            }
                        }
                        else{
                            finishedDeleteingItems();
                        }
                    }
                    else{
                        finishedDeleteingItems();
                    }

                }
                @Override
                public void onFailure(Call<DeletedItemResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            errorUpdate(-1);
        }
    }
   /**
    * Starts the image loop with operation id 2. The loop carries this value unchanged to
    * ImportStorages, and from there it reaches initImportClients.
    */
   static void finishedDeleteingItems() {
        ImportItemsImages(2);
    }
    // Downloads the collected item images one at a time, then continues with the storages
    static void ImportItemsImages(int operationId) {
        // The loop recurses through callbacks, because ImportImages advances imageId and calls
        // back here. With three collected items, three image requests go out one after another,
        // and the fourth call, with imageId 3, moves on to storages. With no items, the loop goes
        // straight to storages.
        if (imageId < itemsImages.size()) {
           ImportImages(itemsImages.get(imageId).Material_id(), operationId);
        } else {
            ImportStorages(operationId);
        }
}
    /**
     * Fetches the image for one material. The first result string holds Base64 data, and an empty
     * string means the item has no image. A failed download ends the pass through errorUpdate.
     */
    static void ImportImages(int materiald, int operationId) {
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<ImageResult> call = null;
            try {
                call = requestsInterface.getImageResult(ImageUrl(materiald));
                        final int newMiateralID=materiald;
                        final int NewOperationId = operationId;
                        call.enqueue(new Callback<ImageResult>() {
                    @Override
                    public void onResponse(Call<ImageResult> call, Response<ImageResult> response) {
                             if (response.body() != null) {
                                // Only the first entry of the result list is read as the image
                                // data.
                                String data = response.body().getResult().get(0);
                                if (!data.equals("")) {
                                imagesCount++;
                                final int newMiateralID = materiald;
                                final int NewOperationId =operationId;
                                // The Base64 text is decoded here in the callback, and only the
                                // database write runs in the background task.
                                final byte[] imgData = Base64.decode(data, Base64.DEFAULT);
                                        new AsyncTask() {
                                            @Override
                                            protected Object doInBackground(Object[] params) {
                                                StoreImage(newMiateralID, imgData);
                                                return "success";
                                            }
                                            @Override
                                            protected void onPostExecute(Object result) {
                                        // The cursor moves on only after the image has been
                                        // stored, which keeps at most one image request or store
                                        // of the loop in progress at a time.
                                        imageId++;
                                        ImportItemsImages(NewOperationId);
                                            }
                                        }.execute();

                                        } else {
                                        // With empty data nothing is stored and imagesCount stays
                                        // the same, but the cursor still advances so that the loop
                                        // reaches the next item.
                                        imageId++;
                                    ImportItemsImages(NewOperationId);
                                            }
                                             } else {
                                                  // A missing body is handled like an empty image, and
                                                  // the loop continues with the next item.
                                                  imageId++;
                                               ImportItemsImages(NewOperationId);
                                               }
                                            }

                @Override
                public void onFailure(Call<ImageResult> call, Throwable t) {
                    // A transport failure stops the whole pass, so the remaining items get no
                    // image request, and storages and the later steps do not run.
                    call.cancel();
                    errorUpdate(-1);
                }
            });

            } catch (Exception exception) {
                if (call != null)
                    call.cancel();
            }

        } catch (Exception exp) {
            errorUpdate(-1);
        }
}
    /**
     * Appends the material id directly to MaterialImageUrl, so id 42 gives MaterialImageUrl
     * followed by 42.
     */
    static String ImageUrl(int materialId) {
        return Settings.MaterialImageUrl + materialId;
    }
   /**
    * Wraps the decoded bytes in an ItemImages record keyed by materialId and writes it through the
    * shared manager; the image task calls it from its background thread.
    */
   static void StoreImage(int materialId, byte[] imageData) {
        ItemImages newImage = new ItemImages("s", 0, materialId, "a", imageData);
        dataBaseManager.storeImages(newImage);
    }
    /**
     * First lookup step after the images. It requests storageUrl as it is, with no log position,
     * stores a non-empty first result list in the background and then calls initImportClients(id);
     * no body or empty data skips straight there.
     */
    static void ImportStorages(int id) {
        Call<StoragesResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getStorages(Settings.storageUrl);
            call.enqueue(new Callback<StoragesResult>() {
                @Override
                public void onResponse(Call<StoragesResult> call, Response<StoragesResult> response) {
                    if (response.body() != null) {
                        if(response.body().getResult().size()!=0) {
                            // The first result entry is itself the list of storages, and the raw
                            // List type passes it to storeStorages without an element type.
                            final List storagesList = response.body().getResult().get(0);
                            if (storagesList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.storeStorages(storagesList);
                                        return "success";
                                    }
                                    @Override
                                    protected void onPostExecute(Object result) {
                                        initImportClients(id);
                                    }
                                }.execute();
                            } else {
                                initImportClients(id);
                            }
                        }
                        else{
                            initImportClients(id);

                        }
                    }else{
                        initImportClients(id);
                    }
                }

                @Override
                public void onFailure(Call<StoragesResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        }
        catch (Exception exp) {
            // Cancels the call if it was created before the exception and then ends the pass; the
            // inner catch ensures errorUpdate still runs if cancel throws.
            try{if(call!=null)call.cancel();
            errorUpdate(-1);}catch(Exception ex){

                errorUpdate(-1);
            }
        }
    }
    /**
     * Maps any id other than 1 to 2, so ImportClients and every step after it receives either 1 or
     * 2. The update pass arrives here with 2.
     */
    static void initImportClients(int operationId) {
            if (operationId == 1) {
                ImportClients(1);
            } else {
                ImportClients(2);

            }
    }
    /**
     * Requests clientURL with no log position, stores a non-empty first result list in the
     * background and continues with ImportQuestions(id). No body or empty data goes straight to
     * ImportQuestions.
     */
    static void ImportClients(int id) {
        Call<ClientsResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getClients(Settings.clientURL);
            call.enqueue(new Callback<ClientsResult>() {
                @Override
                public void onResponse(Call<ClientsResult> call, Response<ClientsResult> response) {
                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {
                            final List clientsList = response.body().getResult().get(0);
                            if (clientsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.storeClients(clientsList);
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        ImportQuestions(id);
                                    }
                                }.execute();
                            } else {
                                ImportQuestions(id);
                            }
                        }
                        else{
                            ImportQuestions(id);

                        }
                    } else {
                        ImportQuestions(id);
                    }
                }

                @Override
                public void onFailure(Call<ClientsResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        }
        catch (Exception exp) {
            try{if(call!=null)call.cancel();
            errorUpdate(-1);}catch(Exception ex){
                errorUpdate(-1);
            }
        }

    }
    /**
     * Final step of the chain. closeSession runs first and resets the update flags, and then the
     * settings are saved through a new Settings built from the shared context. The refresh and the
     * toast are posted to the main looper, so they run on the UI thread whichever thread reaches
     * this method.
     */
    static void finishImportClients(int id) {
        SharedFunctions.imageId=0;
        closeSession();
        Settings settings = new Settings(context);
        settings.saveSettings();


        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                try{
                    // The refresh is skipped when MainActivity.mainActivity is null, and the
                    // surrounding catch swallows any exception from the refresh or the toast, so
                    // neither can break the end of the pass.
                    if(MainActivity.mainActivity!=null){
                        MainActivity.mainActivity.refresh();
                    }
                    Toast.makeText(SharedFunctions.context, context.getResources().getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                }catch(Exception exc){}
            }
        });
    }
    /**
     * Sends the close-session request and clears session_id when the server answers or the request
     * fails. The flag resets after the try run as soon as the request is enqueued, without waiting
     * for that answer; after an enqueue exception they run once errorUpdate has returned. As a
     * result, isUpdate is already false while the close request may still be pending.
     */
    static void closeSession() {
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<CloseSessionClass> sessionCall = requestsInterface.closeConnection(Settings.closeSessionUrl);
            sessionCall.enqueue(new Callback<CloseSessionClass>() {
                @Override
                public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                    Settings.session_id = "";
                }

                @Override
                public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                    Settings.session_id = "";
                }


            });
        } catch (Exception ex) {
            errorUpdate(-1);
        }
        ActivityHelper.isImport=false;ActivityHelper.isUpdate=false;
        isUpdate=false;SharedFunctions.imageId=0;
    }
    /**
     * Stores the question list taken from the first result entry in the background and continues
     * with ImportModifiers(id); no body or empty data skips straight there.
     */
    static void ImportQuestions(int id) {
        Call<QuestionResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getQuestions(Settings.QuestionsUrl);
            call.enqueue(new Callback<QuestionResult>() {
                @Override
                public void onResponse(Call<QuestionResult> call, Response<QuestionResult> response) {

                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {
                            final List<com.lormedor.phenixemenu.Model.Question> questionsList = response.body().getResult().get(0);
                            if (questionsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.storeQuestions(questionsList);
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        ImportModifiers(id);
                                    }
                                }.execute();
                            } else {
                                ImportModifiers(id);
                            }
                        }
                        else {
                            ImportModifiers(id);
                        }
                    } else {
                        ImportModifiers(id);
                    }
                }

                @Override
                public void onFailure(Call<QuestionResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }

            });

        } catch (Exception exp) {
            if(call!=null)call.cancel();
            errorUpdate(-1);
        }
    }
    /**
     * Follows the same pattern for modifiers: a non-empty first result list goes to
     * storeModifiers, and ImportItemQuestions(id) comes next in every case except a failure.
     */
    static void ImportModifiers(int id) {
        Call<ModifierResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getModifiers(Settings.ModifiersUrl);
            call.enqueue(new Callback<ModifierResult>() {
                @Override
                public void onResponse(Call<ModifierResult> call, Response<ModifierResult> response) {

                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {
                            final List modifierList = response.body().getResult().get(0);
                            if (modifierList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.storeModifiers(modifierList);
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        ImportItemQuestions(id);

                                    }
                                }.execute();
                            } else {
                                ImportItemQuestions(id);
                            }
                        }
                        else {
                            ImportItemQuestions(id);
                        }
                    } else {
                        ImportItemQuestions(id);
                    }
                }

                @Override
                public void onFailure(Call<ModifierResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }

            });

        } catch (Exception exp) {
            if(call!=null)call.cancel();
            errorUpdate(-1);
        }
    }
    /**
     * Requests ItemQuestionUrl and stores a non-empty list through storeItemQuestions, with 2 as
     * its second argument, and then continues with ImportClassesQuestions(id).
     */
    static void ImportItemQuestions(int id) {
        Call<ItemQuestionResponse> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getItemQuestions(Settings.ItemQuestionUrl);
            call.enqueue(new Callback<ItemQuestionResponse>() {
                @Override
                public void onResponse(Call<ItemQuestionResponse> call, Response<ItemQuestionResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {
                            final List itemQuestionsList = response.body().getResult().get(0);
                            if (itemQuestionsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.storeItemQuestions(itemQuestionsList, 2);
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        ImportClassesQuestions(id);

                                    }
                                }.execute();
                            } else {
                                ImportClassesQuestions(id);
                            }
                        }
                        else {
                            ImportClassesQuestions(id);
                        }
                    } else {
                        ImportClassesQuestions(id);
                    }
                }
                @Override
                public void onFailure(Call<ItemQuestionResponse> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            if(call!=null)call.cancel();
            errorUpdate(-1);
        }
    }
    /**
     * Uses the same getItemQuestions request and response type as ImportItemQuestions but with
     * ClassesQuestionUrl, and stores the result through storeClassesQuestions with 1;
     * ImportCompanyOptions(id) comes next.
     */
    static void ImportClassesQuestions(int id) {
        Call<ItemQuestionResponse> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getItemQuestions(Settings.ClassesQuestionUrl);
            call.enqueue(new Callback<ItemQuestionResponse>() {
                @Override
                public void onResponse(Call<ItemQuestionResponse> call, Response<ItemQuestionResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {
                            final List classesQuestionsList = response.body().getResult().get(0);
                            if (classesQuestionsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        dataBaseManager.storeClassesQuestions(classesQuestionsList, 1);
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        ImportCompanyOptions(id);


                                    }
                                }.execute();
                            } else {
                                ImportCompanyOptions(id);
                            }
                        }
                        else {
                            ImportCompanyOptions(id);
                        }
                    } else {
                        ImportCompanyOptions(id);
                    }
                }
                @Override
                public void onFailure(Call<ItemQuestionResponse> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            if(call!=null)call.cancel();
            errorUpdate(-1);
        }
    }
     /**
      * Last data step. Unlike the other lookups, the whole result list is the options list, and
      * only its first OptionsResponse is stored, together with the two Res_EnableSelectQuest
      * settings values. finishImportClients(id) follows, so the closing step is reached only when
      * no request of the chain failed.
      */
     static void ImportCompanyOptions(int id) {
        Call<OptionsResult> call = null;
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            call = requestsInterface.getCompanyOptions(Settings.CompanyOptionsUrl);
            call.enqueue(new Callback<OptionsResult>() {
                @Override
                public void onResponse(Call<OptionsResult> call, Response<OptionsResult> response) {
                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {
                            final List<OptionsResponse> optionsList = response.body().getResult();
                            if (optionsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        if (optionsList != null) {
                                            if (optionsList.size() != 0) {
                                                dataBaseManager.storeCompanyoptions(optionsList.get(0), Settings.Res_EnableSelectQuest_Num, Settings.Res_EnableSelectQuest_Name);
                                            }
                                        }
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object result) {
                                        finishImportClients(id);
                                    }
                                }.execute();
                            } else {
                                finishImportClients(id);
                            }
                        }
                        else {
                            finishImportClients(id);
                        }
                    } else {
                        finishImportClients(id);
                    }
                }
                @Override
                public void onFailure(Call<OptionsResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception exp) {
            if(call!=null)call.cancel();
            errorUpdate(-1);
        }
    }
    /**
     * Shows a toast with the error text parsed from a failed Result response. The error body is
     * read as JSON into ErrorLogin with Gson; when the parsed error and its getError() value
     * exist, that text is shown, and otherwise the generic Error In Request message appears.
     * Because string() consumes the error body, the body is read only once here.
     */
    public static void DisplayErrorMessage(Context context, Response<Result> response) {
        Gson gson = new Gson();
        ErrorLogin error = null;
        try {
            error = gson.fromJson(response.errorBody().string(), ErrorLogin.class);
        } catch (IOException e) {
            Toast.makeText(context, "Error In Request", Toast.LENGTH_SHORT).show();
        }
        if (error != null && error.getError() != null) {
            Toast.makeText(context, error.getError().toString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Error In Request", Toast.LENGTH_SHORT).show();
        }
    }
}
