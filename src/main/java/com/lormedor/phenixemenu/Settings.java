/*
 * Keeps app-wide configuration in public static fields: feature flags, detail type codes, relative
 * REST paths, login and company or branch ids, and device registration values. An instance wraps
 * the default SharedPreferences. loadSettings copies stored values into the statics and
 * saveSettings writes them back. Init reloads only the login and location fields, and saveLanguage
 * and LoadLanguage store and restore HelperQuantity.isRighttoLeft. Because the values are static,
 * every class reads the same values, and they keep the defaults below until loadSettings or Init
 * runs.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lormedor.phenixemenu.Helpers.HelperQuantity;

public class Settings {
	public static boolean useExpireDate = false;
	public static boolean useGroups= true;	
	public static boolean delete_exported_data=true;
	public static boolean collect_quantities=true;
	/**
	 * Type codes for stored detail records; the answer adapters use question_details both as the
	 * type of a record they build and as the filter when reading records back, so the three codes
	 * must differ.
	 */
	public static int modifiers_details=3;
	public static int question_details=2;
	public static  int note_details=1;
	public static int multipleBarCode=1;	
	public static String Res_EnableSelectQuest_Name="Res_EnableSelectQuest_Name";
	public  static int Res_EnableSelectQuest_Num=1;
	public static long lastExportDate=0;
	public static String port = "8282";
	public static String user_name="datacollector";
	public static String pwd;
	public static String channel="LormedorDataCollector";

	public static boolean isRegistred=false;
	public static String deviceIdentifier="";
	public static String deviceFingurePrint="";
	/**
	 * The endpoint strings are relative paths with no scheme or host.
	 */
	public static String connectionUrl="api/rest/TLormedorApi/initialize/";
	public static String registerDevice="api/rest/TLormedorApi/RegisterEmenuDevice/";
	public static String unRegisterDevice="api/rest/TLormedorApi/UnRegisterEmenuDevice/";
	public static String CompanyOptionsUrl="api/rest/TLormedorApi/CompanyOptions/";
	public static String QuestionsUrl="api/rest/TLormedorApi/SeclectQuestions/";
	public static String ModifiersUrl="api/rest/TLormedorApi/Modifiers/";
	public static String AuthenticationUrl="api/rest/TLormedorApi/initializeByWaiter/";
	public static String companiesUrl="api/rest/TLormedorApi/CompanyGetlist";
	public static String branchesUrl="api/rest/TLormedorApi/BranchesGetBranchList/";
	/**
	 * These two paths contain literal double-quote characters around one segment.
	 */
	public static final String saveBillDetails="api/rest/TLormedorApi/\"saverestaurantbill\"/";
	public static final String BalanceItemsUrl="api/rest/TLormedorApi/\"Report\"/13/";
	public static String clientURL="api/rest/TPhenixApi/find/9/";
	public static String findTables="api/rest/TPhenixApi/find/99/";
	public static String itemsUrl="api/rest/TPhenixApi/ItemsGetAllList/0/";
	public static String classessUrl="api/rest/TLormedorApi/ClassGetalllist/";
	public static String MaterialImageUrl="api/rest/TLormedorApi/ItemOriginalimage/";
	public static String defaultUsr_name = "1";
	public static String defaultpwd = "1";
	public static int defaultCompId = 1;
	public static int defaultBranchId;
	public static String password = "PASSWORD_PLACEHOLDER";
	public static String closeSessionUrl="api/rest/TLormedorApi/logout/";

	public static String server_name;
	public static int branchId;
	public static int compId;
	public static int old_branchId;
	public static int old_compId;
	public static String old_usr_name;
	public static String old_pwd;
	public static String old_server_name;
	/**
	 * Context and preferences belong to the instance, so the methods below need an object built
	 * through the constructor.
	 */
	Context context;
	SharedPreferences preferences;
	public static String session_id;
	public static String storageUrl="api/rest/TPhenixApi/find/8/";
	public static String usr_name;
	public static String deletedClassessUrl="api/rest/TLormedorApi/ClassGetDeletedlist/";
	public static String newClassessUrl="api/rest/TLormedorApi/ClassGetNewList/";
	public static String modifiedlassessUrl="api/rest/TLormedorApi/ClassGetModifiedList/";
	public static String ClassesQuestionUrl="api/rest/TLormedorApi/SeclectQuestion_byclassid/0";
	public static String ItemQuestionUrl="api/rest/TLormedorApi/SeclectQuestion_byitemid/0/";
	public static String newItemsUrl="api/rest/TLormedorApi/ItemsGetNewList/";
	public static String deletedItemsUrl="api/rest/TLormedorApi/ItemsGetDeletedList/";
	public static String modifiedItemsUrl="api/rest/TLormedorApi/ItemsGetModifiedList/";

	public static int DeliverId=3;
	public static int RecieveId=2;
	public static int InverntoryId=1;
	public Settings(Context context) {
		this.context=context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	public void loadSettings(){
		// Each read falls back to the current static value, so a missing key keeps the default
		// above or a value set earlier in this run.
		useExpireDate = preferences.getBoolean("useExpireDate", useExpireDate);
		useGroups = preferences.getBoolean("useGroups", useGroups);
		lastExportDate = preferences.getLong("lastExportDate",lastExportDate);

		delete_exported_data = preferences.getBoolean("delete_exported_data", delete_exported_data);
		collect_quantities = preferences.getBoolean("collect_quantities", collect_quantities);

		// Several keys differ from the field names, such as user_name1, password1, serverIp,
		// License and deviceIdentifierUnique, and saveSettings must write under the same keys.
		usr_name = preferences.getString("user_name1", usr_name);
		pwd = preferences.getString("password1", pwd);
		branchId = preferences.getInt("branchId", branchId);
		compId = preferences.getInt("compId", compId);
		server_name = preferences.getString("serverIp", server_name);
		// Unlike the other reads, a missing License key gives false instead of the current value.
		isRegistred=preferences.getBoolean("License", false);
		deviceIdentifier=preferences.getString("deviceIdentifier", deviceIdentifier);
		deviceFingurePrint=preferences.getString("deviceIdentifierUnique", deviceFingurePrint);
	}
    /**
     * Returns true when no exception is thrown; the result of commit is not checked. A null string
     * passed to putString removes that key.
     */
    public boolean saveSettings(){
		try{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("useExpireDate", useExpireDate);
			editor.putBoolean("useGroups", useGroups);
			editor.putLong("lastExportDate", lastExportDate);
			editor.putBoolean("delete_exported_data", delete_exported_data);
			editor.putBoolean("collect_quantities", collect_quantities);

			editor.putString("user_name1", usr_name);
			editor.putString("password1", pwd);
			editor.putInt("branchId", branchId);
			editor.putInt("compId", compId);
			editor.putString("serverIp", server_name);
			editor.putBoolean("License", isRegistred);
			editor.putString("deviceIdentifier", deviceIdentifier);
			editor.putString("deviceIdentifierUnique", deviceFingurePrint);


			editor.commit();
			return true;
		}catch (Exception ex){
			return false;
		}
	}

	/**
	 * Reads only the login fields; here branchId and compId fall back to 0 instead of their
	 * current values.
	 */
	public void Init(){

		usr_name = preferences.getString("user_name1", usr_name);
		pwd = preferences.getString("password1", pwd);
		branchId = preferences.getInt("branchId", 0);
		compId = preferences.getInt("compId", 0);
		server_name = preferences.getString("serverIp", server_name);
		isRegistred=preferences.getBoolean("License", false);

	}
	/**
	 * Stores the direction flag under isArabic and sets savelang to true, which LoadLanguage does
	 * not read.
	 */
	public boolean saveLanguage(){
		try{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isArabic", HelperQuantity.isRighttoLeft);
			editor.putBoolean("savelang", true);
			editor.commit();
			return true;
		}catch (Exception ex){
			return  false;
		}
	}
	/**
	 * A missing isArabic key keeps the current flag; the method returns false only when an
	 * exception is thrown.
	 */
	public boolean LoadLanguage(){
		try{
			boolean isarray=preferences.getBoolean("isArabic", HelperQuantity.isRighttoLeft);
			HelperQuantity.isRighttoLeft=isarray;
			return true;
		}catch (Exception ex){
			return  false;
		}
	}
}
