/*
 * Declares the HTTP calls served through Retrofit. Each method takes its URL through @Url, so the
 * caller builds the path and query, and a relative URL is resolved against the base URL set in
 * RetrofitClient. The GET calls carry no body, while the two POST calls send a Gson JsonObject as
 * JSON. Each method returns a Call that the caller runs with execute or enqueue.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RequestsInterface {

    /**
     * Reply maps to Result, whose ConnectionResponse entries carry session, errorcode, value and
     * result fields.
     */
    @GET
	Call<Result> getConnection(@Url String url);

    @GET
    Call<ClientsResult> getClients(@Url String url);

    @GET
    Call<RegisterationResult> RegisterUser(@Url String url);

    @GET
    Call<RegisterationResult> UnRegisterUser(@Url String url);

    /**
     * Gson serializes the JsonObject argument as the JSON request body.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<BillResult> saverestaurantbill(@Url String url,
                                        @Body JsonObject jsonBody);

    @Headers("Content-Type: application/json")
    @POST
    Call<MaterialBalance> getItemBalance(@Url String url,
                                         @Body JsonObject jsonBody);

    @GET
    Call<BranchesResult> getBranches(@Url String url);

    /**
     * getModifiedClasses, getClasses and getNewClasses share ClassesResult and differ only in the
     * URL the caller passes.
     */
    @GET
    Call<ClassesResult> getModifiedClasses(@Url String url);

    @GET
    Call<ClassesResult> getClasses(@Url String url);

    @GET
    Call<ClassesResult> getNewClasses(@Url String url);

    @GET
    Call<MaterialsResult> getModifiedItems(@Url String url);

    @GET
    Call<MaterialsResult> getItems(@Url String url);

    @GET
    Call<MaterialsResult> getNewItems(@Url String url);

    @GET
    Call<ModifierResult> getModifiers(@Url String url);

    @GET
    Call<ItemQuestionResponse> getItemQuestions(@Url String url);
    @GET
    Call<QuestionResult> getQuestions(@Url String url);

    @GET
    Call<OptionsResult> getCompanyOptions(@Url String url);

    @GET
    Call<CloseSessionClass> closeConnection(@Url String url);

    @GET
    Call<CompaniyResult> getCompanies(@Url String url);

    @GET
    Call<TablesResult> getTables(@Url String url);

    @GET
    Call<StoragesResult> getStorages(@Url String url);

    @GET
    Call<ImageResult> getImageResult(@Url String url);

    @GET
    Call<DeletedClassesResult> getDeletedClasses(@Url String url);

    @GET
    Call<DeletedItemResult> getDeletedItems(@Url String url);


}
