/*
 * Shows one menu class's items in a grid inside a pager tab. getInstance packs the tab position
 * and class id into the fragment arguments, and onCreate reads them back. onViewCreated keeps the
 * root view and progress bar, which onResume needs later. On each resume the items come from the
 * shared SavedItems.cachedItems when it holds a non-empty list for the class. Otherwise they are
 * loaded from the local database on a background task, written back into that cache and shown when
 * the task ends.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.R;

import java.util.List;

public class TabFragment extends Fragment {
    /**
     * Set either by IsExists on a cache hit or by the background load in onResume, and null until
     * one of them runs.
     */
    List<Items> itemsList;
    public Context mycontext;

    View view, progressBar;
    View myview = null;
    int position;
    int classId;
    LocalDataBaseManager localDataBaseManager;

    public static Fragment getInstance(int pos, int classId, Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putInt("classId", classId);
        TabFragment tabFragment = new TabFragment();
        tabFragment.setArguments(bundle);
        // The context is kept in a field because a Bundle cannot hold a Context; InitListView
        // later hands it to the adapter.
        tabFragment.mycontext = context;
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("pos");
        classId = getArguments().getInt("classId");
        localDataBaseManager = new LocalDataBaseManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.fragment_tab, container, false);
        return myview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        progressBar = view.findViewById(R.id.llProgressBar);
    }

    /**
     * Only the first cache entry with this class id is checked, and an empty list counts as
     * missing, so that class is loaded again. On a hit this also sets itemsList, which onResume
     * relies on before calling InitListView.
     */
    public boolean IsExists(int classId) {
        for (int j = 0; j < SavedItems.cachedItems.size(); j++) {
            if (SavedItems.cachedItems.get(j).classId == classId) {
                if (SavedItems.cachedItems.get(j).ItemList.size() == 0)
                    return false;
                else {
                    itemsList = SavedItems.cachedItems.get(j).ItemList;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the list of the first entry whose class id matches. If no entry has that id,
     * nothing is stored, and the next resume queries the database again.
     */
    public void AddItemsToList(List<Items> list, int classId) {
        for (int j = 0; j < SavedItems.cachedItems.size(); j++) {
            if (SavedItems.cachedItems.get(j).classId == classId) {
                SavedItems.cachedItems.get(j).ItemList = list;
                SavedItems.cachedItems.get(j).classId = classId;
                return;
            }
        }
    }

    void InitListView(View view) {
        FoodAdapter foodAdapter = new FoodAdapter(getActivity(), 0, itemsList);
        foodAdapter.context = mycontext;
        GridView gridView = (GridView) view.findViewById(R.id.ListViewItems);
        // With a null list the grid gets no adapter, so it shows nothing.
        if (itemsList != null)
            gridView.setAdapter(foodAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!IsExists(classId)) {
            progressBar.setVisibility(View.VISIBLE);
            // The query runs off the main thread, and the progress bar and grid are touched only
            // in onPostExecute, which runs on the main thread after doInBackground returns.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    itemsList = localDataBaseManager.selectItemsByClassId(classId);
                    AddItemsToList(itemsList, classId);
                    return "success";
                }

                @Override
                protected void onPostExecute(Object o) {
                    progressBar.setVisibility(View.GONE);
                    //Initiate the ListView here
                    InitListView(view);
                }
            }.execute();
        } else
            InitListView(view);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
}
